/*
 * Binds the views of a ContactInfoFragment layout into the fragment's fields and wires seven
 * clickable views to its handler methods, then undoes all of it in unbind. The constructor looks
 * up each id under the given root view and assigns typed views straight into the fragment's
 * fields. It also keeps its own reference to each clickable view so that unbind can detach the
 * listeners later. unbind must run at most once, after the constructor; a second call throws.
 */
package com.ixmelor.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind call is detected.
   */
  private ContactInfoFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; a click on each one calls
   * the matching fragment method.
   */
  private View starMsgsView;

  private View ivBackHomeView;

  private View tvClearChatView;

  private View tvMuteNotificationsView;

  private View tvMediaView;

  private View tvBlockUserView;

  private View tvDeleteContactView;

  public ContactInfoFragment_ViewBinding(final ContactInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted description becomes part of that error message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", CircleImageView.class);
    target.tvStarMessagesCount = Utils.findRequiredViewAsType(source, R.id.tvStarMessagesCount, "field 'tvStarMessagesCount'", AppCompatTextView.class);
    // The starred-messages row is both stored in a field and made clickable, so it is looked up
    // once as a plain View, then cast to LinearLayout for the field while the uncast view gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.starMsgsLayout, "field 'starMsgsLayout' and method 'onStarredMessageClick'");
    target.starMsgsLayout = Utils.castView(view, R.id.starMsgsLayout, "field 'starMsgsLayout'", LinearLayout.class);
    starMsgsView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs onStarredMessageClick only once. The listeners capture the constructor's target
    // parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarredMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'onBackBtnClick'");
    ivBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ClearChat, "method 'onClearChatClick'");
    tvClearChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the first two handlers, this one and the ones after it receive the clicked view.
        target.onClearChatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_MuteNotifications, "method 'onMuteNotificationsClick'");
    tvMuteNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteNotificationsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Media, "method 'onMediaClick'");
    tvMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMediaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_BlockUser, "method 'onBlockUserClick'");
    tvBlockUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockUserClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_DeleteContact, "method 'onDeleteContactClick'");
    tvDeleteContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteContactClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactInfoFragment target = this.target;
    // Guards against a double unbind: this.target is cleared on the next line, so a second call
    // finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvEmail = null;
    target.ivProfileImage = null;
    target.tvStarMessagesCount = null;
    target.starMsgsLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment, so once unbound
    // the views no longer reference it.
    starMsgsView.setOnClickListener(null);
    starMsgsView = null;
    ivBackHomeView.setOnClickListener(null);
    ivBackHomeView = null;
    tvClearChatView.setOnClickListener(null);
    tvClearChatView = null;
    tvMuteNotificationsView.setOnClickListener(null);
    tvMuteNotificationsView = null;
    tvMediaView.setOnClickListener(null);
    tvMediaView = null;
    tvBlockUserView.setOnClickListener(null);
    tvBlockUserView = null;
    tvDeleteContactView.setOnClickListener(null);
    tvDeleteContactView = null;
  }
}
