/*
 * Shows a single web page inside an embedded WebView, with back, forward, open-in-browser and
 * share buttons under a toolbar. onCreateView reads the address and title from the fragment
 * arguments, and routes addresses ending in a PDF suffix through an online document viewer.
 * onViewCreated then configures the WebView, wires the buttons and starts the load. The
 * WebViewClient refreshes the back and forward buttons as each page starts and finishes, and hides
 * the progress bar when a page finishes. onPause and onResume pass the lifecycle on to the WebView
 * so its timers stop while the fragment is not in the foreground.
 */
package com.peldano.fragment.webpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldano.R;
import com.peldano.RecdApplication;
import com.peldano.base.BaseFragment;

import java.lang.reflect.Method;

public class WebviewFragment extends BaseFragment {

    public static final String TAG = "WebviewFragment";
    public String url;
    public String pageTitle;
    private WebView mWebview;
    private Button backButton;
    private Button forwardButton;
    private Button browserButton;
    private Button shareButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without them url and pageTitle keep their null defaults.
        final Bundle extras = getArguments();

        if (extras != null){
            url = extras.getString("EXTRA_URL");
            // Only these four exact suffixes match: a URL ending in report.pdf is appended to the
            // viewer address, while one ending in report.Pdf is loaded as it is.
            if (url.endsWith(".pdf") || url.endsWith(".pdf/") || url.endsWith(".PDF/") || url.endsWith(".PDF") ){
                url = "http://docs.google.com/gview?embedded=true&url=" + url;
            }
            pageTitle = extras.getString("EXTRA_TITLE");
        }

        return inflater.inflate(R.layout.layout_frag_webview, container, false);

    }

    // This school's pages are not loaded on certificate errors: the load is cancelled
    private boolean mustCancelOnSSLErrors(String schoolId) {
        switch (schoolId) {
            case "69":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view);

        mWebview = view.findViewById(R.id.online_reg);

        // setMixedContentMode is reached by reflection, and getMethod throws when the method
        // cannot be found. That case and any failure of the call itself end in the catch, which
        // only logs and leaves the WebView's default mixed-content setting in place.
        try {
            Method method = WebSettings.class.getMethod("setMixedContentMode", int.class);
            if (method == null) {
                Log.e("WebSettings", "Error getting setMixedContentMode method");
            } else {
                // Compatibility mode lets a secure page load some insecure subresources, such as
                // images, instead of blocking all of them.
                method.invoke(mWebview.getSettings(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                Log.i("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
            }
        } catch (Exception ex) {
            Log.e("WebSettings", "Error calling setMixedContentMode: " + ex.getMessage(), ex);
        }

        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Enabled state is recomputed from the WebView history on both page start and page
                // finish; a disabled button is dimmed to 30% opacity rather than hidden.
                backButton.setEnabled(view.canGoBack());
                if (backButton.isEnabled()) {
                    backButton.setAlpha(1.0f);
                } else {
                    backButton.setAlpha(0.3f);
                }
                forwardButton.setEnabled(view.canGoForward());
                if (forwardButton.isEnabled()) {
                    forwardButton.setAlpha(1.0f);
                } else {
                    forwardButton.setAlpha(0.3f);
                }
                hideProgressBar();
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The school id is read from the app-wide configuration on each SSL error; for
                // schools the switch does not list, this method leaves the handler untouched.
                if (mustCancelOnSSLErrors(RecdApplication.getConfiguration().getSelectedSchool().school_id)) {
                    handler.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                backButton.setEnabled(view.canGoBack());
                if (backButton.isEnabled()) {
                    backButton.setAlpha(1.0f);
                }else {
                    backButton.setAlpha(0.3f);
                }
                forwardButton.setEnabled(view.canGoForward());
                if (forwardButton.isEnabled()) {
                    forwardButton.setAlpha(1.0f);
                } else {
                    forwardButton.setAlpha(0.3f);
                }
            }

        });

        backButton = view.findViewById(R.id.backButton);
        forwardButton = view.findViewById(R.id.forwardButton);
        browserButton = view.findViewById(R.id.browserButton);
        shareButton = view.findViewById(R.id.sharebuttonWeb);

        // toolbar and school are inherited fields, and initToolBar was called at the top of this
        // method before these lookups.
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        ImageView navigation = toolbar.findViewById(R.id.back_navigation);

        // Color.parseColor throws IllegalArgumentException if the school's font color string is
        // not a recognised color, so a malformed value fails view creation.
        title.setTextColor(Color.parseColor(school.color_codes.font_color));
        navigation.setColorFilter(Color.parseColor(school.color_codes.font_color));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canGoBack check makes a tap do nothing when there is no history, even though
                // the button is normally disabled then.
                if (mWebview.canGoBack()) { mWebview.goBack();}
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebview.canGoForward()) { mWebview.goForward();}
            }
        });

        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ButtonPress","onClick: ");
                // Opens the page the WebView is showing now, which can differ from the starting
                // url after the user navigates.
                Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                startActivity(openUrl);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ButtonPress","onClick: ");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                // Shares the url field, which is the starting address after any PDF viewer
                // wrapping, not the page currently displayed.
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "Share URL"));
            }
        });


        // The load starts last so that every button field and listener exists before the client
        // callbacks above run and touch them.
        mWebview.loadUrl(url);

    }

    @Override
    public void onPause() {

        // The WebView is paused before super.onPause. pauseTimers affects every WebView in the
        // process, so the resumeTimers call in onResume is its required counterpart.
        mWebview.onPause();
        mWebview.pauseTimers();

        super.onPause();
    }

    @Override
    public void onResume() {
        // Mirrors onPause in reverse order: super first, then the timers and the WebView.
        super.onResume();

        mWebview.resumeTimers();
        mWebview.onResume();
    }

    @Override
    protected String getScreenTitle() {
        return pageTitle;
    }
}
