package com.telnovo.ares;

import android.content.Intent;

/**
 * Receives ares's activity results before the superclass and the SDK do.
 */
public interface ActivityResultListener
{
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
