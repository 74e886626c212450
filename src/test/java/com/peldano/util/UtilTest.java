/*
 * Tests the Util configuration readers, menu filtering, the MultiCampus look-ups, VersionToolbox,
 * build and emulator detection, drawable look-ups, and the web-page and screenshot helpers in a
 * Robolectric application. Configuration is read from the asset named by
 * CoreDataSupplier.CONFIGURATION_FILE and compared with the global supplier's selected school,
 * which TestGlobals.reset restores after each test. Some tests change the selected school, the
 * Build fingerprint or the application flags; only the fingerprint is reset inside a test.
 */
package com.peldano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.peldano.MainActivity;
import com.peldano.TestGlobals;
import com.peldano.base.BaseFragment;
import com.peldano.fragment.webpage.WebviewFragment;
import com.peldano.immutable_core.MultiCampus;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * The school configuration, multi-campus look-ups, the version check and the
 * device helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void resetGlobals() throws Exception {
        TestGlobals.reset();
    }

    @Test
    public void readsSchoolConfigurationFromAssets() {
        Schools schools = Util.readJsonConfigurationFile(context, CoreDataSupplier.CONFIGURATION_FILE);
        School school = schools.schools.get(0);
        assertEquals("25", school.school_id);
        // The file as read has 3 menu items, while the supplier's selected school has 2.
        assertEquals(3, school.menu.size());
        assertEquals(2, GlobalData.getCoreDataSupplier().getSelectedSchool().menu.size());
        assertEquals("https://cms.peldano.com", Util.readJsonConfigReturnBaseURL(context, CoreDataSupplier.CONFIGURATION_FILE));
        assertTrue(Util.compareColorsFromConfigWithXMLFiles(context, school));

        // Changing the primary colour away from the XML value makes the comparison false.
        school.color_codes.primary_color = "#0B3D92";
        assertFalse(Util.compareColorsFromConfigWithXMLFiles(context, school));
        // Only the supplier's selected school is changed here, not the asset, yet reading the base
        // URL now throws for an http address.
        GlobalData.getCoreDataSupplier().getSelectedSchool().cms_url = "http://cms.peldano.com";
        assertThrows(IllegalStateException.class, () -> Util.readJsonConfigReturnBaseURL(context, CoreDataSupplier.CONFIGURATION_FILE));
    }

    @Test
    public void onlyExactTrueHidesMenuItemsOfACopy() {
        // The default Gson parser accepts these unquoted names and single quotes; the menu has
        // three spellings of true and one item with no disabled field.
        Schools schools = new Gson().fromJson(
                "{schools:[{menu:[{disabled:'True'},{disabled:'true'},{disabled:'TRUE'},{}]}]}", Schools.class);
        Schools filtered = Util.filterOutDisabledMenuItems(schools);
        // Only one of the four items is removed, and the first item kept is "true", so the item
        // dropped is the one with "True"; "true", "TRUE" and a missing value stay.
        assertEquals(3, filtered.schools.get(0).menu.size());
        assertEquals("true", filtered.schools.get(0).menu.get(0).disabled);
        // The input still has 4 items, so the filter builds a new Schools and leaves its argument
        // unchanged.
        assertEquals(4, schools.schools.get(0).menu.size());
    }

    @Test
    public void multiCampusLookUpsAndVersionCheck() {
        assertTrue(MultiCampus.isMultiCampusSchool(MultiCampus.GeorgiaState.Decatur));
        assertEquals("topbannerDavis.png", MultiCampus.getHeaderImageNameForSchool(13));
        assertEquals("miamiView", MultiCampus.getViewControllerNameForSchool(29));
        // School 25, the asset's school, is not multi-campus, and asking for its header image
        // throws.
        assertFalse(MultiCampus.isMultiCampusSchool(25));
        assertThrows(IllegalStateException.class, () -> MultiCampus.getHeaderImageNameForSchool(25));

        // A version must start with "5.13." including the dot: "5.130" and "5.13" both fail.
        assertTrue(VersionToolbox.isAppVersionCorrect("5.13.0").isSuccess());
        assertFalse(VersionToolbox.isAppVersionCorrect("5.130").isSuccess());
        assertFalse(VersionToolbox.isAppVersionCorrect("5.13").isSuccess());
    }

    @Test
    public void versionDebugBuildAndEmulator() {
        // The default Robolectric app is neither debuggable nor on an emulator, so it is not a
        // development environment.
        assertEquals("5.13.0", Util.getAppVersion(context));
        assertFalse(Util.isDebugBuild(context));
        assertFalse(Util.isEmulator());
        assertFalse(Util.isDevelopmentEnvironment(context));

        // This fingerprint makes isEmulator true on its own; reset restores the default so that
        // the next checks see only the debug flag.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        assertTrue(Util.isEmulator());
        assertTrue(Util.isDevelopmentEnvironment(context));
        ShadowBuild.reset();

        // The debuggable flag alone makes the app a development environment, so either condition
        // is enough.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(Util.isDebugBuild(context));
        assertTrue(Util.isDevelopmentEnvironment(context));
    }

    @Test
    public void drawableIdsAndImageDimensions() {
        // A failed look-up prints "Failure: " followed by the same message the configuration check
        // throws for a missing menu image.
        assertEquals("Failure: The image [app_menu_header_99] could not be found.",
                Util.getResourceIdFromString(context, "app_menu_header_99").toString());
        // app_name is not accepted as an image.
        assertFalse(Util.getResourceIdFromString(context, "app_name").isSuccess());
        int splash = Util.getResourceIdFromString(context, "splash_image").getResult();
        // The splash drawable's decoded size is returned as the Point (640, 960).
        assertEquals(new Point(640, 960), Util.getResourceImageDimensions(context, splash));
    }

    @Test
    public void opensWebPagesAndGuardsScreenshots() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(WebviewFragment.TAG);

        // Robolectric records the browser intent without resolving it, so its data is the URL that
        // was passed.
        Util.openWebPage(fragment, activity, "https://fusion.peldano.com/hours");
        assertEquals("https://fusion.peldano.com/hours", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, starting an activity that nothing handles throws, and openWebPage shows
        // this toast instead.
        shadowOf(context).checkActivities(true);
        Util.openWebPage(fragment, activity, "https://fusion.peldano.com/hours");
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast());

        // preventScreenShot sets FLAG_SECURE on the host activity's window, and allowScreenShot
        // clears it.
        Util.preventScreenShot(fragment);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        Util.allowScreenShot(fragment);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void stringChecksAndRandomRange() {
        assertFalse(Util.isNonEmptyString(null));
        assertFalse(Util.isNonEmptyString(""));
        // Only null and "" are rejected; a string of only spaces counts as non-empty.
        assertTrue(Util.isNonEmptyString(" "));
        assertFalse(Util.isDoubleString("1,000"));
        // Grouping commas are rejected, while an exponent with spaces around it is accepted (3.5e2
        // is 350).
        assertTrue(Util.isDoubleString(" 3.5e2 "));
        // Both bounds are inclusive: 200 draws from 1 to 6 all fall in that range, and equal
        // bounds return that value.
        for (int i = 0; i < 200; i++) {
            int value = Util.randInt(1, 6);
            assertTrue(value >= 1 && value <= 6);
        }
        assertEquals(4, Util.randInt(4, 4));
    }
}
