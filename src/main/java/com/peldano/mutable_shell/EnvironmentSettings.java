/*
 * Gives the app's version string, which the CMS download calls send as their version parameter.
 */
package com.peldano.mutable_shell;

import android.content.Context;

import com.peldano.util.Util;

public class EnvironmentSettings {

    public static String getCurrentVersionString(Context context) {
        return Util.getAppVersion(context);
    }
}
