/*
 * Collects device hardware data and a device identifier, returning both as a JSON string from run;
 * getUUID returns the identifier alone. Both pick the identifier the same way. On Android 10 and
 * later they use the ANDROID_ID setting. On earlier versions they use the telephony device ID, but
 * only when READ_PHONE_STATE is granted. Whenever that yields null or an empty string, they fall
 * back to the Wi-Fi MAC address.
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

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlatformToolGetEquipInfo implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hardware",Build.HARDWARE);
        jsonObject.put("device",Build.DEVICE);
        jsonObject.put("model",Build.MODEL);
        jsonObject.put("manufacturer",Build.MANUFACTURER);
        // Build.VERSION.SDK is the API level as a string, for example "28".
        jsonObject.put("version",Build.VERSION.SDK);

        // This Wi-Fi lookup sits outside the try block, so its failures are not caught here. info
        // is reused below as the identifier fallback.
        WifiManager wifi = (WifiManager)ares.getSharedAres().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        jsonObject.put("mac_address",info.getMacAddress());

        String imeiStr = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) ares.getSharedAres().getSystemService(Context.TELEPHONY_SERVICE);
            // 硬件序列化；
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imeiStr = Settings.System.getString(ares.getSharedAres().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                if (ActivityCompat.checkSelfPermission(ares.getSharedAres(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    imeiStr=null;
                }else{
                    imeiStr = telephonyManager.getDeviceId();
                }
            }

            if(imeiStr == null || "".equals(imeiStr)){
                imeiStr = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With org.json, putting a null value removes the key, so a null identifier leaves "imei"
        // out of the result.
        jsonObject.put("imei",imeiStr);

        return jsonObject.toString();
    }

    /**
     * Unlike run, this starts from null and touches Wi-Fi only in the fallback. It returns null
     * when every source yields nothing, or when an exception occurs before any value is assigned.
     */
    public static String getUUID() {
        String imeiStr = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ares.getSharedAres().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imeiStr = Settings.System.getString(ares.getSharedAres().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                if (ActivityCompat.checkSelfPermission(ares.getSharedAres(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    imeiStr=null;
                }else{
                    imeiStr = telephonyManager.getDeviceId();
                }
            }

            if(imeiStr == null || "".equals(imeiStr)){
                WifiManager wifi = (WifiManager)ares.getSharedAres().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                imeiStr = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiStr;
    }
}
