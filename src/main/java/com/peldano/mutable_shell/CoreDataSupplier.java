/*
 * Built once from the assets configuration, this supplier answers which school the app serves. It
 * also fetches main menu images. An image is looked up first in GlobalData's shared CMS data
 * cache, and on a miss it is downloaded from the CMS with a blocking call and then cached.
 * Download problems come back as a Failure result rather than as an exception.
 */
package com.peldano.mutable_shell;

import android.content.Context;

import com.peldano.cache.ICache;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.retro.CmsDataDownloader;
import com.peldano.util.Util;
import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Supplies the school configuration read from the app's assets, menu items that are disabled left
 * out.
 */
public class CoreDataSupplier {

    public static final String CONFIGURATION_FILE = "schools.json";

    private final Schools jsonConfig;

    public CoreDataSupplier(Context context) {
        // The file is read and filtered only here, so every later call sees this one filtered
        // copy.
        jsonConfig = Util.filterOutDisabledMenuItems(Util.readJsonConfigurationFile(context, CONFIGURATION_FILE));
    }

    public Schools getJsonConfig() {
        return jsonConfig;
    }

    public School getSelectedSchool() {
        // The first school in the file is the selected one, so an empty list throws
        // IndexOutOfBoundsException.
        return jsonConfig.schools.get(0);
    }

    public boolean isDynamicAppMenuEnabled() {
        return getSelectedSchool().dynamic_app_menu;
    }

    /**
     * The image's bytes, from the CMS data cache or else downloaded from the CMS by its guid (the
     * name less ".png") and cached.
     */
    public Result<byte[]> getMainMenuImage(String name) {
        ICache cache = GlobalData.getCmsDataCache();
        // The cache is keyed by the full name, ".png" included. A value of another type stored
        // under that key fails this cast.
        byte[] image = (byte[]) cache.get(name);
        if (image != null) {
            return new Success<>(image);
        }

        // replace removes every ".png" in the name; for example, "menu.png" becomes the guid
        // "menu".
        String guid = name.replace(".png", "");
        try {
            // execute() blocks the calling thread until the CMS answers or the connection fails.
            Response<ResponseBody> response = CmsDataDownloader.getApiService().getImage(guid).execute();
            if (!response.isSuccessful()) {
                return new Failure<>("The image [" + name + "] could not be downloaded: HTTP " + response.code());
            }
            // try-with-resources closes the body after its bytes are read, which releases the
            // connection.
            try (ResponseBody body = response.body()) {
                image = body.bytes();
            }
        } catch (IOException e) {
            return new Failure<>("The image [" + name + "] could not be downloaded: " + e);
        }

        // Only successful downloads are cached, so a failed image is tried again on the next call.
        cache.put(name, image);
        return new Success<>(image);
    }
}
