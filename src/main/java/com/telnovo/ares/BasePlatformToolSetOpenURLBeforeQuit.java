/*
 * Saves the url string on the shared ares; the test shows a confirmed quit opening it in a viewer
 * before the game closes.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url"}: the URL that quitting opens first; "" opens none.
 */
public class BasePlatformToolSetOpenURLBeforeQuit implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().openUrlbeforeQuit = obj.getString("url");
        return "";
    }
}
