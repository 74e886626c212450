/*
 * Declares the Room data access operations for stored notification rows: batch insert, delete and
 * update by entity, lookup by notification id, and fetch of all rows.
 */
package com.peldano.model.persistance;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DataPersistanceAccess {

    @Insert
    void insertMultipleNotificationEntitys(List<NotificationsEntity> notifications);

    @Delete
    void deleteNotification(NotificationsEntity notifications);

    @Update
    void updateNotification(NotificationsEntity notifications);

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM NotificationsEntity WHERE notificationId = :notificationId")
    NotificationsEntity fetchOneNotificationsEntitybyNotificationId(String notificationId);

    @Query("SELECT * FROM NotificationsEntity")
    List<NotificationsEntity> fetchAllNotificationEntitys();

}
