/*
 * Tells whether the device has an active network that reports itself connected.
 */
package com.peldano.mutable_shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkToolbox {

    public static boolean IsConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, and this returns false. Being
        // connected does not prove that a given server can be reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
