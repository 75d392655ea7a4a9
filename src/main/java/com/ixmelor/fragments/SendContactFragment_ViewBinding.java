/*
 * Connects SendContactFragment's annotated fields to views in the given layout and routes taps on
 * its two clickable views through debouncing listeners to onBackClick and shareContact. The
 * constructor does all binding at once; unbind reverses it by clearing the fields and listeners
 * and may run only once.
 */
package com.ixmelor.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendContactFragment_ViewBinding implements Unbinder {
  private SendContactFragment target;

  private View ivBackView;

  private View btnShareContactView;

  public SendContactFragment_ViewBinding(final SendContactFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, and castView throws
    // if the view is not of the given type.
    view = Utils.findRequiredView(source, R.id.iv_Back, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_Back, "field 'ivBack'", AppCompatImageView.class);
    // Kept so unbind can remove the listener after the fragment's own field has been cleared.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.ivProfileImage, "field 'ivProfileImage'", CircleImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", AppCompatTextView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tvUserNumber, "field 'tvUserNumber'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnShareContact, "field 'btnShareContact' and method 'shareContact'");
    target.btnShareContact = Utils.castView(view, R.id.btnShareContact, "field 'btnShareContact'", AppCompatButton.class);
    btnShareContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareContact();
      }
    });
  }

  @Override
  public void unbind() {
    SendContactFragment target = this.target;
    // A second unbind throws instead of passing silently, since target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivProfileImage = null;
    target.tvFullName = null;
    target.tvUserNumber = null;
    target.btnShareContact = null;

    // The listeners capture the target fragment, so removing them stops the views from keeping it
    // reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnShareContactView.setOnClickListener(null);
    btnShareContactView = null;
  }
}
