/*
 * Answers the script with the absolute path of the device's primary external storage directory;
 * the request object is never read.
 */
package com.telnovo.ares;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the external storage directory's absolute path.
 */
public class BasePlatformToolGetExternalStoragePath implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
