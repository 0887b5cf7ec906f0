/*
 * Opens a URL inside a full-screen, title-less dialog holding a new WebView, all built on the UI
 * thread. Page moves are reported through jumpWebViewListener and dismissal through
 * closeWebViewListener; both fields are read when the event happens, so a listener registered
 * after the dialog opens still fires.
 */
package com.telnovo.ares;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url"}: shows the page in a full-screen dialog. A move to another page runs jumpWebViewListener
 * with {"url"}, and closing the dialog runs closeWebViewListener, each only if set.
 */
public class BasePlatformToolWebView implements BasePlatformToolActionListener
{
    @Override
    public String run(JSONObject obj) throws JSONException {
        // Read before posting, so a missing url fails with JSONException on the caller's thread.
        final String url = obj.getString("url");
        final ares sharedAres = ares.getSharedAres();
        sharedAres.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(sharedAres, android.R.style.Theme_NoTitleBar_Fullscreen);
                WebView webView = new WebView(sharedAres);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (sharedAres.jumpWebViewListener != null) {
                            try {
                                // The listener only hears about the move; nothing it returns can
                                // stop the load.
                                sharedAres.jumpWebViewListener.run(new JSONObject().put("url", url));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // False lets the WebView load the new address itself instead of handing it
                        // to another app.
                        return false;
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (sharedAres.closeWebViewListener != null) {
                            try {
                                // Null marks a plain event with no data, so a script listener runs
                                // by handler alone.
                                sharedAres.closeWebViewListener.run(null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The view is attached before the load and show, so the page loads into the view
                // the dialog displays.
                dialog.setContentView(webView);
                webView.loadUrl(url);
                dialog.show();
            }
        });
        return "";
    }
}
