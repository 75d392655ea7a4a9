/*
 * Connects ViewContactActivity's annotated fields and click handlers to views in the inflated
 * layout, and removes that link on unbind. The constructor finds each required view by id, assigns
 * four of them to the activity's fields, and gives three buttons listeners that forward to
 * onBackBtnClick, onCallBtnClick and onAddBtnClick. It keeps those three views so that unbind can
 * detach their listeners. unbind works once; a second call throws because target is already null.
 */
package com.ixmelor.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class ViewContactActivity_ViewBinding implements Unbinder {
    private ViewContactActivity target;

    private View view2131361887;
    private View view2131361939;
    private View view2131361880;

    public ViewContactActivity_ViewBinding(ViewContactActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ViewContactActivity_ViewBinding(final ViewContactActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, when the id is missing from the layout or the view
        // has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contactNameText = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'contactNameText'", TextView.class);
        target.contactNumberText = Utils.findRequiredViewAsType(source, R.id.contactNumber, "field 'contactNumberText'", TextView.class);
        target.contactImageView = Utils.findRequiredViewAsType(source, R.id.contactImage, "field 'contactImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackBtnClick'");
        view2131361887 = view;
        // The debouncing listener ignores a click that follows another too closely, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.callBtn, "method 'onCallBtnClick'");
        view2131361939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addBtn, "method 'onAddBtnClick'");
        view2131361880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ViewContactActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.contactNameText = null;
        target.contactNumberText = null;
        target.contactImageView = null;

        // Detaching the listeners drops the anonymous classes, which hold the activity through the
        // captured target.
        view2131361887.setOnClickListener(null);
        view2131361887 = null;
        view2131361939.setOnClickListener(null);
        view2131361939 = null;
        view2131361880.setOnClickListener(null);
        view2131361880 = null;
    }
}
