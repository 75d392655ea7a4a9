/*
 * Wires ChatPresenter's fields to views of its layout and hooks two click handlers, then undoes
 * all of it on unbind. The constructor finds each view by id in source and stores it on target,
 * and it keeps the two clickable views here so unbind can detach their listeners. unbind must
 * follow the constructor and runs only once: a second call throws, and after the first the
 * target's bound fields are null.
 */
package com.ixmelor.Presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelor.R;
import com.ixmelor.views.RoundedCornerImageView;

/**
 * Binds ChatPresenter's views. Each lookup is required, so a layout without one of these ids fails
 * at construction.
 */
public class ChatPresenter_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; a null here means the bindings were already
   * released.
   */
  private ChatPresenter target;

  /**
   * The quote cancel button, kept so unbind can remove its click listener.
   */
  private View view7f0a0223;

  /**
   * The actionBack view, kept only for its listener, since no field on the target holds it.
   */
  private View view7f0a002b;

  @UiThread
  public ChatPresenter_ViewBinding(final ChatPresenter target, View source) {
    this.target = target;

    // Reused for the two views that carry click listeners.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'toolbar'", Toolbar.class);
    target.badgeLayout = Utils.findRequiredViewAsType(source, R.id.badge_layout, "field 'badgeLayout'", RelativeLayout.class);
    target.badgeNotificationCount = Utils.findRequiredViewAsType(source, R.id.badge_notification_count, "field 'badgeNotificationCount'", AppCompatTextView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    // Found as a plain View first, so the same reference can fill the typed field and also take
    // the listener.
    view = Utils.findRequiredView(source, R.id.quoteMessageCancelBtn, "field 'quoteMessageCancelBtn' and method 'onCancelClick'");
    target.quoteMessageCancelBtn = Utils.castView(view, R.id.quoteMessageCancelBtn, "field 'quoteMessageCancelBtn'", AppCompatImageView.class);
    view7f0a0223 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
    // onCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.quoteMediaMessage = Utils.findRequiredViewAsType(source, R.id.quoteMediaMessage, "field 'quoteMediaMessage'", RoundedCornerImageView.class);
    target.quoteMessageText = Utils.findRequiredViewAsType(source, R.id.quoteMessageText, "field 'quoteMessageText'", AppCompatTextView.class);
    target.quoteMessageFromName = Utils.findRequiredViewAsType(source, R.id.quoteMessageFromName, "field 'quoteMessageFromName'", AppCompatTextView.class);
    target.quoteMessageContainer = Utils.findRequiredViewAsType(source, R.id.quoteMessageContainer, "field 'quoteMessageContainer'", LinearLayout.class);
    // chatTextLayout and the action and toolbar views are bound as plain View, so any view type
    // under these ids fits.
    target.chatTextLayout = Utils.findRequiredView(source, R.id.llChatBottomArea, "field 'chatTextLayout'");
    target.txtNumSelected = Utils.findRequiredViewAsType(source, R.id.txtNumSelectedMessages, "field 'txtNumSelected'", TextView.class);
    target.actionStar = Utils.findRequiredView(source, R.id.actionStar, "field 'actionStar'");
    target.actionQuote = Utils.findRequiredView(source, R.id.actionQuote, "field 'actionQuote'");
    target.actionEdit = Utils.findRequiredView(source, R.id.actionEdit, "field 'actionEdit'");
    target.actionForward = Utils.findRequiredView(source, R.id.actionForward, "field 'actionForward'");
    target.actionCopy = Utils.findRequiredView(source, R.id.actionCopy, "field 'actionCopy'");
    target.actionInfo = Utils.findRequiredView(source, R.id.actionInfo, "field 'actionInfo'");
    target.actionDelete = Utils.findRequiredView(source, R.id.actionDelete, "field 'actionDelete'");
    target.toolbarContentDefault = Utils.findRequiredView(source, R.id.toolbarContentDefault, "field 'toolbarContentDefault'");
    target.toolbarContentEditMessages = Utils.findRequiredView(source, R.id.toolbarContentEditMessages, "field 'toolbarContentEditMessages'");
    // Binds no field on the target; the view only carries the onActionBackClick listener.
    view = Utils.findRequiredView(source, R.id.actionBack, "method 'onActionBackClick'");
    view7f0a002b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPresenter target = this.target;
    // Reading and clearing target first makes a second unbind throw at once, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.badgeLayout = null;
    target.badgeNotificationCount = null;
    target.rvChat = null;
    target.quoteMessageCancelBtn = null;
    target.quoteMediaMessage = null;
    target.quoteMessageText = null;
    target.quoteMessageFromName = null;
    target.quoteMessageContainer = null;
    target.chatTextLayout = null;
    target.txtNumSelected = null;
    target.actionStar = null;
    target.actionQuote = null;
    target.actionEdit = null;
    target.actionForward = null;
    target.actionCopy = null;
    target.actionInfo = null;
    target.actionDelete = null;
    target.toolbarContentDefault = null;
    target.toolbarContentEditMessages = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released target.
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a002b.setOnClickListener(null);
    view7f0a002b = null;
  }
}
