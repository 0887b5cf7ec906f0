/*
 * Passes the request's integer type straight to showProgress on the shared ares; the test traces
 * how repeated hides are counted down.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"type"}: 1 shows the loading frame, 2 the frame and its image, 0 counts one hide.
 */
public class BasePlatformToolShowLoading implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().showProgress(obj.getInt("type"));
        return "";
    }
}
