/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation; each method
 * returns a Call that issues the request only when executed or enqueued. Leading-slash paths
 * resolve against the host root of the configured base URL. Most content downloads go through one
 * download.php endpoint with the same school id, version and device query values, where the `file`
 * value selects the dataset and the declared return type decides how the body is converted. The
 * remaining methods cover images, event logging, the app menu, feedback, barcode ids and the
 * device's notification categories.
 */
package com.peldano.retro.service;

import com.peldano.fragment.drawerfragments.NotificationDataReceiveModel;
import com.peldano.fragment.drawerfragments.PushNotificationDataSendModel;
import com.peldano.model.Intramural.IntramuralCategories;
import com.peldano.model.ads.Ads;
import com.peldano.model.closures.ClosureReasons;
import com.peldano.model.clubs.Clubs;
import com.peldano.model.facilities.Facilities;
import com.peldano.model.notifications.Notifications;
import com.peldano.model.programs.ProgramCategories;
import com.peldano.model.response.RssSchedule;
import com.peldano.model.schedulev2.Schedules;
import com.peldano.model.textrss.TextRSS;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service interface.
 * Each function here is defined as a "Call" object.
 * The arguments to each function are passed as parameters to the call.
 */

public interface ApiService {

    /**
     * Uses the same URL as getTextRssSchedules; the two differ only in the type the response body
     * is converted into.
     */
    @GET("/api/getschedulejson/{SCHOOL_ID}")
    Call<RssSchedule> getRssSchedules(@Path("SCHOOL_ID") String id);

    /**
     * ResponseBody hands back the raw bytes unconverted, which suits image data.
     */
    @GET("/api2/getimage.php")
    Call<ResponseBody> getImage(@Query("guid") String guid);

    /**
     * Sent as a GET, with the message passed as a URL-encoded query value rather than in a body.
     */
    @GET("/api2/logevent.php")
    Call<ResponseBody> postLogEvent(@Query("message") String message,
                                    @Query("type") String type,
                                    @Query("schoolid") int schoolid);

    @GET("/api/getschedulejson/{SCHOOL_ID}")
    Call<TextRSS> getTextRssSchedules(@Path("SCHOOL_ID")String id);

    /**
     * The `file` query value picks which dataset download.php returns; the same four parameters
     * recur in the methods below, which differ only in the model type the body is parsed into.
     */
    @GET("/schools/download.php")
    Call<Ads> getAds(@Query("schoolid") String id,
                     @Query("version") String version,
                     @Query("device") String device,
                     @Query("file") String ads);

    /**
     * The int school id is converted to text when Retrofit fills the path segment.
     */
    @GET("/api/schools/{SCHOOL_ID}/app-menu/android")
    Call<ResponseBody> getAppMenu(@Path("SCHOOL_ID")int schoolId);

    @GET("/schools/download.php")
    Call<Notifications> getNotifications(@Query("schoolid") String id,
                                         @Query("version") String version,
                                         @Query("device") String device,
                                         @Query("file") String notifications);

    @GET("/schools/download.php")
    Call<Schedules> getSchedules(@Query("schoolid") String id,
            @Query("version") String version,
            @Query("device") String device,
            @Query("file") String schedules);

    @GET("/schools/download.php")
    Call<ClosureReasons> getClosures(@Query("schoolid") String id,
                            @Query("version") String version,
                            @Query("device") String device,
                                     @Query("file")String closures);

    @GET("/schools/download.php")
    Call<Clubs> getClubs(@Query("schoolid") String id,
                            @Query("version") String version,
                            @Query("device") String device,
                            @Query("file")String clubs);


    @GET("/schools/download.php")
    Call<Facilities> getFacilities(@Query("schoolid") String id,
                         @Query("version") String version,
                         @Query("device") String device,
                         @Query("file")String facilities);

    @GET("/schools/download.php")
    Call<ProgramCategories> getPrograms(@Query("schoolid") String id,
                         @Query("version") String version,
                         @Query("device") String device,
                         @Query("file")String programs);

    @GET("/schools/download.php")
    Call<IntramuralCategories> getIntramural(@Query("schoolid") String id,
                          @Query("version") String version,
                          @Query("device") String device,
                          @Query("file")String intramural);


    /**
     * Feedback fields travel as query parameters of a GET, and the reply is converted to a String.
     */
    @GET("/schoolsubmitfeedback.php")
    Call<String> postFeedBack(@Query("school_id") String id,
                              @Query("name") String name,
                              @Query("email")String email,
                              @Query("subject")String subject,
                              @Query("comments")String comment);

    /**
     * The Authorization header value is supplied per call as given, so the caller builds the full
     * header text.
     */
    @GET("/sso/api/barcode.php")
    Call<ResponseBody> getCmsIDs(@Query("id")String id,
                                 @Header("Authorization") String authorization);


    /**
     * Reads the notification categories for a device token; sendSegmentedPushData PUTs to the same
     * path.
     */
    @GET("/api/devices/{token}/notificationcategories")
    Call<List<NotificationDataReceiveModel>> getSegmentedPushData(@Path("token")String token);

    /**
     * The list is serialized into the request body by the configured converter.
     */
    @PUT("/api/devices/{token}/notificationcategories")
    Call<ResponseBody> sendSegmentedPushData(@Path("token")String token,
                                             @Body List<PushNotificationDataSendModel> pushData);

}
