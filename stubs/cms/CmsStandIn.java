/*
 * A stand-in for the school's CMS server, which cannot be had here: an OkHttp MockWebServer
 * Dispatcher that answers every path of com.peldano.retro.service.ApiService. What it returns comes
 * from the data files it holds under stubs/cms/data (per school, by id) or from what it was sent:
 * log events and feedback are recorded, and each device token's notification categories are kept.
 */
package cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.peldano.retro.CmsDataDownloader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class CmsStandIn extends Dispatcher {

    public static final File DATA = new File("stubs/cms/data");

    private static final Pattern SCHEDULE = Pattern.compile("/api/getschedulejson/([^/]+)");
    private static final Pattern APP_MENU = Pattern.compile("/api/schools/([^/]+)/app-menu/android");
    private static final Pattern CATEGORIES = Pattern.compile("/api/devices/([^/]+)/notificationcategories");

    public final List<String> logEvents = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    private final Map<String, JsonArray> categoriesByToken = new HashMap<>();
    private final File data;

    public CmsStandIn(File data) {
        this.data = data;
    }

    /**
     * Starts the stand-in on this machine, answering from the given data folder, and points the
     * app's cms_url setting at it.
     */
    public static MockWebServer start(File data) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new CmsStandIn(data));
        server.start();
        System.setProperty(CmsDataDownloader.CMS_URL_SETTING, server.url("/").toString());
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        switch (path) {
            case "/schools/download.php":
                return file(url.queryParameter("schoolid") + "/" + url.queryParameter("file") + ".json");
            case "/api2/getimage.php":
                return file("images/" + url.queryParameter("guid") + ".png");
            case "/api2/logevent.php":
                return record(logEvents, url.queryParameter("schoolid") + " " + url.queryParameter("type")
                        + ": " + url.queryParameter("message"));
            case "/schoolsubmitfeedback.php":
                return record(feedback, url.queryParameter("school_id") + " " + url.queryParameter("name")
                        + " <" + url.queryParameter("email") + "> " + url.queryParameter("subject")
                        + ": " + url.queryParameter("comments"));
            case "/sso/api/barcode.php":
                if (request.getHeader("Authorization") == null) {
                    return new MockResponse().setResponseCode(401);
                }
                return file("barcode/" + url.queryParameter("id") + ".json");
        }

        Matcher matcher;
        if ((matcher = SCHEDULE.matcher(path)).matches()) {
            return file(matcher.group(1) + "/schedule.json");
        }
        if ((matcher = APP_MENU.matcher(path)).matches()) {
            return file(matcher.group(1) + "/app-menu.json");
        }
        if ((matcher = CATEGORIES.matcher(path)).matches()) {
            return categories(request, matcher.group(1));
        }
        return new MockResponse().setResponseCode(404);
    }

    private byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(data, name).toPath());
    }

    private MockResponse file(String name) {
        try {
            return new MockResponse().setBody(new Buffer().write(read(name)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    private static MockResponse record(List<String> records, String entry) {
        records.add(entry);
        return new MockResponse().setBody(entry);
    }

    /**
     * A PUT keeps the token's categories; a GET gives the categories file, each category's state
     * as the token's last PUT sent it.
     */
    private MockResponse categories(RecordedRequest request, String token) {
        if ("PUT".equals(request.getMethod())) {
            categoriesByToken.put(token, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray());
            return new MockResponse();
        }

        JsonArray categories;
        try {
            categories = JsonParser.parseString(new String(read("categories.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
        JsonArray sent = categoriesByToken.containsKey(token) ? categoriesByToken.get(token) : new JsonArray();
        for (JsonElement category : categories) {
            for (JsonElement choice : sent) {
                if (choice.getAsJsonObject().get("id").equals(category.getAsJsonObject().get("id"))) {
                    category.getAsJsonObject().add("state", choice.getAsJsonObject().get("state"));
                }
            }
        }
        return new MockResponse().setBody(categories.toString());
    }
}
