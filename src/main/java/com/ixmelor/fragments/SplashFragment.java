/*
 * Splash screen that inflates its layout and calls the presenter's nextFragment during view
 * creation.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmelor.Presenter.SplashPresenter;
import com.ixmelor.R;

public class SplashFragment extends SplashPresenter {

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        // Runs before the root view is returned, so it starts while the splash view is still being
        // attached.
        nextFragment();
        return rootView;
    }
}
