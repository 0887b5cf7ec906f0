/*
 * Sends the request's text as plain text through a SEND intent pinned to the com.sina.weibo
 * package, so only that client can receive it.
 */
package com.telnovo.ares;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"text"}: hands the text to the Weibo client to post.
 */
public class BasePlatformToolSinaWeiboSend implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.setPackage("com.sina.weibo");
        it.putExtra(Intent.EXTRA_TEXT, obj.getString("text"));
        ares.getSharedAres().startActivity(it);
        return "";
    }
}
