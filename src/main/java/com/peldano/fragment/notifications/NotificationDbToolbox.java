/*
 * Opens the Room database that holds notification read states.
 */
package com.peldano.fragment.notifications;

import android.content.Context;

import androidx.room.Room;

import com.peldano.model.persistance.NotificationsDatabase;

public class NotificationDbToolbox {

    static final String DatabaseName = "notifications.db";

    /**
     * Each call builds a new database instance. The application context keeps the database from
     * holding on to an activity.
     */
    public static NotificationsDatabase getNotificationDb(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), NotificationsDatabase.class, DatabaseName)
                .build();
    }
}
