// Stand-in for the Weibo SDK's sign-in listener (the sign-in service can't be had here).
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * The Weibo SDK's listener also has onError and onWeiboException; with only these two here, every
 * failure ends in onCancel.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
