/*
 * Looks up the Wi-Fi service through the shared ares activity and answers with the MAC address
 * reported in the current connection info.
 */
package com.telnovo.ares;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the Wi-Fi MAC address.
 */
public class BasePlatformToolGetMac implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        WifiManager wifi = (WifiManager) ares.getSharedAres().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
