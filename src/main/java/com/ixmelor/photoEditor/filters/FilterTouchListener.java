/*
 * Touch handler for the photo that measures the vertical distance between finger down and finger
 * up. An upward move longer than three touch slops shows the filter strip, and any other gesture
 * hides it while it is shown. showFilters flips isShown, slides the strip between translationY 0
 * and the given height, and toggles the hint image, hint label, caption bar and send button the
 * opposite way. The caller must first place the strip at translationY equal to height, since
 * nothing here sets the starting position.
 */
package com.ixmelor.photoEditor.filters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Set on the photo: a swipe up slides the filter strip in from below (it starts shifted down by
 * its own height) and hides the send button, the caption and the swipe hint; a swipe down or a
 * tap slides it out again and brings them back.
 */
public class FilterTouchListener implements View.OnTouchListener {

    private final RelativeLayout filterLayout;
    private final int height;
    private final ImageView hintImage;
    private final TextView hintLabel;
    private final FloatingActionButton fabSendBtn;
    private final RelativeLayout captionLayout;
    private final int swipeDistance;
    private float downY;
    private boolean isShown;

    public FilterTouchListener(RelativeLayout filterLayout, int height, ImageView mainImage, PhotoEditorView photoEditorView,
                               TextView label, FloatingActionButton fab, RelativeLayout captionLayout) {
        this.filterLayout = filterLayout;
        this.height = height;
        this.hintImage = mainImage;
        this.hintLabel = label;
        this.fabSendBtn = fab;
        this.captionLayout = captionLayout;
        // Example: a scaled touch slop of 8 px gives a swipe distance of 24 px. photoEditorView is
        // used only for its context.
        swipeDistance = 3 * ViewConfiguration.get(photoEditorView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Consuming DOWN is what makes UP arrive here. Because every event returns true,
                // the photo view's own touch handling never runs.
                return true;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                // y grows downward, so a negative distance means the finger moved up.
                if (distance < -swipeDistance) {
                    showFilters(true);
                } else if (isShown) {
                    showFilters(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void showFilters(boolean show) {
        // Returns early when the state already matches, so the animation and the toggles are not
        // repeated.
        if (show == isShown) {
            return;
        }
        isShown = show;
        // animate() runs on later frames with the default duration, and a new call replaces a
        // translation still running.
        filterLayout.animate().translationY(show ? 0 : height);
        int hintVisibility = show ? View.GONE : View.VISIBLE;
        hintImage.setVisibility(hintVisibility);
        hintLabel.setVisibility(hintVisibility);
        captionLayout.setVisibility(hintVisibility);
        if (show) {
            fabSendBtn.hide();
        } else {
            fabSendBtn.show();
        }
    }
}
