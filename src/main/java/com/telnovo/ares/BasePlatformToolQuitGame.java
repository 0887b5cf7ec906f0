/*
 * Ignores its request and calls directQuit on the shared ares, skipping the confirmation dialog
 * the back key shows.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quits at once, without asking.
 */
public class BasePlatformToolQuitGame implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().directQuit();
        return "";
    }
}
