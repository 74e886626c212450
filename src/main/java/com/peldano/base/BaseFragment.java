/*
 * Base for screens themed by the selected school. onCreate caches the school, and a subclass later
 * calls initToolBar with its inflated view. That call colors the toolbar, sets the title from
 * getScreenTitle and makes the back arrow act as the activity's back press.
 */
package com.peldano.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldano.R;
import com.peldano.RecdApplication;
import com.peldano.model.School;

public abstract class BaseFragment extends Fragment {

    protected School school;
    protected Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so school is null before then, and initToolBar must not run earlier.
        school = RecdApplication.getConfiguration().getSelectedSchool();
    }

    protected void initToolBar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        // primary_color must be a string that Color.parseColor accepts, such as a hex color, or
        // this throws IllegalArgumentException.
        toolbar.setBackgroundColor(Color.parseColor(school.color_codes.primary_color));

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getScreenTitle());

        toolbar.findViewById(R.id.back_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                requireActivity().onBackPressed();
            }
        });
    }

    protected void hideProgressBar() {
        // Works only after the view exists and contains a progressBar view, because getView() is
        // null before onCreateView returns.
        getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    protected abstract String getScreenTitle();
}
