/*
 * Two self-checks return a Result with a message instead of throwing. The first makes sure a
 * drawable named by NotificationIconName resolves to a resource id. The second makes sure the
 * application meta-data entry for the default notification icon holds that same id. Both look up
 * the drawable through Util.getResourceIdFromString.
 */
package com.peldano.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

//Checks that push notifications have their icon and that the manifest names it.

public class PushNotificationsToolbox {

    static final String NotificationIconName = "ic_notification";
    static final String NotificationIconMetaData = "com.google.firebase.messaging.default_notification_icon";

    public static Result<String> isNotificationImageConfiguredCorrectly(Context context) {
        Result<Integer> icon = Util.getResourceIdFromString(context, NotificationIconName);
        if (!icon.isSuccess()) {
            // icon.toString() already starts with "Failure: ", so the returned Failure's own
            // toString reads "Failure: Failure: ...".
            return new Failure<>(icon.toString());
        }

        return new Success<>("The notification image is configured correctly.");
    }

    public static Result<String> areNotificationsConfiguredCorrectlyInAndroidManifest(Context context) {
        ApplicationInfo applicationInfo;
        try {
            // Without GET_META_DATA, the metaData bundle of the returned info stays null.
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return new Failure<>(e.toString());
        }

        Result<Integer> icon = Util.getResourceIdFromString(context, NotificationIconName);
        // The conditions short-circuit from left to right, so getResult is called only after the
        // lookup succeeded and cannot throw there. A missing meta-data entry reads as 0 from
        // getInt, and no valid resource id is 0, so that case fails too.
        if (applicationInfo.metaData == null || !icon.isSuccess()
                || applicationInfo.metaData.getInt(NotificationIconMetaData) != icon.getResult()) {
            return new Failure<>("The manifest's application meta-data [" + NotificationIconMetaData
                    + "] must name the drawable [" + NotificationIconName + "].");
        }

        return new Success<>("Notifications are configured correctly in the manifest.");
    }
}
