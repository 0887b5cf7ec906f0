/*
 * Checks the sinaToken field on the shared ares, which the login, set-auth and logout actions
 * write, and answers the script with a string flag.
 */
package com.telnovo.ares;

import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns "1" with no Weibo login or an invalid one, else "0".
 */
public class BasePlatformToolSinaWeiboIsExpired implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        Oauth2AccessToken token = ares.getSharedAres().sinaToken;
        return (token == null || !token.isSessionValid()) ? "1" : "0";
    }
}
