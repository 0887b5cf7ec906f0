/*
 * Builds a VIEW intent from the request's url and starts it from the shared ares, so the system
 * chooses the app that opens it.
 */
package com.telnovo.ares;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url"}: opens the URL in the browser.
 */
public class BasePlatformToolOpenURL implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getString("url")));
        ares.getSharedAres().startActivity(it);
        return "";
    }
}
