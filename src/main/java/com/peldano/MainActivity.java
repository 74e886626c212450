/*
 * Opens the app on one WebviewFragment that fills the window's content view, loading the selected
 * school's fusion_url under the app name. RecdApplication must have built the configuration before
 * this runs.
 */
package com.peldano;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.peldano.fragment.webpage.WebviewFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the existing fragment with its arguments,
        // so a new one is built only on a fresh start.
        if (savedInstanceState == null) {
            Bundle extras = new Bundle();
            // WebviewFragment reads these two keys, and WebviewFragmentTest fills the same keys.
            extras.putString("EXTRA_URL", RecdApplication.getConfiguration().getSelectedSchool().fusion_url);
            extras.putString("EXTRA_TITLE", getString(R.string.app_name));

            WebviewFragment fragment = new WebviewFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, WebviewFragment.TAG)
                    .commit();
        }
    }
}
