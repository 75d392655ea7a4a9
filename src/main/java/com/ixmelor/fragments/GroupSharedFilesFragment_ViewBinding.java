/*
 * Binds GroupSharedFilesFragment's rvFiles from a source view and clears it again. The constructor
 * requires that view to exist with the RecyclerView type, and unbind works only once; calling it
 * again throws IllegalStateException.
 */
package com.ixmelor.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class GroupSharedFilesFragment_ViewBinding implements Unbinder {
  private GroupSharedFilesFragment target;

  public GroupSharedFilesFragment_ViewBinding(GroupSharedFilesFragment target, View source) {
    this.target = target;

    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rvFiles, "field 'rvFiles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupSharedFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFiles = null;
  }
}
