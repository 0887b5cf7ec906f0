/*
 * Stores the request's type string on the shared ares; the tests show "quit" asks before quitting
 * and "hide" goes home.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"type"}: what the back key does, "quit" or "hide".
 */
public class BasePlatformToolSetBackButtonAction implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().backButtonAction = obj.getString("type");
        return "";
    }
}
