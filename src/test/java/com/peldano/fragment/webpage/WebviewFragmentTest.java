/*
 * Drives WebviewFragment inside a real MainActivity under Robolectric. Each test replaces the
 * launch fragment with one built from a chosen URL and title. The tests check loading, PDF
 * handling, history buttons, external intents, pause and resume, and certificate errors through
 * the web view's shadow. Callbacks that a live page would trigger are called by hand on the
 * fragment's WebViewClient, and history is faked with pushEntryToHistory, so each test fixes the
 * order of events. GlobalData is reset after every test because one test changes the selected
 * school's id.
 */
package com.peldano.fragment.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peldano.MainActivity;
import com.peldano.R;
import com.peldano.TestGlobals;
import com.peldano.mutable_shell.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest {

    /**
     * Kept so a test can drive later lifecycle steps and read the intents the activity started.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The web view of the fragment shown last; each show call replaces it.
     */
    private WebView webView;

    /**
     * Builds a new activity and puts in a fragment holding the given extras under the keys
     * MainActivity uses. The fragment's view is returned.
     */
    private View show(String url, String title) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle extras = new Bundle();
        extras.putString("EXTRA_URL", url);
        extras.putString("EXTRA_TITLE", title);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(extras);
        // commitNow runs the transaction at once, so getView is not null below. No tag is given,
        // unlike in MainActivity.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        webView = fragment.getView().findViewById(R.id.online_reg);
        return fragment.getView();
    }

    @After
    public void resetGlobals() throws ReflectiveOperationException {
        // The SSL test writes school_id into the shared configuration, and without this reset the
        // change would carry into later tests in the same process.
        TestGlobals.reset();
    }

    /**
     * A plain URL loads as given under its title.
     */
    @Test
    public void loadsUrlUnderTitleAndPdfThroughViewer() {
        View view = show("https://fusion.peldano.com/hours", "Hours");
        assertEquals("https://fusion.peldano.com/hours", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Hours", ((TextView) view.findViewById(R.id.toolbar_title)).getText().toString());

        // The upper-case .PDF suffix still counts as a PDF. The page is loaded through an embedded
        // viewer URL with the original address appended as its url parameter.
        show("https://fusion.peldano.com/guide.PDF", "Guide");
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://fusion.peldano.com/guide.PDF",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backAndForwardFollowHistory() {
        View view = show("https://fusion.peldano.com/a", "A");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View back = view.findViewById(R.id.backButton);
        View forward = view.findViewById(R.id.forwardButton);

        // At page start the shadow has no history yet, so back is disabled and dimmed to alpha
        // 0.3.
        client.onPageStarted(webView, "https://fusion.peldano.com/a", null);
        assertFalse(back.isEnabled());
        assertEquals(0.3f, back.getAlpha(), 0f);

        // Two entries place b after a, so once the page finishes, back is possible and forward is
        // not.
        shadowOf(webView).pushEntryToHistory("https://fusion.peldano.com/a");
        shadowOf(webView).pushEntryToHistory("https://fusion.peldano.com/b");
        client.onPageFinished(webView, "https://fusion.peldano.com/b");
        assertTrue(back.isEnabled());
        assertEquals(1.0f, back.getAlpha(), 0f);
        assertFalse(forward.isEnabled());
        assertEquals(0.3f, forward.getAlpha(), 0f);
        // Finishing the page also hides the progress bar.
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());

        // The click must reach goBack exactly once. After that the shadow reports a forward entry,
        // so finishing the page enables forward at full alpha.
        back.performClick();
        client.onPageFinished(webView, "https://fusion.peldano.com/a");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(forward.isEnabled());
        assertEquals(1.0f, forward.getAlpha(), 0f);
    }

    @Test
    public void browserAndShareButtonsSendThePage() {
        View view = show("https://fusion.peldano.com/a", "A");

        // The browser button starts an ACTION_VIEW intent for the current URL. Started intents are
        // read from the activity's queue in the order they were started.
        view.findViewById(R.id.browserButton).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://fusion.peldano.com/a", open.getDataString());

        // Sharing wraps an ACTION_SEND text intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        view.findViewById(R.id.sharebuttonWeb).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://fusion.peldano.com/a", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pausesAndResumesThePage() {
        show("https://fusion.peldano.com/a", "A");
        // Pausing and resuming the activity must reach the web view's own onPause and onResume.
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    @Test
    public void certificateErrorsNeverPassAndCancelForSchool69() {
        show("https://fusion.peldano.com/a", "A");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // One-element arrays let the anonymous handler record its calls, because it can capture
        // only effectively final locals.
        final boolean[] proceeded = {false};
        final boolean[] cancelled = {false};
        // The handler records which of its two decisions the client takes.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };

        // The error itself is null, so only the client's decision is checked, not how it reads the
        // error.
        client.onReceivedSslError(webView, handler, null);
        assertFalse(proceeded[0]);

        // This changes the id on the shared School object that the client reads, so the next call
        // sees school 69. The reset after the test undoes it.
        GlobalData.getCoreDataSupplier().getSelectedSchool().school_id = "69";
        client.onReceivedSslError(webView, handler, null);
        assertFalse(proceeded[0]);
        // For this school the handler must be cancelled explicitly. For the first call the test
        // requires only that proceed was not called.
        assertTrue(cancelled[0]);
    }
}
