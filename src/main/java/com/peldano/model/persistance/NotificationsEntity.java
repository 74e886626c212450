/*
 * Room table of read states keyed by notification id. Room reaches the two private fields through
 * the matching getters and setters, so the field names and accessor names have to stay paired.
 */
package com.peldano.model.persistance;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether a notification was read: notificationState is null until it is known.
 */
@Entity
public class NotificationsEntity {

    /**
     * The empty default means a new entity never holds null in the non-null primary key before
     * setNotificationId is called.
     */
    @PrimaryKey
    @NonNull
    private String notificationId = "";

    /**
     * Boxed rather than boolean, so the column can store null as well as true and false.
     */
    private Boolean notificationState;

    @NonNull
    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(@NonNull String notificationId) {
        this.notificationId = notificationId;
    }

    public Boolean getNotificationState() {
        return notificationState;
    }

    public void setNotificationState(Boolean notificationState) {
        this.notificationState = notificationState;
    }
}
