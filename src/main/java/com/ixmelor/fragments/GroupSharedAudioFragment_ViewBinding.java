/*
 * Binds GroupSharedAudioFragment's rvAudio from a source view and clears it again. The constructor
 * requires the view to exist with the right type, and unbind may be called only once; a second
 * call throws IllegalStateException.
 */
package com.ixmelor.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class GroupSharedAudioFragment_ViewBinding implements Unbinder {
  private GroupSharedAudioFragment target;

  public GroupSharedAudioFragment_ViewBinding(GroupSharedAudioFragment target, View source) {
    this.target = target;

    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rvAudio, "field 'rvAudio'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupSharedAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAudio = null;
  }
}
