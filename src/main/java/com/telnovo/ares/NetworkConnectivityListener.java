/*
 * Registers a connectivity broadcast receiver on a context and maps each change to a status string
 * written on the shared ares. mContext doubles as the listening flag, so start and stop can each
 * be called twice without registering or unregistering the receiver twice.
 */
package com.telnovo.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps ares.networkStatus at "none", "wifi" or "mobile" while listening.
 */
public class NetworkConnectivityListener
{
    /**
     * Context the receiver is registered on; null means not listening, and unregistering uses this
     * same context.
     */
    private Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            String status = "none";
            // No active network, or one not yet connected, counts as none; any connected type
            // other than Wi-Fi counts as mobile.
            if (info != null && info.isConnected()) {
                status = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            ares.getSharedAres().networkStatus = status;
        }
    };

    public void startListening(Context context) {
        // A second start while listening is ignored, even with a different context.
        if (mContext == null) {
            mContext = context;
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Does nothing when not listening. */
    public void stopListening() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }
}
