/*
 * Links the view fields of GroupFileAdapter.MyViewHolder to the views of one row and clears them
 * on unbind. The constructor looks up and casts each id from the source view; unbind nulls them so
 * the holder drops the views.
 */
package com.ixmelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class GroupFileAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private GroupFileAdapter.MyViewHolder target;

    public GroupFileAdapter$MyViewHolder_ViewBinding(GroupFileAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or of
        // another type, so the row layout must contain all four ids.
        target.imgDocumentIconOther = Utils.findRequiredViewAsType(source, R.id.imgDocumentIconOther, "field 'imgDocumentIconOther'", ImageView.class);
        target.txtFilenameOther = Utils.findRequiredViewAsType(source, R.id.txtFilenameOther, "field 'txtFilenameOther'", TextView.class);
        target.txtFilesizeOther = Utils.findRequiredViewAsType(source, R.id.txtFilesizeOther, "field 'txtFilesizeOther'", TextView.class);
        target.docLayout = Utils.findRequiredViewAsType(source, R.id.docLayout, "field 'docLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupFileAdapter.MyViewHolder target = this.target;
        // A second unbind throws, since target was already nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgDocumentIconOther = null;
        target.txtFilenameOther = null;
        target.txtFilesizeOther = null;
        target.docLayout = null;
    }
}
