/*
 * Builds the Retrofit client for the CMS and wraps the notifications download in a Result. The
 * base URL comes from a system property when it is set, and otherwise from the selected school's
 * cms_url. It is read on every getApiService call, so changing the property redirects the calls
 * that follow. Calls run synchronously through execute().
 */
package com.peldano.retro;

import android.content.Context;

import com.peldano.model.notifications.Notifications;
import com.peldano.mutable_shell.EnvironmentSettings;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.retro.service.ApiService;
import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CmsDataDownloader {

    /**
     * The setting that points the app at another CMS than the selected school's cms_url.
     */
    public static final String CMS_URL_SETTING = "cms_url";

    /**
     * Scalars come first so that Call<String> is read as plain text; Gson parses the models.
     */
    public static ApiService getApiService() {
        // The default is evaluated before getProperty runs, so GlobalData's supplier must be
        // initialized even when the property is set. A new client is built on every call, and none
        // is kept.
        String cmsUrl = System.getProperty(CMS_URL_SETTING,
                GlobalData.getCoreDataSupplier().getSelectedSchool().cms_url);

        // Retrofit rejects a base URL whose path does not end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(cmsUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * cmsId is sent as the school id. An HTTP error comes back as a Failure carrying the status
     * code, and an I/O failure as a Failure carrying the exception text; neither is thrown.
     */
    public static Result<Notifications> downloadNotificationsData(Context context, int cmsId) {
        String version = EnvironmentSettings.getCurrentVersionString(context);
        try {
            Response<Notifications> response = getApiService()
                    .getNotifications(String.valueOf(cmsId), version, "android", "notifications")
                    .execute();
            if (!response.isSuccessful()) {
                return new Failure<>("The notifications could not be downloaded: HTTP " + response.code());
            }
            return new Success<>(response.body());
        } catch (IOException e) {
            return new Failure<>("The notifications could not be downloaded: " + e);
        }
    }
}
