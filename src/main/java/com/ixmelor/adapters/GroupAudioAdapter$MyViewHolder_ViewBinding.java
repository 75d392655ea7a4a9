/*
 * Links the view fields of GroupAudioAdapter.MyViewHolder to the views in one row and clears them
 * again on unbind. The constructor looks up each id in the source view and casts the result to the
 * field's type. unbind nulls the fields, so the holder no longer references the views.
 */
package com.ixmelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class GroupAudioAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GroupAudioAdapter.MyViewHolder target;

    public GroupAudioAdapter$MyViewHolder_ViewBinding(GroupAudioAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // absent or has another type. A layout missing any of these eight ids therefore fails as
        // soon as the holder is built.
        target.imgPlayYou = Utils.findRequiredViewAsType(source, R.id.imgPlayYou, "field 'imgPlayYou'", ImageView.class);
        target.progressBarYou = Utils.findRequiredViewAsType(source, R.id.progressYou, "field 'progressBarYou'", ProgressBar.class);
        target.txtFileSizeYou = Utils.findRequiredViewAsType(source, R.id.txtFilesizeYou, "field 'txtFileSizeYou'", TextView.class);
        target.txtDurationYou = Utils.findRequiredViewAsType(source, R.id.txtDurationYou, "field 'txtDurationYou'", TextView.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", LinearLayout.class);
        target.txtFilenameYou = Utils.findRequiredViewAsType(source, R.id.txtFilenameYou, "field 'txtFilenameYou'", TextView.class);
        target.seekBarYou = Utils.findRequiredViewAsType(source, R.id.seekBarYou, "field 'seekBarYou'", SeekBar.class);
        target.retryUploadBtn = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'retryUploadBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        GroupAudioAdapter.MyViewHolder target = this.target;
        // unbind works only once; a second call throws because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so this binding drops its hold on the
        // holder.
        this.target = null;

        target.imgPlayYou = null;
        target.progressBarYou = null;
        target.txtFileSizeYou = null;
        target.txtDurationYou = null;
        target.audioLayout = null;
        target.txtFilenameYou = null;
        target.seekBarYou = null;
        target.retryUploadBtn = null;
    }
}
