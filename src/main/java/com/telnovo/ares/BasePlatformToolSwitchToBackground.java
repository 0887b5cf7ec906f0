/*
 * Ignores its request and asks the shared ares to switchToBackground, answering the script with an
 * empty string.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app to the home screen.
 */
public class BasePlatformToolSwitchToBackground implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().switchToBackground();
        return "";
    }
}
