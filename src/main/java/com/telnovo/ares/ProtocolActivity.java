/*
 * Displays a string resource as padded text inside a ScrollView, built in code without a layout
 * file; subclasses override only textResource to show other text.
 */
package com.telnovo.ares;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the user agreement. Back returns to the privacy dialog.
 */
public class ProtocolActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding values are in pixels, so the margin looks smaller on denser screens.
        text.setPadding(32, 32, 32, 32);
        text.setText(textResource());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    protected int textResource() {
        return R.string.protocol_text;
    }
}
