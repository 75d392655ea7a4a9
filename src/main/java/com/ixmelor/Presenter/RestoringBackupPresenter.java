/*
 * Restores messages from a backup when the view appears. The stored backup frequency sets how far
 * back the restore reaches. AppController does the restore and reports to this fragment as
 * RestoreListener. Success and failure both replace the start container with
 * RestoredBackupFragment. activity must be assigned before onViewCreated, which reads prefs from
 * it, and before the callbacks use it.
 */
package com.ixmelor.Presenter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.RestoredBackupFragment;

import java.util.Date;

import zalvovo.xmpp.interfaces.RestoreListener;
import zalvovo.xmpp.utils.Prefs;

public class RestoringBackupPresenter extends BaseFragment implements RestoreListener {
    protected FragmentActivity activity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Frequency codes 1 to 5 select a lookback window; any other value, such as 0, sets from
        // to the current time.
        int timePeriod = Prefs.getPrefs(activity).getBackUpFrequency();
        Date from = null;
        switch (timePeriod) {
            case 1:
                // 1 hour
                from = new Date(System.currentTimeMillis() - 60 * 60 * 1000);
                break;
            case 2:
                // 8 hours
                from = new Date(System.currentTimeMillis() - 8 * 60 * 60 * 1000);
                break;
            case 3:
                // 1 day
                from = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
                break;
            case 4:
                // 1 week
                from = new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L);
                break;
            case 5:
                // 30 days
                from = new Date(System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L);
                break;
            default:
                from = new Date();
        }
        showLoading();
        // The loader stays visible until one of the RestoreListener callbacks hides it.
        AppController.getInstance().restoreBackup(from, this);
    }

    @Override
    public void backupRestored() {
        // The UI work is posted with runOnUiThread, so it runs on the main thread whatever thread
        // reports the result.
        activity.runOnUiThread(() -> {
            hide();
            FragmentManager manager = activity.getSupportFragmentManager();
            Fragment fragment = new RestoredBackupFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            // Replaces the container without adding to the back stack, so Back cannot reopen the
            // restoring screen.
            transaction.replace(R.id.start_container, fragment, "restoredbackup");
            transaction.commit();
        });
    }

    @Override
    public void backupRestoreFailed() {
        // A failure leads to the same screen as a success, on the UI thread as well.
        activity.runOnUiThread(() -> {
            hide();
            FragmentManager manager = activity.getSupportFragmentManager();
            Fragment fragment = new RestoredBackupFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.start_container, fragment, "restoredbackup");
            transaction.commit();
        });
    }
}
