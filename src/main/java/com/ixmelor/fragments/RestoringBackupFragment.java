/*
 * Inflates the restoring-backup layout and leaves all other behavior to RestoringBackupPresenter.
 * During onCreate it stores the host activity in the inherited activity field, before any view
 * exists.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmelor.Presenter.RestoringBackupPresenter;
import com.ixmelor.R;

public class RestoringBackupFragment extends RestoringBackupPresenter {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        return inflater.inflate(
                R.layout.fragment_restoring_backup, container, false);
    }

}
