/*
 * Binds LinkView's four child views by id from a source view, and clears them again on unbind. The
 * one-argument constructor uses the LinkView itself as the source. Each lookup is a required one,
 * so a missing id or a wrong view type fails at construction.
 */
package com.ixmelor.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class LinkView_ViewBinding implements Unbinder {
  private LinkView target;

  public LinkView_ViewBinding(LinkView target) {
    this(target, target);
  }

  public LinkView_ViewBinding(LinkView target, View source) {
    this.target = target;

    target.linkContainer = Utils.findRequiredViewAsType(source, R.id.linkContainer, "field 'linkContainer'", ViewGroup.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'imgPreview'", AspectRatioImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSource = Utils.findRequiredViewAsType(source, R.id.txtSource, "field 'txtSource'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkView target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkContainer = null;
    target.imgPreview = null;
    target.txtTitle = null;
    target.txtSource = null;
  }
}
