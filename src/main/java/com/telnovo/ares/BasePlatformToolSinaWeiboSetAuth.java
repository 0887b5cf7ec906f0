/*
 * Rebuilds an access token from the request's token and expires_in strings and stores it in
 * sinaToken, replacing any login held, without contacting the service.
 */
package com.telnovo.ares;

import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"token", "expires_in"}: stores a Weibo login that the script kept.
 */
public class BasePlatformToolSinaWeiboSetAuth implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        ares.getSharedAres().sinaToken = new Oauth2AccessToken(obj.getString("token"), obj.getString("expires_in"));
        return "";
    }
}
