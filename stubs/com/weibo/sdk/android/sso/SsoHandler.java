// Stand-in for the Weibo SDK's single sign-on handler (the sign-in service can't be had here): it asks
// the Weibo client's authorize activity for a result and reads the answer that comes back.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

    public static final int REQUEST_CODE = 32973;

    private final Activity activity;
    private final String appKey;
    private final String redirectUrl;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, String appKey, String redirectUrl) {
        this.activity = activity;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity")
                .putExtra("appKey", appKey).putExtra("redirectUri", redirectUrl);
        // The Weibo SDK first binds the client's sign-on service and falls back to a web dialog;
        // this stub always starts the client's activity.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Results for other requests are left alone. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }
}
