/*
 * Reuses the agreement screen's layout, swapping only the string resource it shows.
 */
package com.telnovo.ares;

/**
 * Shows the privacy policy. Back returns to the privacy dialog.
 */
public class PrivacyActivity extends ProtocolActivity
{
    @Override
    protected int textResource() {
        return R.string.privacy_text;
    }
}
