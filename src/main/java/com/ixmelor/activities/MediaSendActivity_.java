/*
 * Subclass of MediaSendActivity that reads the intent extras, inflates activity_media_send, binds
 * the four views and both buttons, then calls onAfterViews. Its onCreate installs its own
 * OnViewChangedNotifier, registers and reads the extras in init_, runs the parent's onCreate,
 * restores the previous notifier, and then sets the layout, whose override triggers onViewChanged.
 * It reads the extras again whenever setIntent replaces the intent. It runs onUiThread on the main
 * thread and onBackground on a background executor. IntentBuilder_ launches it from a Context or a
 * support Fragment.
 */
package com.ixmelor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixmelor.R;
import com.ixmelor.views.TouchImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaSendActivity_
  extends MediaSendActivity
  implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go into this activity's own notifier; the old
        // one comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_media_send);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before any view exists, so path and the
        // contact fields are set by the time onAfterViews draws them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the layout is set lets onViewChanged find the new views; every call
        // rebinds the fields and reattaches the listeners.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MediaSendActivity_.IntentBuilder_ intent(Context context) {
        return new MediaSendActivity_.IntentBuilder_(context);
    }

    public static MediaSendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MediaSendActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userImage = (CircleImageView) hasViews.internalFindViewById(R.id.userImage);
        userName = (AppCompatTextView) hasViews.internalFindViewById(R.id.userName);
        selectedImage = (TouchImageView) hasViews.internalFindViewById(R.id.selectedImage);
        captionText = (AppCompatEditText) hasViews.internalFindViewById(R.id.captionText);
        View backBtn = hasViews.internalFindViewById(R.id.backBtn);
        View fabSendBtn = hasViews.internalFindViewById(R.id.fabSendBtn);
        if (backBtn!= null) {
            backBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both buttons share onViewClicks, which tells them apart by id.
                    onViewClicks(view);
                }

            }
            );
        }
        if (fabSendBtn!= null) {
            fabSendBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onViewClicks(view);
                }

            }
            );
        }
        // Reached after the fields are bound; onAfterViews calls onUiThread, which here is the
        // override that posts to the main thread.
        onAfterViews();
    }

    private void injectExtras_() {
        // The returned Bundle is discarded; onAfterExtras reads each extra from getIntent itself.
        getIntent().getExtras();
        onAfterExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the three extra fields are refreshed here; the shown image and name change only
        // when onUiThread runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void onUiThread() {
        // Queues the parent's body on the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches MediaSendActivity's body, not this override, so
                // it does not post itself again.
                MediaSendActivity_.super.onUiThread();
            }

        }
        , 0L);
    }

    @Override
    void onBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Runs on the executor's thread with no delay.
                    MediaSendActivity_.super.onBackground();
                } catch (Throwable e) {
                    // Anything thrown is passed to the default uncaught-exception handler instead
                    // of ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MediaSendActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MediaSendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(((Context) fragment.getActivity()), MediaSendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with launch options; otherwise a plain
            // start that returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
