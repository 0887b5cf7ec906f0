/*
 * Shows the request's text as a short toast, posting the work to the UI thread so it works
 * whichever thread runs the action.
 */
package com.telnovo.ares;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"text"}: shows the text in a short toast.
 */
public class BasePlatformToolShowToastText implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Read on the calling thread, so a missing text field fails here before anything is
        // posted.
        final String text = obj.getString("text");
        ares.getSharedAres().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ares.getSharedAres(), text, Toast.LENGTH_SHORT).show();
            }
        });
        return "";
    }
}
