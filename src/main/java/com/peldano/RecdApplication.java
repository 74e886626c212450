/*
 * Process-wide setup: onCreate builds the UserSettings and sets up GlobalData's core data
 * supplier, and the static getters hand these to the rest of the app. getUserSettings returns null
 * until onCreate has run.
 */
package com.peldano;

import android.app.Application;

import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.service.UserSettings;

public class RecdApplication extends Application {

    private static UserSettings userSettings;

    @Override
    public void onCreate() {
        super.onCreate();

        userSettings = new UserSettings(this);

        // The supplier lives in GlobalData's statics, and a second initialization throws
        // IllegalStateException, so it is set only when missing.
        if (!GlobalData.isCoreDataSupplierInitialized()) {
            GlobalData.initializeCoreDataSupplier(this);
        }
    }

    public static CoreDataSupplier getConfiguration() {
        return GlobalData.getCoreDataSupplier();
    }

    public static UserSettings getUserSettings() {
        return userSettings;
    }

    public static int getCurrentSchoolId() {
        // school_id is a string in the configuration, so a non-numeric value throws
        // NumberFormatException here.
        return Integer.parseInt(getConfiguration().getSelectedSchool().school_id);
    }
}
