/*
 * Connects the @BindView fields of SharedAudioListAdapter.MyViewHolder to views in its row layout.
 * ButterKnife.bind in the holder's constructor creates this object, which looks up each id in the
 * row and casts the view to the field's type. unbind nulls those fields and may run only once.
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

public class SharedAudioListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SharedAudioListAdapter.MyViewHolder target;

  public SharedAudioListAdapter$MyViewHolder_ViewBinding(SharedAudioListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the row layout, and fails when the view has the wrong type.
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
    SharedAudioListAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row's views be released even while the holder itself
    // is still referenced.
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
