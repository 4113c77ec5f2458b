/*
 * Wraps a context to ask the connectivity service whether the active network is connected; a
 * missing service and no active network both answer false.
 */
package com.solsalin.echomagicmirroreffect.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("deprecation")
public class ConnectionDetector {

    /**
     * Kept from construction and queried on each call, so every answer reflects the state at that
     * moment.
     */
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * Answers whether the system reports a connected network right now.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }
}
