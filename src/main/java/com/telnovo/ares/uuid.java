/*
 * Produces a device identifier string, reading system services through the activity returned by
 * ares.getSharedAres. From Android Q on it reads ANDROID_ID; before Q it uses the telephony device
 * id when READ_PHONE_STATE is granted. A null or empty result falls back to the Wi-Fi MAC address.
 */
package com.telnovo.ares;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class uuid extends Cocos2dxActivity
{
    static
    {
        System.loadLibrary("game");
    }

    private  static Context context;

    static public void setContext(Context c){
        context=c;
    }

    /**
     * Any exception is caught and printed, and deviceID keeps its value at that point, which may
     * be "" or null; ares.getSharedAres must already be set.
     */
    static public String getUUID(){
        String deviceID = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ares.getSharedAres()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                deviceID = Settings.System.getString(ares.getSharedAres().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }else if (ActivityCompat.checkSelfPermission(ares.getSharedAres(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission the id stays null, so the Wi-Fi fallback below is taken.
                deviceID = null;
            }else{
                deviceID = telephonyManager.getDeviceId();
            }

            if (null == deviceID || "".equals(deviceID)) {
                WifiManager wifi = (WifiManager) ares.getSharedAres()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info;
                //连接的wifi信息
                info = wifi.getConnectionInfo();
                //mac地址
                deviceID = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  deviceID;
    }
    
    
}
