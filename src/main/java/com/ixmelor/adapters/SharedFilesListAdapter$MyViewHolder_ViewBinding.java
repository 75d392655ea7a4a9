/*
 * Links the four @BindView fields of SharedFilesListAdapter.MyViewHolder to views in its row.
 * ButterKnife.bind in the holder creates this object, and unbind clears the fields, throwing if
 * called again.
 */
package com.ixmelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class SharedFilesListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SharedFilesListAdapter.MyViewHolder target;

  public SharedFilesListAdapter$MyViewHolder_ViewBinding(SharedFilesListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException that names the quoted field if the id is
    // missing from the row layout.
    target.imgDocumentIconOther = Utils.findRequiredViewAsType(source, R.id.imgDocumentIconOther, "field 'imgDocumentIconOther'", ImageView.class);
    target.txtFilenameOther = Utils.findRequiredViewAsType(source, R.id.txtFilenameOther, "field 'txtFilenameOther'", TextView.class);
    target.txtFilesizeOther = Utils.findRequiredViewAsType(source, R.id.txtFilesizeOther, "field 'txtFilesizeOther'", TextView.class);
    target.docLayout = Utils.findRequiredViewAsType(source, R.id.docLayout, "field 'docLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SharedFilesListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the check above.
    this.target = null;

    target.imgDocumentIconOther = null;
    target.txtFilenameOther = null;
    target.txtFilesizeOther = null;
    target.docLayout = null;
  }
}
