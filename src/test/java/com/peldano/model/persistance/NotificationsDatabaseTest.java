/*
 * Exercises the notification read-state DAO against GlobalData's Room database under Robolectric.
 * It inserts three rows, reads them back one at a time, then updates and deletes rows. Along the
 * way it checks that a null read state survives a round trip. All database work runs on a single
 * background thread and the test waits on its Future, so an assertion failure there comes back as
 * an ExecutionException and fails the test.
 */
package com.peldano.model.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldano.mutable_shell.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * The notification read-state store. Room refuses the main thread, where a test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsDatabaseTest {

    /**
     * Builds a detached row with the given id and read state; null stands for an unknown state.
     */
    private static NotificationsEntity entity(String id, Boolean state) {
        NotificationsEntity entity = new NotificationsEntity();
        entity.setNotificationId(id);
        entity.setNotificationState(state);
        return entity;
    }

    @Test
    public void storesReadStateOfNotifications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GlobalData hands out the same database object on every call.
        assertSame(GlobalData.getNotificationsDb(context), GlobalData.getNotificationsDb(context));

        Executors.newSingleThreadExecutor().submit(() -> {
            DataPersistanceAccess access = GlobalData.getNotificationsDb(context).databaseAccess();
            // n-102 stores null to check that an unknown state stays null and is not turned into
            // false.
            access.insertMultipleNotificationEntitys(Arrays.asList(
                    entity("n-101", false), entity("n-102", null), entity("n-103", true)));

            assertEquals(3, access.fetchAllNotificationEntitys().size());
            assertEquals(Boolean.TRUE, access.fetchOneNotificationsEntitybyNotificationId("n-103").getNotificationState());
            assertNull(access.fetchOneNotificationsEntitybyNotificationId("n-102").getNotificationState());
            // An id that was never inserted gives null rather than an exception.
            assertNull(access.fetchOneNotificationsEntitybyNotificationId("n-999"));

            // The update matches on the primary key, so a new entity with the same id replaces the
            // stored state, null included.
            access.updateNotification(entity("n-101", true));
            assertTrue(access.fetchOneNotificationsEntitybyNotificationId("n-101").getNotificationState());
            access.updateNotification(entity("n-101", null));
            assertNull(access.fetchOneNotificationsEntitybyNotificationId("n-101").getNotificationState());

            // Removing n-102 leaves two of the three rows.
            access.deleteNotification(entity("n-102", null));
            assertNull(access.fetchOneNotificationsEntitybyNotificationId("n-102"));
            assertEquals(2, access.fetchAllNotificationEntitys().size());
            // Returning a value makes the lambda a Callable, so it may throw checked exceptions,
            // and get() rethrows any failure.
            return null;
        }).get();
    }
}
