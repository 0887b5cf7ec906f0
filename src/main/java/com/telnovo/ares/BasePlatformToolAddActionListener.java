/*
 * Turns a script handler number into a Java listener and stores it in one named lifecycle or
 * web-view slot on the shared ares, so later events call back into the script.
 */
package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"listener": one of ares's listener fields, "handler": script function handler} sets that field
 * to a listener that calls the script function.
 */
public class BasePlatformToolAddActionListener implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Read before the listener is built, so a missing handler fails with JSONException and
        // leaves every slot unchanged; it is final because the anonymous listener captures it.
        final int handler = obj.getInt("handler");
        BasePlatformToolActionListener listener = new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject obj) throws JSONException {
                // Lifecycle callers pass null and get the plain handler call; the web view's page
                // move passes {"url": ...} and it arrives as a JSON string.
                if (obj == null) {
                    ares.nativeExecuteFunctionByHandler(handler);
                } else {
                    ares.nativeExecuteFunctionByHandlerWithString(handler, obj.toString());
                }
                return "";
            }
        };
        ares sharedAres = ares.getSharedAres();
        // A listener name that matches no case is ignored, and a second registration under the
        // same name replaces the first.
        switch (obj.getString("listener")) {
            case "quitListener": sharedAres.quitListener = listener; break;
            case "finishListener": sharedAres.finishListener = listener; break;
            case "onResumeListener": sharedAres.onResumeListener = listener; break;
            case "onPauseListener": sharedAres.onPauseListener = listener; break;
            case "onStartListener": sharedAres.onStartListener = listener; break;
            case "closeWebViewListener": sharedAres.closeWebViewListener = listener; break;
            case "jumpWebViewListener": sharedAres.jumpWebViewListener = listener; break;
            default: break;
        }
        return "";
    }
}
