/*
 * Static helpers for the app: looking up and measuring drawable resources, detecting emulator or
 * debug builds, reading and filtering the JSON school configuration, opening URLs, toggling
 * screenshot protection and checking number strings. assertApplicationConfigurationIsValid chains
 * many of these together into one sequence of guard checks over the configuration, resources, app
 * version, notification setup and a live notifications download. Most helpers take a Context or
 * Fragment from the caller, and the configuration helpers rely on GlobalData's core data supplier
 * being initialized first.
 */
package com.peldano.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.peldano.R;
import com.peldano.base.BaseFragment;
import com.peldano.model.Menu;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.model.notifications.Notifications;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.EnvironmentSettings;
import com.peldano.mutable_shell.FileSystem;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.mutable_shell.NetworkToolbox;
import com.peldano.retro.CmsDataDownloader;
import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Util {

    private static final String TAG = Util.class.getSimpleName();

	/**
	 * With inJustDecodeBounds set, BitmapFactory reads only the image header and allocates no
	 * bitmap; width and height come back through the options object.
	 */
	public static Point getResourceImageDimensions(Context context, int resourceId){
		Resources resources = context.getResources();
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resourceId, dimensions);
		int height = dimensions.outHeight;
		int width = dimensions.outWidth;

		return new Point(width, height);
	}

	public static Result<Integer> getResourceIdFromString(Context context, String name)
	{
		String packageName = context.getApplicationInfo().packageName;
		// getIdentifier returns 0 when no drawable has this name, which is turned into a Failure
		// below.
		int id = context.getResources().getIdentifier(name, "drawable", packageName);

		if(id <= 0){
			String message = "The image [" + name +"] could not be found.";
			return new Failure<>(message);
		}else{
			return new Success<>(id);
		}
	}

	//Get Application Version name
	public static String getAppVersion(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Falls back to "1.0" when the package info could not be read.
		if(pInfo == null){
			return "1.0";
		}

		return pInfo.versionName;
	}

	public static boolean isDevelopmentEnvironment(Context context)
	{
		Guard.AssertIsNotNull(context);

		// Either condition alone counts as a development environment; the emulator test runs first
		// and needs no context.
		if(isEmulator()){
			return true;
		}

		else if(isDebugBuild(context)){
			return true;
		}

		return false;
	}


	public static boolean isDebugBuild(Context context)
	{
		Guard.AssertIsNotNull(context);
		// Tests the debuggable bit of the application flags, which is set for debug builds.
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}


	public static boolean isEmulator() {

		// Heuristic over build properties: a match on any one of these strings marks the device as
		// an emulator.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}


    /**
     * Returns a value in [min, max] inclusive, e.g. min 3, max 5 gives nextInt(3) in 0..2 plus 3,
     * so 3..5; max below min makes the bound zero or negative and nextInt throws.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }



	/**
     * Deserializes the given json asset file.
     * @param context the parent activity.
     * @param filename the asset file to read.
     */
	public static Schools readJsonConfigurationFile(Context context, String filename)
    {
        Guard.AssertIsNotNull(context);

		String json = FileSystem.readAssetFile(context, filename);

        Gson gson = new Gson();
        // Gson fills a Schools object from the asset text; a JSON field that is missing leaves the
        // matching Java field at its default.
        Schools schools = gson.fromJson(json,Schools.class);
		Log.d("Read Config File", String.valueOf(schools));

        return schools;

    }


	public static String readJsonConfigReturnBaseURL(Context context, String filename)
	{
		CoreDataSupplier coreDataSupplier = GlobalData.getCoreDataSupplier();
		String cmsUrl = coreDataSupplier.getJsonConfig().schools.get(0).cms_url;
		Guard.AssertIsTrue(cmsUrl.startsWith("https://"));
		return cmsUrl;
	}

	/**
	 * Confirms that the colors that are being displayed match the configuration files for the
	 * school.
	 * @param context the parent context
	 * @param school the school whose configured colors are compared
	 * @return true if the colors match, UI will match.
	 */
	public static boolean compareColorsFromConfigWithXMLFiles(Context context, School school)
	{

		// do primary color
		Resources resources = context.getResources();
		// parseColor yields full ARGB, so "#FF0000" becomes 0xFFFF0000; a six-digit config color
		// only matches an opaque resource color, and a malformed string throws
		// IllegalArgumentException.
		int inflatedColor = ResourcesCompat.getColor(resources, R.color.primaryColor, null);
		int configColor = Color.parseColor(school.color_codes.primary_color);
		boolean primaryIsEqual = inflatedColor == configColor;

		int secondaryInflatedColor = ResourcesCompat.getColor(resources, R.color.secondaryColor, null);
		int secondaryConfigColor = Color.parseColor(school.color_codes.secondary_color);
		boolean secondaryIsEqual = secondaryConfigColor == secondaryInflatedColor;

		return primaryIsEqual && secondaryIsEqual;
	}

	/**
	 * Checks run in sequence: supplier and config, the optional dynamic-menu image, the app
	 * version prefix, notification icon and manifest setup, school id, colors, drawables, then
	 * network access and a live notifications download.
	 */
	public static void assertApplicationConfigurationIsValid(CoreDataSupplier coreDataSupplier, Context context)
    {
        Guard.AssertIsTrue(coreDataSupplier != null);
        Guard.AssertIsTrue(context != null);

        Guard.AssertIsTrue(coreDataSupplier.getJsonConfig() != null);

        if(coreDataSupplier.isDynamicAppMenuEnabled()){
            // When the dynamic app menu is on, this specific menu image must resolve through the
            // supplier.
            Guard.AssertIsTrue(coreDataSupplier.getMainMenuImage("b1571ae9-83fc-11e9-8d81-5600008aefeb.png").isSuccess());
        }

        String appVersion = EnvironmentSettings.getCurrentVersionString(context);

        Result<String> versionResult = VersionToolbox.isAppVersionCorrect(appVersion);
        ResultGuard.AssertResultIsSuccessful(versionResult);

        Result<String> notificationImageResult = PushNotificationsToolbox.isNotificationImageConfiguredCorrectly(context);
        ResultGuard.AssertResultIsSuccessful(notificationImageResult);

        Result<String> notificationManifestResult = PushNotificationsToolbox.areNotificationsConfiguredCorrectlyInAndroidManifest(context);
        ResultGuard.AssertResultIsSuccessful(notificationManifestResult);

        School school = GlobalData.getCoreDataSupplier().getJsonConfig().schools.get(0);
        Guard.AssertIsNotNull(school, "The configuration files could not be loaded.");
        // A school_id that is not numeric makes parseInt throw NumberFormatException before the
        // range check.
        int cmsId = Integer.parseInt(school.school_id);
        Guard.AssertIsTrue(0 < cmsId, "The current school must have an ID greater than 0.");

        Guard.AssertIsTrue(compareColorsFromConfigWithXMLFiles(context, school));

        Guard.AssertIsNotNull(school.cms_url);
        Log.d("Read Config File", school.cms_url);

        Guard.AssertIsTrue(!school.fusion_url.endsWith("/"), "fusionURL must not end with slash.");

        // Drawable names are built from the school id, e.g. id "12" requires a drawable named
        // app_menu_header_12.
        final String primaryResourceIconName = "app_menu_header_" + school.school_id;
        Guard.AssertIsTrue(Util.getResourceIdFromString(context, primaryResourceIconName).isSuccess(),
            "The image [" + primaryResourceIconName + "] could not be found.");

        final String launchImageName = "splash_image";
        Result<Integer> result = Util.getResourceIdFromString(context, launchImageName);
        Guard.AssertIsTrue(result.isSuccess());

        // The splash drawable must measure exactly 640 by 960 as reported by the header decode.
        Point imageDimensions = Util.getResourceImageDimensions(context, result.getResult());
        Guard.AssertIsTrue(imageDimensions.x == 640);
        Guard.AssertIsTrue(imageDimensions.y == 960);

        final String headerBackgroundName = "menu_background_" + school.school_id;
        result = Util.getResourceIdFromString(context, headerBackgroundName);
        Guard.AssertIsTrue(result.isSuccess());

        imageDimensions = Util.getResourceImageDimensions(context, result.getResult());

        // The final checks need a connection, because they download this school's notifications
        // from the CMS.
        Guard.AssertIsTrue(NetworkToolbox.IsConnectedToInternet(context));

        Result<Notifications> downloadResult = CmsDataDownloader.downloadNotificationsData(context, cmsId);
        Guard.AssertIsTrue(downloadResult.isSuccess(), downloadResult.toString());

        Notifications notifications = downloadResult.getResult();
        Guard.AssertIsTrue(notifications.notifications.size() >= 0);
    }

    /**
     * Null and "" both give false; whitespace such as " " counts as non-empty.
     */
    public static boolean isNonEmptyString(String input)
    {
        if(input == null){
            return false;
        }

        return !input.isEmpty();
    }


	public static void openWebPage(BaseFragment fragment, Activity activity, String url) {
        Guard.AssertIsNotNull(fragment);
        Guard.AssertIsNotNull(activity);
        Guard.AssertIsTrue(isNonEmptyString(url));

		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Throws ActivityNotFoundException when no installed app handles ACTION_VIEW for this
			// URI, which is caught below and shown as a toast.
			fragment.startActivity(browserIntent);

		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No application can handle this request."
					+ " Please install a web browser",  Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}


    public static Schools filterOutDisabledMenuItems(final Schools schools){

        Guard.AssertIsNotNull(schools);

        // A Gson round trip builds a deep copy, so the menus of the caller's Schools object are
        // left as they were.
        Gson gson = new Gson();
        String value = gson.toJson(schools);
        Schools copy = gson.fromJson(value, Schools.class);

        for(School school : copy.schools)
        {
            List<Menu> list = new ArrayList<>();

            for(Menu menuItem : school.menu)
            {
                // Only the exact string "True" hides an item; null, "true" or "False" keep it.
                if(menuItem.disabled == null || !menuItem.disabled.equals("True")){
                    list.add(menuItem);
                }
            }

            school.menu = list;
        }

        return copy;
    }


    //this is used to prevent screenshots
    public static void preventScreenShot(Fragment fragment){
        Guard.AssertIsNotNull(fragment);

        // FLAG_SECURE blocks screenshots and screen recording of the hosting window until
        // allowScreenShot clears it; a fragment with no activity throws NullPointerException here.
        fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void allowScreenShot(Fragment fragment){
        Guard.AssertIsNotNull(fragment);

        fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }


    //Double.parse will throw an exception if the double contains a comma as a delimiter
    //this is a wrapper function that will allow us to check if an input string has a double
    //before we attempt to parse the double.
    public static boolean isDoubleString(String str) {
        // The pattern accepts optional surrounding whitespace and control characters, a sign,
        // decimal or exponent forms, hex floats with a p exponent, and an f or d suffix, e.g.
        // "1.5e3" and "0x1p4" match but "1,5" does not; a null str throws.
        if (str.matches(
                "[\\x00-\\x20]*[+-]?" +
                        "(" +
                        "((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|" +
                        "(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|" +
                        "(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))" +
                        "[pP][+-]?(\\p{Digit}+)))" +
                        "[fFdD]?" +
                        "))[\\x00-\\x20]*")
                ) {
            return true;
        }
        return false;
    }

}
