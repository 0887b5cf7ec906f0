/*
 * Starts a Weibo single sign-on and reports the outcome to the script as a JSON event through
 * platformToolCallback. It first installs an activity-result listener on ares so the result of the
 * client activity reaches the SsoHandler, then runs authorize on the UI thread. On completion it
 * stores a new token in sinaToken and sends SINA_LOGIN_SUCCESS with uid, token and expiry; on
 * cancel it sends SINA_LOGIN_CANCEL.
 */
package com.telnovo.ares;

import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"app_key", "redirect_url"}: signs in through the Weibo client. The result comes back through
 * ares.onActivityResult; on success ares.sinaToken holds the login.
 */
public class BasePlatformToolSinaWeiboLogin implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        final ares sharedAres = ares.getSharedAres();
        // Built on the calling thread, so a missing app_key or redirect_url fails with
        // JSONException before the result listener is replaced.
        final SsoHandler ssoHandler = new SsoHandler(sharedAres, obj.getString("app_key"), obj.getString("redirect_url"));
        // Installed before authorize is posted, so the result of the sign-on activity has a
        // listener to reach; it replaces any listener an earlier action set.
        sharedAres.activityResultListener = new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        };
        sharedAres.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        String token = values.getString("access_token");
                        String expiresIn = values.getString("expires_in");
                        // Stored before the event is sent, so a script reacting to the success can
                        // already ask whether the login has expired.
                        sharedAres.sinaToken = new Oauth2AccessToken(token, expiresIn);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("event", "SINA_LOGIN_SUCCESS");
                            jo.put("uid", values.getString("uid"));
                            jo.put("token", token);
                            jo.put("expires_in", expiresIn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ares.platformToolCallback(jo.toString());
                    }

                    @Override
                    public void onCancel() {
                        ares.platformToolCallback("{\"event\":\"SINA_LOGIN_CANCEL\"}");
                    }
                });
            }
        });
        return "";
    }
}
