/*
 * Keeps process-wide static state shared across the app: a core data supplier that must be created
 * once through initializeCoreDataSupplier before getCoreDataSupplier is used, an in-memory cache
 * built when the class loads, a notifications database opened on first request, and a per-school
 * map of config data. The user token is not held in a field; it is read from and written to the
 * application's user settings under one key.
 */
package com.peldano.mutable_shell;

import android.content.Context;

import com.peldano.RecdApplication;
import com.peldano.cache.ICache;
import com.peldano.cache.InMemoryCache;
import com.peldano.fragment.notifications.NotificationDbToolbox;
import com.peldano.immutable_core.ImmutableConfigData;
import com.peldano.model.persistance.NotificationsDatabase;
import com.peldano.service.UserSettings;
import com.peldano.util.Guard;

import java.util.HashMap;

/**
 * For storing information that needs to be accessed on a global level
 *
 */

public class GlobalData
{
    private static String userFusionToken = "";

    /**
     * Created when the class loads, so every caller of getCmsDataCache shares this one instance.
     */
    private static ICache cmsDataCache = new InMemoryCache();

    /**
     * Stays null until initializeCoreDataSupplier runs; isCoreDataSupplierInitialized lets callers
     * test this without tripping the guard in getCoreDataSupplier.
     */
    private static CoreDataSupplier coreDataSupplier = null;

    /**
     * Keyed by school id; a second put for the same id replaces the earlier entry.
     */
    private static HashMap<Integer, ImmutableConfigData> configData = new HashMap<>();


    public static void initializeCoreDataSupplier(Context context)
    {
        // Allows a single initialization; a second call fails this assertion instead of replacing
        // the supplier.
        Guard.AssertIsTrue(coreDataSupplier == null);
        coreDataSupplier = new CoreDataSupplier(context);
    }

    public static CoreDataSupplier getCoreDataSupplier()
    {
        Guard.AssertIsTrue(coreDataSupplier != null,
                "coreDataCache has not yet been initialized");

        return coreDataSupplier;
    }

    public static boolean isCoreDataSupplierInitialized()
    {
        return coreDataSupplier != null;
    }

    public static ICache getCmsDataCache()
    {
        return cmsDataCache;
    }


    private static NotificationsDatabase notificationsDb;

    public static NotificationsDatabase getNotificationsDb(Context context)
    {
        // Opened on the first call and reused afterward, so the context passed to later calls is
        // not used.
        if(notificationsDb == null){
            notificationsDb = NotificationDbToolbox.getNotificationDb(context);
        }

        return notificationsDb;
    }

    public static void setUserFusionToken(String token)
    {
        // Empty tokens are rejected, and a null token throws NullPointerException on length().
        Guard.AssertIsTrue(token.length() > 0);
        UserSettings userSettings = RecdApplication.getUserSettings();
        userSettings.SetValue("Token", token);
    }

    public static String getUserFusionToken()
    {
        UserSettings userSettings = RecdApplication.getUserSettings();

        // Gives an empty string rather than null when no token has been stored under the same
        // "Token" key that setUserFusionToken writes.
        if(!userSettings.IsExistingKey("Token")){
            return "";
        }

        return userSettings.GetValue("Token");
    }

    public static void setConfigDataForSchool(int schoolId, ImmutableConfigData configData)
    {
        Guard.AssertIsTrue(schoolId > 0);
        Guard.AssertIsNotNull(configData);

        // The map key must equal the id carried inside the data, so a lookup by id always returns
        // data for that same school.
        Guard.AssertIsTrue(schoolId == configData.schoolId);
        Guard.AssertIsTrue(GlobalData.configData != null);

        GlobalData.configData.put(schoolId, configData);
    }

    public static ImmutableConfigData getConfigDataForSchool(int schoolId)
    {
        Guard.AssertIsTrue(schoolId > 0);
        Guard.AssertIsNotNull(configData.containsKey(schoolId));

        return configData.get(schoolId);
    }


    public static int getCurrentSchoolId()
    {
        return RecdApplication.getCurrentSchoolId();
    }
}
