/*
 * Clears sinaToken on the shared ares, so the expiry check then answers "1" until a new login or
 * set-auth.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgets the Weibo login.
 */
public class BasePlatformToolSinaWeiboLogout implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().sinaToken = null;
        return "";
    }
}
