/*
 * Subclass of ImageViewActivity that inflates activity_image_view, finds its views by id, stores
 * them in the parent's fields and attaches click listeners that call the parent's handlers. During
 * onCreate it makes its own OnViewChangedNotifier the current one, so the registration in init_
 * lands there, and then it restores the previous notifier. Every setContentView overload then
 * fires that notifier, which calls onViewChanged to bind the views and finally
 * calledAfterViewInjection. IntentBuilder_ starts this class from a Context or a support Fragment,
 * and sends the result to the fragment when one was given.
 */
package com.ixmelor.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixmelor.R;
import com.ixmelor.views.TouchImageView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageViewActivity_
  extends ImageViewActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_; notifyViewChanged on it calls onViewChanged with
     * this activity as the HasViews source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier and returns the old one, so the registration
        // inside init_ goes into this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so calledAfterInjection runs while every view field is still
        // null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so this activity's notifier is current
        // only while init_ registers.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the views are bound and the listeners attached
        // before onCreate returns.
        setContentView(R.layout.activity_image_view);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        calledAfterInjection();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means the new views exist when onViewChanged looks them up; each
        // later call rebinds every field and reattaches the listeners.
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

    public static ImageViewActivity_.IntentBuilder_ intent(Context context) {
        return new ImageViewActivity_.IntentBuilder_(context);
    }

    public static ImageViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ImageViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type under the same id makes the
        // cast throw ClassCastException.
        imageView = (TouchImageView) hasViews.internalFindViewById(R.id.imageView);
        myVideoView = (UniversalVideoView) hasViews.internalFindViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) hasViews.internalFindViewById(R.id.mMediaController);
        playBtn = (ImageView) hasViews.internalFindViewById(R.id.playBtn);
        videoLayout = (FrameLayout) hasViews.internalFindViewById(R.id.videoLayout);
        groupIconLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.groupIconLayout);
        doneLayout = (LinearLayout) hasViews.internalFindViewById(R.id.doneLayout);
        // These four are needed only for their listeners, so they stay local instead of being
        // stored.
        View backArrow = hasViews.internalFindViewById(R.id.backArrow);
        View cancelBtn = hasViews.internalFindViewById(R.id.cancelBtn);
        View doneBtn = hasViews.internalFindViewById(R.id.doneBtn);
        View editIcon = hasViews.internalFindViewById(R.id.editIcon);
        if (backArrow!= null) {
            backArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackArrowClick();
                }

            }
            );
        }
        if (cancelBtn!= null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The cancel button shares the back arrow's handler, so both leave through
                    // onBackArrowClick.
                    onBackArrowClick();
                }

            }
            );
        }
        if (doneBtn!= null) {
            doneBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDoneBtnClick();
                }

            }
            );
        }
        if (editIcon!= null) {
            editIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEditIconClick();
                }

            }
            );
        }
        if (playBtn!= null) {
            playBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayBtnClick();
                }

            }
            );
        }
        // Called last, after every field is assigned and every listener set, whether or not each
        // view was found.
        calledAfterViewInjection();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageViewActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult launches through the
         * fragment so the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context for the intent.
            super(((Context) fragment.getActivity()), ImageViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context with the stored launch options; a plain
            // Context can only startActivity, so requestCode is dropped and no result returns.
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
