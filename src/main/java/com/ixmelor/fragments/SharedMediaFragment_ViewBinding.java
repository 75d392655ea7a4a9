/*
 * Connects a SharedMediaFragment to its inflated layout. It finds each required view by id, stores
 * it in the fragment's field with a type check, and gives the back, play/pause and cancel views
 * debounced click listeners that call back(), playPauseAudio() and stopAudio(). Those three views
 * are kept here so unbind can detach their listeners. unbind also nulls the fragment's view fields
 * and can run only once.
 */
package com.ixmelor.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelor.R;
import com.google.android.material.tabs.TabLayout;

public class SharedMediaFragment_ViewBinding implements Unbinder {
  private SharedMediaFragment target;

  /**
   * Back button view, kept so unbind can remove its listener.
   */
  private View view7f0a0182;

  /**
   * Play/pause view, kept for the same reason.
   */
  private View view7f0a0163;

  /**
   * Cancel view, kept for the same reason.
   */
  private View view7f0a0157;

  public SharedMediaFragment_ViewBinding(final SharedMediaFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout or the view has another type; the quoted string names
    // the field in that error.
    target.vpSharedMedia = Utils.findRequiredViewAsType(source, R.id.viewPagerSharedMedia, "field 'vpSharedMedia'", ViewPager.class);
    target.tabsSharedMedia = Utils.findRequiredViewAsType(source, R.id.tabSharedMedia, "field 'tabsSharedMedia'", TabLayout.class);
    // A clickable view is looked up once, cast for its field, and the same instance receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_Back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_Back, "field 'ivBack'", AppCompatImageView.class);
    view7f0a0182 = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one is
    // handled, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", AppCompatTextView.class);
    target.audioPlayerLayout = Utils.findRequiredViewAsType(source, R.id.audioPlayerLayout, "field 'audioPlayerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgPlayYou, "field 'imgPlayYou' and method 'playPauseAudio'");
    target.imgPlayYou = Utils.castView(view, R.id.imgPlayYou, "field 'imgPlayYou'", AppCompatImageView.class);
    view7f0a0163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPauseAudio();
      }
    });
    target.txtFilenameYou = Utils.findRequiredViewAsType(source, R.id.txtFilenameYou, "field 'txtFilenameYou'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancle, "field 'imgCancle' and method 'stopAudio'");
    target.imgCancle = Utils.castView(view, R.id.imgCancle, "field 'imgCancle'", AppCompatImageView.class);
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopAudio();
      }
    });
  }

  @Override
  public void unbind() {
    SharedMediaFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views from the torn-down layout.
    target.vpSharedMedia = null;
    target.tabsSharedMedia = null;
    target.ivBack = null;
    target.tvHeaderText = null;
    target.audioPlayerLayout = null;
    target.imgPlayYou = null;
    target.txtFilenameYou = null;
    target.imgCancle = null;

    // The listeners capture the fragment, so they are removed before the view references are
    // dropped.
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a0163.setOnClickListener(null);
    view7f0a0163 = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
  }
}
