// Stand-in for the Mystique SDK's BasicSDK (the SDK can't be had here; see com.mystique.core.Mystique).
// Every call logs itself under the tag "Mystique".
package com.mystique.basic.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicSDK {

    private static final BasicSDK instance = new BasicSDK();

    /** Made once per run. */
    private final String deviceID = UUID.randomUUID().toString();

    public static BasicSDK getInstance() {
        return instance;
    }

    public String getDeviceID() {
        Log.d("Mystique", "getDeviceID");
        return deviceID;
    }

    public String getDeviceInfo() {
        Log.d("Mystique", "getDeviceInfo");
        try {
            return new JSONObject().put("brand", Build.BRAND).put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void loadUrl(Activity activity, String url, int type) {
        Log.d("Mystique", "loadUrl " + url + " " + type);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
