/*
 * Runs Util.assertApplicationConfigurationIsValid on the global supplier and the Robolectric
 * application, with one CmsStandIn server, started once for the class, serving the data folder.
 * The first test expects the shipped configuration to pass. Each other test changes one input (a
 * field of the selected school, the package's version name, the network state, or which CMS is
 * reached) and checks the IllegalStateException message through checkFails. After each test,
 * TestGlobals.reset runs and the CMS URL system property is pointed back at the shared server,
 * because CmsStandIn.start overwrites that property.
 */
package com.peldano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.peldano.TestGlobals;
import com.peldano.model.School;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.retro.CmsDataDownloader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cms.CmsStandIn;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The configuration self-check, against the CMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationCheckTest {

    /**
     * Shared by every test; startCms starts it and stopCms shuts it down.
     */
    private static MockWebServer server;

    @Rule
    public TemporaryFolder emptyCms = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit builds the instance for each test, so it comes after the previous test's
     * reset; the tests expect edits to this object to reach the check.
     */
    private final School school = GlobalData.getCoreDataSupplier().getSelectedSchool();

    @BeforeClass
    public static void startCms() throws Exception {
        // start also sets the CMS URL system property to this server.
        server = CmsStandIn.start(CmsStandIn.DATA);
    }

    @AfterClass
    public static void stopCms() throws Exception {
        server.shutdown();
    }

    @After
    public void resetGlobals() throws Exception {
        TestGlobals.reset();
        System.setProperty(CmsDataDownloader.CMS_URL_SETTING, server.url("/").toString());
    }

    /**
     * Returns the message of the IllegalStateException the check must throw; assertThrows fails
     * the test if nothing, or another type, is thrown.
     */
    private String checkFails() {
        CoreDataSupplier supplier = GlobalData.getCoreDataSupplier();
        return assertThrows(IllegalStateException.class,
                () -> Util.assertApplicationConfigurationIsValid(supplier, context)).getMessage();
    }

    @Test
    public void shippedAppPassesWithMenuImageAndNotifications() {
        assertTrue(GlobalData.getCoreDataSupplier().isDynamicAppMenuEnabled());
        Util.assertApplicationConfigurationIsValid(GlobalData.getCoreDataSupplier(), context);
        // The menu image is expected as bytes in the CMS data cache, so the passing check has
        // already downloaded it.
        assertTrue(GlobalData.getCmsDataCache().get("b1571ae9-83fc-11e9-8d81-5600008aefeb.png") instanceof byte[]);
    }

    @Test
    public void failsOnFusionUrlEndingInSlash() {
        school.fusion_url = school.fusion_url + "/";
        assertEquals("fusionURL must not end with slash.", checkFails());
    }

    @Test
    public void acceptsSchoolIdOneAndFailsOnItsMissingImage() {
        // The message names the image and not the id, so id 1 passes; the drawable name is
        // app_menu_header_ followed by the id.
        school.school_id = "1";
        assertEquals("The image [app_menu_header_1] could not be found.", checkFails());
    }

    @Test
    public void failsOnColourThatDiffersFromXml() {
        school.color_codes.secondary_color = "#F2A901";
        // The same generic guard message is expected for the colour, a missing CMS image and no
        // network, so these tests tell the failures apart only by the input they change.
        assertEquals("Guard failed: the condition is false.", checkFails());
    }

    @Test
    public void failsOnOtherVersion() {
        // "5.130" has the digits of 5.13 but not the prefix "5.13." with its dot; contains is used
        // because the message holds more text.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "5.130";
        assertTrue(checkFails().contains("Version should have started with [5.13.]"));
    }

    @Test
    public void failsOnMenuImageTheCmsLacks() throws Exception {
        // Starting this server moves the CMS URL property to it, so the check downloads from a
        // folder with no files.
        MockWebServer cmsWithoutFiles = CmsStandIn.start(emptyCms.getRoot());
        try {
            assertEquals("Guard failed: the condition is false.", checkFails());
            // The check makes exactly one request to this server before it fails.
            assertEquals(1, cmsWithoutFiles.getRequestCount());
        } finally {
            cmsWithoutFiles.shutdown();
        }
    }

    @Test
    public void failsWithoutNetwork() {
        // A null active network info means the device reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Guard failed: the condition is false.", checkFails());
    }
}
