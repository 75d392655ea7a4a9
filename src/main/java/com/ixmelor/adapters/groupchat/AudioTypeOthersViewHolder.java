/*
 * Binds an audio message from another group member and plays it. handleMedia shows the download
 * spinner or the retry button from the media status and wires the play icon, which starts or stops
 * playback through a MediaPlayer. While a row plays, its adapter position is a key in the static
 * GroupChatMessagesAdapter.playList, which all rows share. Two self-reposting runnables on
 * separate handlers then advance the seek bar each second and show the remaining time every 100
 * ms. Playback ends in stopPlay, reached from a second tap or from the player's completion
 * listener; it removes both loops and clears playList.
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
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatAudioHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDownloadListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.MediaPlayerUtil;

public class AudioTypeOthersViewHolder extends BaseGroupChatViewHolder
        implements ContactHolder,
        GroupChatAudioHandler,
        GroupChatMediaHandler,
        GroupChatDownloadListener,
        GroupChatSelectionListener,
        GroupChatEditModeHandler,
        GroupChatLongPressHandler,
        GroupChatRelatedChatsHandler,
        GroupChatClickableLayoutListener {
    private AppCompatTextView tvNameThem;
    private AppCompatTextView tvDateHeader;
    private ImageView imgPlayOther;
    private LinearLayout audioLayout;
    private TextView tvMessageThem;
    private AppCompatImageView messageStarView;
    private SeekBar seekBarOther;
    private TextView txtDurationOther;
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    private ProgressBar progressBarOther;
    private TextView tvName;
    private ImageView retryDownloadBtn;

    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;

    /**
     * Starts as the player from MediaPlayerUtil.getInstance(). startPlay replaces it with whatever
     * onPlay returns, so getMediaPlayer and both loops read the player of the latest playback.
     */
    private MediaPlayer mediaPlayer = MediaPlayerUtil.getInstance();

    /**
     * Total length in milliseconds as last read in updatePosition; it stays 0 until that runs, and
     * stopPlay formats it back into the label.
     */
    private int duration = 0;
    /**
     * Scratch values for updateSeekBarTime, rewritten on each 100 ms pass.
     */
    private int finalTime = 0;
    private int timeElapsed = 0;
    /**
     * Each loop has its own handler, so one runnable can be removed without touching the other.
     * The no-argument Handler binds to the looper of the thread that builds the holder.
     */
    private Handler durationHandler = new Handler();
    private final Handler handler = new Handler();
    /**
     * Kept in a field so the same instance is both posted and removed; a new lambda on each call
     * would never match removeCallbacks.
     */
    private final Runnable updatePositinRunnable = () -> updatePosition();

    public ImageView getImgPlayOther() {
        return imgPlayOther;
    }

    public void setImgPlayOther(ImageView imgPlayOther) {
        this.imgPlayOther = imgPlayOther;
    }

    public AudioTypeOthersViewHolder(View itemView) {
        super(itemView);
        this.tvNameThem = itemView.findViewById(R.id.tvNameThem);
        this.tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        this.imgPlayOther = itemView.findViewById(R.id.imgPlayOther);
        this.audioLayout = itemView.findViewById(R.id.audioLayout);
        this.tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        this.messageStarView = itemView.findViewById(R.id.messageStarView);
        this.seekBarOther = itemView.findViewById(R.id.seekBarOther);
        this.txtDurationOther = itemView.findViewById(R.id.txtDurationOther);
        this.messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        this.parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        this.progressBarOther = itemView.findViewById(R.id.progressOther);
        this.tvName = itemView.findViewById(R.id.tv_nameThem);
        this.retryDownloadBtn = itemView.findViewById(R.id.retryBtn);
        this.clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        this.selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        this.rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        // Field initializers run before the constructor body, so onCompletionListener, declared
        // further down, is already set here, and the initial player's completion calls stopPlay on
        // this holder.
        mediaPlayer.setOnCompletionListener(onCompletionListener);

    }

    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Fills both name views; handleRelated decides which one is visible.
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
    }

    @Override
    public void setMessage(String message) {
        tvMessageThem.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvMessageThem;
    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int resid) {
        // The drawable goes on the start side of the text, and resid is a color resource id
        // resolved through the view's context, not a color value.
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(resid));
    }

    @Override
    public void setStarred(boolean value) {
        messageStarView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewThem.setText(time);
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        boolean deleted = mediaItem.isDeleted();
        // Tints the spinner white on every bind.
        progressBarOther.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Reset first so a recycled holder shows the retry button only when the status is RETRY;
        // DOWNLOADING shows the spinner, and any other status hides both.
        retryDownloadBtn.setVisibility(View.GONE);
        if (mediaItem.getStatus() == MediaStatus.RETRY) {
            progressBarOther.setVisibility(View.GONE);
            retryDownloadBtn.setVisibility(View.VISIBLE);
        } else if (mediaItem.getStatus() == MediaStatus.DOWNLOADING) {
            progressBarOther.setVisibility(View.VISIBLE);
        } else {
            progressBarOther.setVisibility(View.GONE);
        }

        final String path = mediaItem.getMediaLocalPath();
        // path is captured at bind time, while the status is read from mediaItem when the icon is
        // tapped.
        imgPlayOther.setOnClickListener(v -> {
            if (mediaItem.getStatus() == MediaStatus.DOWNLOADED) {
                // A position already in playList means this row is playing, so the tap stops it;
                // an empty path also goes to stopPlay instead of starting.
                if (!TextUtils.isEmpty(path) && !GroupChatMessagesAdapter.playList.containsKey(getAdapterPosition())) {
                    startPlay(path);
                } else {
                    stopPlay();
                }
            } else {
                // Any status other than DOWNLOADED, RETRY included, only shows the wait toast.
                Utils.showInfoToast(v.getContext(), v.getContext().getString(R.string.downloading_please_wait));
            }
        });
        // Without a local path the label is cleared so no text from an earlier binding remains.
        if (!TextUtils.isEmpty(mediaItem.getMediaLocalPath()))
            txtDurationOther.setText(Utils.getUtils().getMediaDuration(mediaItem.getMediaLocalPath()));
        else
            txtDurationOther.setText("");

        // A deleted message hides the player and shows tvMessageThem, whose text setMessage
        // supplies.
        audioLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageThem.setVisibility(deleted ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters here. The icon and playList are reset before the new player is used.
     * updatePosition runs after this position is put into playList, so its first pass posts both
     * loops.
     */
    private void startPlay(String filePath) {
        imgPlayOther.setImageResource(R.drawable.ic_pause);
        Utils.refactorImages();
        // Clearing the shared playList means any other playing row no longer finds its position,
        // so its loops stop reposting at its next once-per-second updatePosition pass.
        stopAllPlayerViews();
        mediaPlayer = onPlay(filePath);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        seekBarOther.setProgress(0);
        // Sized from the new player now; updatePosition sets it again from the same duration.
        seekBarOther.setMax(mediaPlayer.getDuration());

        // The seek bar and label are revealed only if onPlay left the player running.
        if (mediaPlayer.isPlaying()) {
            seekBarOther.setVisibility(View.VISIBLE);
            txtDurationOther.setVisibility(View.VISIBLE);
        }
        // Registers this row as the playing one; updatePosition checks this key to keep both loops
        // going.
        GroupChatMessagesAdapter.playList.put(getAdapterPosition(), seekBarOther);
        GroupChatMessagesAdapter.playIconList.put(getAdapterPosition(), imgPlayOther);
        updatePosition();
    }

    /**
     * Also the completion listener's target, so it runs whether or not the user tapped, and it
     * clears playList for every row, not only this one.
     */
    private void stopPlay() {
        Utils.refactorImages();
        stopAllPlayerViews();
        // Restores the full length saved by the last updatePosition pass; if none ran on this
        // holder, it formats 0.
        txtDurationOther.setText(Utils.getUtils().getMediaDuration(duration));
        handler.removeCallbacks(updatePositinRunnable);
        durationHandler.removeCallbacks(updateSeekBarTime);
        seekBarOther.setProgress(0);
        onStop();
    }

    /**
     * Removing pending callbacks first keeps repeated calls from stacking duplicate loops. This
     * loop reposts itself every second while this position is in playList, until stopPlay removes
     * it. The label loop is posted only while this position is in playList.
     */
    private void updatePosition() {
        handler.removeCallbacks(updatePositinRunnable);
        durationHandler.removeCallbacks(updateSeekBarTime);
        // The seek bar stored under this position is the seekBarOther that startPlay put there, so
        // this moves this row's bar to the player's position in milliseconds.
        if (GroupChatMessagesAdapter.playList.keySet().contains(getAdapterPosition()))
            GroupChatMessagesAdapter.playList.get(getAdapterPosition()).setProgress(mediaPlayer.getCurrentPosition());

        if (GroupChatMessagesAdapter.playList.keySet().contains(getAdapterPosition()))
            handler.postDelayed(updatePositinRunnable, 1000);
        // Re-read on each pass, so the seek bar maximum and the length stopPlay restores follow
        // the current player.
        duration = mediaPlayer.getDuration();
        seekBarOther.setMax(duration);

        if (GroupChatMessagesAdapter.playList.keySet().contains(getAdapterPosition()))
            durationHandler.post(updateSeekBarTime);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryDownloadBtn.setOnClickListener(listener);
    }

    /**
     * Stops only a player that is currently playing. It leaves playList, the icon and both loops
     * as they are, so the loops keep reposting until stopPlay or a change to playList ends them.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onEditMessages(Boolean value) {
        if (value) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean value) {
        if (value) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both long-press targets carry the adapter position from bind time as their tag, so one
        // shared listener can tell which row was pressed.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    private void stopAllPlayerViews() {
        // Clears the static map for all rows, not just this one.
        GroupChatMessagesAdapter.playList.clear();
    }

    // Shows the remaining playback time and keeps the seek bar in sync
    private Runnable updateSeekBarTime = new Runnable() {
        // Not tied to playList: while mediaPlayer is non-null this keeps reposting every 100 ms,
        // and it stops only when a handler removes it.
        public void run() {
            if (mediaPlayer != null) {
                timeElapsed = mediaPlayer.getCurrentPosition();

                seekBarOther.setProgress(timeElapsed);
                finalTime = mediaPlayer.getDuration();
                // Example: a duration of 125000 ms and a position of 30000 ms leave 95000 ms,
                // which is 1 minute and 95 − 60 = 35 seconds, shown as 01:35.
                double timeRemaining = finalTime - timeElapsed;

                long minutes = TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining);
                // Total seconds minus the seconds in whole minutes, so the value stays in 0 to 59.
                long seconds = TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining));

                txtDurationOther.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                // repeat yourself that again in 100 miliseconds
                durationHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Runs when the track finishes, so playList is cleared and the bar and label reset without a
     * tap.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = mp -> stopPlay();

    @Override
    public void handleRelated(Boolean isStart, Boolean isSameSender, Boolean isEnd) {
        // tvName is always hidden here; tvNameThem shows only when isSameSender is false, and the
        // same flag picks the bubble background.
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        tvNameThem.setVisibility(isSameSender ? View.GONE : View.VISIBLE);
        parentLinearLayoutThem.setBackgroundResource(isSameSender ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }
}
