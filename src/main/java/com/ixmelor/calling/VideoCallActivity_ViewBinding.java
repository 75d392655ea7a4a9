/*
 * Looks up twenty views by id inside a root view, casts each one to its declared type and stores
 * it in a field of a VideoCallActivity. unbind later sets the same fields back to null. The
 * constructor must run after the activity's layout has been set, since each lookup needs its view
 * to exist already. unbind may be called only once per binding, and after it the activity's view
 * fields read as null.
 */
package com.ixmelor.calling;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the activity until unbind clears it; a null here marks that the bindings are gone.
 */
public class VideoCallActivity_ViewBinding implements Unbinder {
  private VideoCallActivity target;

  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole content shown by the activity.
    this(target, target.getWindow().getDecorView());
  }

  public VideoCallActivity_ViewBinding(VideoCallActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the given class,
    // and the quoted field name goes into the error message; one missing view therefore stops the
    // binding of all the fields after it.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    target.callingLayout = Utils.findRequiredViewAsType(source, R.id.callingLayout, "field 'callingLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.pipLayout = Utils.findRequiredViewAsType(source, R.id.pipLayout, "field 'pipLayout'", RelativeLayout.class);
    target.incomingView = Utils.findRequiredViewAsType(source, R.id.incoming_view, "field 'incomingView'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.userProfilePic = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfilePic'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.usernamePip = Utils.findRequiredViewAsType(source, R.id.usernamePip, "field 'usernamePip'", TextView.class);
    target.callStatus = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatus'", TextView.class);
    target.callStatusPip = Utils.findRequiredViewAsType(source, R.id.callStatusPip, "field 'callStatusPip'", TextView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
    target.rejectCall = Utils.findRequiredViewAsType(source, R.id.reject_call, "field 'rejectCall'", ImageView.class);
    target.rejectCallPip = Utils.findRequiredViewAsType(source, R.id.rejectCallPip, "field 'rejectCallPip'", ImageView.class);
    target.acceptCall = Utils.findRequiredViewAsType(source, R.id.accept_call, "field 'acceptCall'", ImageView.class);
    target.mSpeakerOn = Utils.findRequiredViewAsType(source, R.id.speakerOn, "field 'mSpeakerOn'", ImageView.class);
    target.mMicOn = Utils.findRequiredViewAsType(source, R.id.micOn, "field 'mMicOn'", ImageView.class);
    target.mVideoOn = Utils.findRequiredViewAsType(source, R.id.videoOn, "field 'mVideoOn'", ImageView.class);
    target.changePreview = Utils.findRequiredViewAsType(source, R.id.changePreview, "field 'changePreview'", ImageView.class);
    target.callBarMedia = Utils.findRequiredViewAsType(source, R.id.call_bar_media, "field 'callBarMedia'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binder stops referencing the activity.
    this.target = null;

    // Nulling the fields releases the views along with their layout; any activity code that reads
    // these fields afterwards sees null.
    target.videoContainer = null;
    target.callingLayout = null;
    target.mainLayout = null;
    target.pipLayout = null;
    target.incomingView = null;
    target.bottomBar = null;
    target.userProfilePic = null;
    target.username = null;
    target.usernamePip = null;
    target.callStatus = null;
    target.callStatusPip = null;
    target.callTime = null;
    target.rejectCall = null;
    target.rejectCallPip = null;
    target.acceptCall = null;
    target.mSpeakerOn = null;
    target.mMicOn = null;
    target.mVideoOn = null;
    target.changePreview = null;
    target.callBarMedia = null;
  }
}
