/*
 * Shows the screen after a restore and, on btnNext, replaces the start_container content with
 * IntializingFragment tagged "intializing". The transaction is not added to the back stack, so
 * back does not return here.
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

public class RestoredBackupFragment extends Fragment {
    Button btnNext;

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
                R.layout.fragment_restored_backup, container, false);

        btnNext = view.findViewById(R.id.btn_next);
        // getActivity() is read at click time, which holds only while the fragment is attached.
        btnNext.setOnClickListener(v -> {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = new IntializingFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.start_container, fragment, "intializing");
            transaction.commit();
        });
        return view;
    }


}
