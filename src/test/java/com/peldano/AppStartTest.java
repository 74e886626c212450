/*
 * Starts MainActivity under Robolectric through its whole lifecycle and checks the screen against
 * the school configuration read from assets. It checks the web view's last loaded URL, the toolbar
 * title, the toolbar background and the title's text color. The URL is compared both with a
 * literal and with fusion_url, so a change to the configuration file fails this test.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldano.fragment.webpage.WebviewFragment;
import com.peldano.model.School;
import com.peldano.mutable_shell.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's run: the app starts and shows the school's web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsSchoolWebPageUnderAppName() {
        // setup() runs create, start and resume, so the fragment's view exists and the web view
        // has already been asked to load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof RecdApplication);
        School school = GlobalData.getCoreDataSupplier().getSelectedSchool();
        // The fragment is found by WebviewFragment.TAG, the tag MainActivity passes to replace.
        WebviewFragment fragment = (WebviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebviewFragment.TAG);
        WebView webView = fragment.getView().findViewById(R.id.online_reg);
        TextView title = fragment.getView().findViewById(R.id.toolbar_title);
        // The cast needs a plain color background, which is what setBackgroundColor produces.
        int toolbarColor = ((ColorDrawable) fragment.getView().findViewById(R.id.toolbar).getBackground()).getColor();

        assertEquals("https://fusion.peldano.com/recreation", shadowOf(webView).getLastLoadedUrl());
        assertEquals(school.fusion_url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(Color.parseColor(school.color_codes.primary_color), toolbarColor);
        // The title color must come from font_color, not from the theme.
        assertEquals(Color.parseColor(school.color_codes.font_color), title.getCurrentTextColor());

        // Masking with 0xFFFFFF drops the alpha byte so that %06X prints six RGB digits; an opaque
        // 0xFF1A2B3C prints 1A2B3C.
        System.out.println("The app shows [" + title.getText() + "] on " + shadowOf(webView).getLastLoadedUrl()
                + String.format(", toolbar #%06X with text #%06X", toolbarColor & 0xFFFFFF, title.getCurrentTextColor() & 0xFFFFFF));
    }
}
