/*
 * Offers a choice about restoring a backup. The deny button replaces the start_container content
 * with HomeFragment, and the allow button replaces it with RestoringBackupFragment. Neither
 * transaction is added to the back stack, so pressing back afterwards does not return here.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.R;

public class RestoreBackupFragment extends Fragment {
    Button denyRestore, allowRestore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View view = inflater.inflate(
                R.layout.fragment_restore_backup, container, false);


        denyRestore = view.findViewById(R.id.btn_deny_restore);
        allowRestore = view.findViewById(R.id.btn_allow_restore);


        // The "home" tag lets the fragment manager find this screen later with findFragmentByTag.
        denyRestore.setOnClickListener(v -> {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = new HomeFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.start_container, fragment, "home");
            transaction.commit();
        });


        // Both listeners call getActivity() at tap time, so they rely on the fragment still being
        // attached when tapped.
        allowRestore.setOnClickListener(v -> {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = new RestoringBackupFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.start_container, fragment, "restoringbackup");
            transaction.commit();
        });
        return view;
    }

}
