/*
 * Runs the CMS API client that CmsDataDownloader builds against one MockWebServer, started for the
 * whole class from CmsStandIn's data directory. It checks both the parsed bodies and the exact
 * request each call sends, reading the request through lastRequest, which drains everything
 * recorded so far. The last test points the client at a closed server by setting the CMS URL
 * system property. A finally block then sets the property back to the shared server, so test order
 * does not matter.
 */
package com.peldano.retro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldano.fragment.drawerfragments.NotificationDataReceiveModel;
import com.peldano.fragment.drawerfragments.PushNotificationDataSendModel;
import com.peldano.model.notifications.Notifications;
import com.peldano.retro.service.ApiService;
import com.peldano.util.functional.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cms.CmsStandIn;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * The CMS API client that the app builds and the notifications download, against the CMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsDataDownloaderTest {

    /**
     * Shared by all tests, so requests from one test stay queued until lastRequest drains them.
     */
    private static MockWebServer server;

    @BeforeClass
    public static void startCms() throws Exception {
        // Started once before any test, answering from files under CmsStandIn.DATA.
        server = CmsStandIn.start(CmsStandIn.DATA);
    }

    @AfterClass
    public static void stopCms() throws Exception {
        // Shut down after the last test so that its port is released.
        server.shutdown();
    }

    /**
     * Takes every recorded request without waiting and keeps the last one. The path checked is
     * therefore that of the most recent call, and the result is null if nothing was recorded since
     * the last drain.
     */
    private static RecordedRequest lastRequest() throws InterruptedException {
        RecordedRequest request = null;
        // A zero timeout makes takeRequest return null at once when the queue is empty, which ends
        // the loop.
        for (RecordedRequest next; (next = server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            request = next;
        }
        return request;
    }

    @Test
    public void downloadCallsParseTheirModels() throws Exception {
        ApiService api = CmsDataDownloader.getApiService();

        // Each download call sends the school id, version, device and file name as query
        // parameters on one download path, as the next line shows for ads.
        assertEquals("winter-league.png", api.getAds("25", "5.13.0", "android", "ads").execute().body()
                .ads.get(0).get("image").getAsString());
        assertEquals("/schools/download.php?schoolid=25&version=5.13.0&device=android&file=ads", lastRequest().getPath());
        // Each model's list field must match the key in the served JSON. Otherwise Gson leaves the
        // list null and size() throws.
        assertEquals(2, api.getNotifications("25", "5.13.0", "android", "notifications").execute().body().notifications.size());
        assertEquals(1, api.getSchedules("25", "5.13.0", "android", "schedules").execute().body().schedules.size());
        assertEquals(1, api.getClosures("25", "5.13.0", "android", "closures").execute().body().closures.size());
        assertEquals(1, api.getClubs("25", "5.13.0", "android", "clubs").execute().body().clubs.size());
        assertEquals(2, api.getFacilities("25", "5.13.0", "android", "facilities").execute().body().facilities.size());
        assertEquals("Fitness classes", api.getPrograms("25", "5.13.0", "android", "programs").execute().body()
                .categories.get(0).get("name").getAsString());
        assertEquals("Basketball", api.getIntramural("25", "5.13.0", "android", "intramural").execute().body()
                .categories.get(0).get("name").getAsString());

        // Both schedule models read a list named schedule. The path check covers only the text
        // call, which is the later one.
        assertEquals("Yoga", api.getRssSchedules("25").execute().body().schedule.get(0).get("title").getAsString());
        assertEquals("Yoga", api.getTextRssSchedules("25").execute().body().schedule.get(0).get("title").getAsString());
        assertEquals("/api/getschedulejson/25", lastRequest().getPath());
    }

    @Test
    public void rawAndTextCallsCarryTheirQueryHeaderAndBody() throws Exception {
        ApiService api = CmsDataDownloader.getApiService();

        // A raw ResponseBody keeps the image bytes exactly as served, and they are compared with
        // the file on disk byte for byte.
        byte[] image = api.getImage("b1571ae9-83fc-11e9-8d81-5600008aefeb").execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(CmsStandIn.DATA, "images/b1571ae9-83fc-11e9-8d81-5600008aefeb.png").toPath()), image);
        // The app menu is read as raw text and searched for the image guid it refers to.
        assertTrue(api.getAppMenu(25).execute().body().string().contains("b1571ae9"));
        assertEquals("/api/schools/25/app-menu/android", lastRequest().getPath());

        // The server answers with the school id, type and message, so all three reached it. The
        // path shows the space in the message encoded as %20.
        assertEquals("25 error: menu failed", api.postLogEvent("menu failed", "error", 25).execute().body().string());
        assertEquals("/api2/logevent.php?message=menu%20failed&type=error&schoolid=25", lastRequest().getPath());
        // postFeedBack's body is read as a String, which works because the scalars converter is
        // registered before Gson.
        assertEquals("25 Ana <ana@peldano.com> Hours: Open later", api.postFeedBack("25", "Ana", "ana@peldano.com", "Hours", "Open later").execute().body());

        // Without an Authorization header the CMS ids call gets 401. With a header it succeeds,
        // and the header arrives unchanged.
        assertEquals(401, api.getCmsIDs("20451", null).execute().code());
        assertTrue(api.getCmsIDs("20451", "Bearer t0k3n").execute().body().string().contains("\"25\""));
        assertEquals("Bearer t0k3n", lastRequest().getHeader("Authorization"));

        // One category switched off is sent for device-1, and the next line checks that it went as
        // a PUT.
        PushNotificationDataSendModel off = new PushNotificationDataSendModel();
        off.id = 1;
        off.state = false;
        assertTrue(api.sendSegmentedPushData("device-1", Collections.singletonList(off)).execute().isSuccessful());
        assertEquals("PUT", lastRequest().getMethod());
        // device-1's first category reads as off, while device-2's reads as on.
        List<NotificationDataReceiveModel> categories = api.getSegmentedPushData("device-1").execute().body();
        assertEquals("Facility closures", categories.get(0).name);
        assertFalse(categories.get(0).state);
        assertTrue(api.getSegmentedPushData("device-2").execute().body().get(0).state);
    }

    @Test
    public void downloadsNotificationsOrSaysWhyNot() throws Exception {
        // The Robolectric application supplies the version string that the download sends.
        Context context = RuntimeEnvironment.getApplication();

        // getResult on a Failure throws, so this line also fails the test if the download did not
        // succeed.
        Result<Notifications> school25 = CmsDataDownloader.downloadNotificationsData(context, 25);
        assertEquals("n-101", school25.getResult().notifications.get(0).get("id").getAsString());
        assertEquals("/schools/download.php?schoolid=25&version=5.13.0&device=android&file=notifications", lastRequest().getPath());
        // School 31 gets a different first notification, which shows that the id selects the data.
        assertEquals("n-301", CmsDataDownloader.downloadNotificationsData(context, 31).getResult()
                .notifications.get(0).get("id").getAsString());

        // A school the server has no data for comes back as a Failure naming HTTP 404, not as an
        // exception.
        Result<Notifications> unknown = CmsDataDownloader.downloadNotificationsData(context, 99);
        assertFalse(unknown.isSuccess());
        assertTrue(unknown.toString().contains("HTTP 404"));

        // Starting and then shutting down a server gives a URL where nothing listens, so the call
        // fails with a ConnectException that is held inside the Result.
        MockWebServer gone = new MockWebServer();
        gone.start();
        gone.shutdown();
        // getApiService reads this property on each call, so the next download goes to the closed
        // server.
        System.setProperty(CmsDataDownloader.CMS_URL_SETTING, gone.url("/").toString());
        try {
            Result<Notifications> noAnswer = CmsDataDownloader.downloadNotificationsData(context, 25);
            assertFalse(noAnswer.isSuccess());
            assertTrue(noAnswer.toString().contains("ConnectException"));
        } finally {
            // Restored in finally to the shared server's URL, so a failed assertion here cannot
            // break tests that run later.
            System.setProperty(CmsDataDownloader.CMS_URL_SETTING, server.url("/").toString());
        }
    }
}
