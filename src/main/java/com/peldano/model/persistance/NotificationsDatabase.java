/*
 * Declares the Room database that holds the single notifications table at schema version 3 and
 * exposes its DAO.
 */
package com.peldano.model.persistance;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {NotificationsEntity.class}, exportSchema = false, version=3)
public abstract class NotificationsDatabase extends RoomDatabase {

    public abstract DataPersistanceAccess databaseAccess();

}
