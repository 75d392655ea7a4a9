package com.ixmelor.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixmelor.AppController;
import com.ixmelor.R;

/**
 * Last step after a restore: the phone's contacts are synced when the app may read them, then the
 * home screen replaces this one.
 */
public class IntializingFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intializing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the permission the sync never reports back, so it is not started.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            AppController.getInstance().performContactsSync(this::toHome);
        } else {
            view.post(this::toHome);
        }
    }

    private void toHome() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.start_container, new HomeFragment(), "home")
                .commitAllowingStateLoss();
    }
}
