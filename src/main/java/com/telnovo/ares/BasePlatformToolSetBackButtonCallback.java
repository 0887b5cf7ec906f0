/*
 * Stores the script function name on the shared ares; the test shows back then calls it and opens
 * no quit dialog.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"callback"}: the script function that the back key calls instead; "" clears it.
 */
public class BasePlatformToolSetBackButtonCallback implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().luaCallbackOnClickBackButton = obj.getString("callback");
        return "";
    }
}
