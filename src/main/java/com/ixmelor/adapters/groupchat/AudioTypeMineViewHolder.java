/*
 * Binds a group-chat audio message sent by the current user to its row views and plays that
 * message's local audio file. handleMedia sets the upload state and wires the play button, whose
 * tap calls startPlay or stopPlay. startPlay clears the adapter's static playList, registers this
 * row's adapter position in playList and playIconList, then calls updatePosition to start two
 * Handler loops: a one-second loop that moves the registered seek bar and a 100 ms loop that
 * updates the seek bar and the remaining-time label. Rows share playback state only through those
 * static maps, so a row counts as playing only while its position is a key in playList. stopPlay
 * clears playList, cancels both loops and resets the seek bar and label, and the other methods
 * toggle overlays, icons and listeners.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.utils.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.interfaces.groupchat.GroupChatAudioHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatUploadListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DeliveryStatus;
import zalvovo.xmpp.utils.MediaPlayerUtil;

public class AudioTypeMineViewHolder extends BaseGroupChatViewHolder implements
        GroupChatDeliveryHandler,
        GroupChatUploadListener,
        GroupChatAudioHandler,
        GroupChatRelatedChatsHandler,
        GroupChatSelectionListener,
        GroupChatEditModeHandler,
        GroupChatLongPressHandler,
        GroupChatClickableLayoutListener {

    /**
     * Player duration in milliseconds, saved on each updatePosition run; stopPlay uses it to
     * restore the label, and it stays 0 if updatePosition never ran on this holder.
     */
    private int duration = 0;
    /**
     * Runs updatePositinRunnable once a second, while durationHandler runs updateSeekBarTime every
     * 100 ms; both are cleared in stopPlay and at the start of updatePosition.
     */
    private final Handler handler = new Handler();
    private Handler durationHandler = new Handler();
    private final Runnable updatePositinRunnable = () -> updatePosition();
    // Refreshes the seek bar and the remaining time label while playing
    private Runnable updateSeekBarTime = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                timeElapsed = mediaPlayer.getCurrentPosition();
                seekBarYou.setProgress(timeElapsed);
                finalTime = mediaPlayer.getDuration();
                // Example: a duration of 90500 ms with 25000 elapsed leaves 65500 ms, which gives
                // 1 minute and 65 - 60 = 5 seconds, shown as "01:05".
                double remaining = finalTime - timeElapsed;
                long remainingMillis = (long) remaining;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis));
                txtDurationYou.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                // Keeps reposting until removeCallbacks runs in stopPlay or updatePosition, or
                // until mediaPlayer is null.
                durationHandler.postDelayed(this, 100L);
            }
        }
    };
    /**
     * The end of playback runs the same teardown as tapping stop.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = player -> stopPlay();
    /**
     * Starts as the player from MediaPlayerUtil and is replaced by the player onPlay returns in
     * startPlay, or by setMediaPlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * finalTime and timeElapsed are positions in milliseconds, written only by updateSeekBarTime.
     */
    private int finalTime = 0;
    private int timeElapsed = 0;
    private TextView tvMessageYou;
    private AppCompatTextView tvDateHeader;
    private LinearLayout audioLayout;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private ImageView imgPlayYou;
    private AppCompatImageView messageStarView;
    private ProgressBar progressBarYou;
    private SeekBar seekBarYou;
    private TextView txtDurationYou;
    private LinearLayout parentLinearLayoutYou;
    private ImageView retryUploadBtn;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;

    public AudioTypeMineViewHolder(View itemView) {
        super(itemView);

        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        audioLayout = itemView.findViewById(R.id.audioLayout);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        imgPlayYou = itemView.findViewById(R.id.imgPlayYou);
        messageStarView = itemView.findViewById(R.id.messageStarView);
        progressBarYou = itemView.findViewById(R.id.progressYou);
        progressBarYou = itemView.findViewById(R.id.progressYou);
        seekBarYou = itemView.findViewById(R.id.seekBarYou);
        txtDurationYou = itemView.findViewById(R.id.txtDurationYou);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        retryUploadBtn = itemView.findViewById(R.id.retryBtn);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);

        // The completion listener is attached here and again in startPlay, because onPlay may
        // return a different player.
        mediaPlayer = MediaPlayerUtil.getInstance();
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setMessage(String message) {
        tvMessageYou.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvMessageYou;
    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    @Override
    public void setStarred(boolean starred) {
        messageStarView.setVisibility(starred ? View.VISIBLE : View.GONE);
    }

    public ImageView getImgPlayYou() {
        return imgPlayYou;
    }

    public ProgressBar getProgressBarYou() {
        return progressBarYou;
    }

    public SeekBar getSeekBarYou() {
        return seekBarYou;
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int color) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // color is a color resource id that is resolved through the view's resources, not an ARGB
        // value.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(color));
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void setDelivery(DeliveryStatus status) {
        messageStatusImageViewYou.setImageResource(status.getIcon());
    }

    @Override
    public void handleMedia(MediaItem item) {
        boolean isDeleted = item.isDeleted();

        // The spinner is tinted white and the retry button is hidden first, so only the RETRY
        // branch shows it.
        progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        retryUploadBtn.setVisibility(View.GONE);

        // RETRY shows the retry button and hides the spinner, UPLOADING shows the spinner, and any
        // other status hides both.
        if(item.getStatus() == MediaStatus.RETRY) {
            progressBarYou.setVisibility(View.GONE);
            retryUploadBtn.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == MediaStatus.UPLOADING) {
            progressBarYou.setVisibility(View.VISIBLE);
        } else {
            progressBarYou.setVisibility(View.GONE);
        }

        // The listener captures the path of the item bound now; binding again installs a new
        // listener with the new path.
        final String mediaLocalPath = item.getMediaLocalPath();
        imgPlayYou.setOnClickListener(view -> {
            // Acts as a toggle: it plays only when a local file exists and this position is not in
            // playList. If there is no file, or the row is already playing, it calls stopPlay.
            if(!TextUtils.isEmpty(mediaLocalPath) && !GroupChatMessagesAdapter.playList.containsKey(getAdapterPosition())) {
                startPlay(mediaLocalPath);
            } else {
                stopPlay();

            }
        });
        if(!TextUtils.isEmpty(item.getMediaLocalPath())) {
            txtDurationYou.setText(Utils.getUtils().getMediaDuration(item.getMediaLocalPath()));
        } else {
            txtDurationYou.setText("");
        }
        // A deleted item hides the status icon and audio controls and shows the text; otherwise
        // the text view is INVISIBLE, so it still takes up space.
        messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE: View.VISIBLE);
        audioLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryUploadBtn.setOnClickListener(listener);
    }

    private void startPlay(String mediaLocalPath) {
        imgPlayYou.setImageResource(R.drawable.ic_pause);
        Utils.refactorImages();
        // Clearing playList leaves only this row registered, so another playing row's next
        // updatePosition run cancels both of its loops and posts neither again.
        stopAllPlayerViews();

        // The completion listener must be set again because the field now holds the player that
        // onPlay returned.
        mediaPlayer = onPlay(mediaLocalPath);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        seekBarYou.setProgress(0);
        // The max is the duration in milliseconds; the seek bar and label are made visible only if
        // the player already reports playing.
        seekBarYou.setMax(mediaPlayer.getDuration());
        if (mediaPlayer.isPlaying()) {
            seekBarYou.setVisibility(View.VISIBLE);
            txtDurationYou.setVisibility(View.VISIBLE);
        }

        // The row is registered before the first updatePosition call, so that call finds the entry
        // and starts both loops.
        GroupChatMessagesAdapter.playIconList.put(getAdapterPosition(), imgPlayYou);
        GroupChatMessagesAdapter.playList.put(getAdapterPosition(), seekBarYou);

        updatePosition();
    }

    private void stopPlay() {
        Utils.refactorImages();
        stopAllPlayerViews();
        // The label goes back to the duration saved by the last updatePosition run.
        txtDurationYou.setText(Utils.getUtils().getMediaDuration(duration));

        // Cancels both loops so that no queued run touches the seek bar after it is reset.
        handler.removeCallbacks(updatePositinRunnable);
        durationHandler.removeCallbacks(updateSeekBarTime);
        seekBarYou.setProgress(0);
        onStop();
    }

    private void updatePosition() {
        // Removing both runnables first means repeated calls never queue duplicates.
        handler.removeCallbacks(updatePositinRunnable);
        durationHandler.removeCallbacks(updateSeekBarTime);

        if (GroupChatMessagesAdapter.playList.keySet().contains(getAdapterPosition())) {
            GroupChatMessagesAdapter.playList.get(getAdapterPosition()).setProgress(mediaPlayer.getCurrentPosition());
            // This loop reposts itself every second only while the row is registered.
            handler.postDelayed(updatePositinRunnable, 1000);
        }
        // The duration is refreshed even when the row is not registered, so stopPlay always has
        // the latest value.
        duration = mediaPlayer.getDuration();
        seekBarYou.setMax(duration);

        if (GroupChatMessagesAdapter.playList.keySet().contains(getAdapterPosition())) {
            // post, not postDelayed, so the 100 ms loop updates the label right away.
            durationHandler.post(updateSeekBarTime);
        }
    }


    public void stopMediaPlayer() {
        // A null player, or one that is not playing, is left untouched.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    /**
     * The completion listener is not attached here; later calls to updatePosition and
     * stopMediaPlayer use this player.
     */
    public void setMediaPlayer(MediaPlayer player) {
        this.mediaPlayer = player ;
    }

    @Override
    public void onEditMessages(Boolean editMode) {
        // editMode is unboxed, so a null value throws NullPointerException.
        if (editMode) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean isSelected) {
        // isSelected is unboxed in the same way, so null also throws here.
        if (isSelected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both long-press targets get the adapter position current at this call as their tag.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    private void stopAllPlayerViews() {
        // Removes the registrations of every row, not only this one.
        GroupChatMessagesAdapter.playList.clear();
    }

    @Override
    public void handleRelated(Boolean isRelated, Boolean isRelation, Boolean isSelected) {
        // Only isRelation chooses the background; isRelated and isSelected are not read.
        parentLinearLayoutYou.setBackgroundResource(isRelation ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
