/*
 * Turns a list of chat messages into RecyclerView rows. getItemViewType maps each message's media
 * type and sender side to an integer code, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills that holder after testing its class. New lists arrive through
 * swapMessages, which diffs them against the old list, and taps go back to the host through the
 * AdapterClickHandler callback. All audio rows share one MediaPlayer, seek bar, countdown view and
 * play button, so only one clip plays at a time, and stopMediaPlayer ends it. A WeakHashMap of
 * per-view tokens stops a late blurred thumbnail from drawing over a view that has since been
 * given another image, while edit mode and the selected-message map are set from outside and only
 * show up on rows as they are bound again.
 */
package com.ixmelor.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.appcompat.widget.AppCompatButton;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.api.responses.GetLinksMetadataTask;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.LinkView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.activities.ViewContactActivity;
import com.ixmelor.interfaces.IScrambleMessageCallback;
import com.ixmelor.interfaces.IScrambleStoriesCallback;
import com.ixmelor.utils.DateUtils;
import com.bumptech.glide.request.RequestOptions;
import com.ixmelor.transformations.BlurTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixmelor.views.RoundedCornerImageView;
import com.vanniktech.emoji.EmojiTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.text.MessageFormat;
import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.utils.DateFormatter;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.TransactionModes;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Binds ScrambleMessage rows into one of many holder types, choosing the branch by the holder's
 * runtime class. Most branches follow the same steps: time, date header, starred, scheduled or
 * edited marks, deleted styling, content, then edit mode, selection and click wiring.
 *
 * Binds chat rows. Each message kind has its own holder class, in a "Mine" and an "Others"
 * variant. Strings come from the application instance held in mContext.
 *
 * Holders are typed as the base RecyclerView.ViewHolder so one adapter can host every Mine and
 * Others holder below; binding code has to cast to the holder class that matches the item's view
 * type.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every activity launched from this adapter adds FLAG_ACTIVITY_NEW_TASK. Android requires that
     * flag when starting an activity from a context that is not an Activity, such as an
     * application-wide instance.
     * The application context is used for dimension lookups and for one Glide request.
     */
    private Context mContext = AppController.getInstance();
    /**
     * The rows now shown, or null before the first swapMessages call; getItemCount treats null as
     * zero rows. swapMessages stores the caller's list reference itself rather than a copy, so
     * adapter and caller share one list object, and getItem, getItemViewType and getItemPosition
     * all read it directly.
     */
    private List<ScrambleMessage> chatMessages;
    /**
     * A 12-hour pattern with an AM/PM marker, so a message sent at 14:05 shows as 02:05 PM in an
     * English locale. The locale is read once, when the adapter is created, and every row bind
     * reuses this one formatter instance.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * The play button of the clip that btnPlayAction last started. When another clip starts, or
     * this same button is tapped while playing, this is the icon switched back to the play
     * drawable; it keeps pointing at that button after playback ends.
     */
    private ImageView lastBtnPlayPressed;
    /**
     * The seek bar of the row whose clip is playing. updateSeekBarTime writes to this field rather
     * than to a parameter, so btnPlayAction has to assign it before the first tick is posted.
     */
    private SeekBar seekBar;
    /**
     * The single player shared by every audio row, or null when nothing has started or it was
     * released. updateSeekBarTime checks it for null on each tick, so setting it to null is what
     * ends the repeating updates.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Countdown text of the playing row. The tick runnable rewrites it while playing, the
     * completion listener resets it to the full length, and btnPlayAction hides it when another
     * tap stops that row's playback.
     */
    private TextView totalDuration;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter. Every seek bar tick runs there and touches views, which Android allows only on
     * the thread that owns them.
     */
    private Handler durationHandler = new Handler();
    /**
     * Host callback for row actions. It may be null, and most listeners check it first.
     * setMessagesCallback can replace it later, and listeners read the field when tapped, so a
     * replacement also applies to rows already bound.
     */
    private AdapterClickHandler mClickHandler;
    /**
     * Whether rows show the clickable overlay used for editing. It is read only while a row binds,
     * so after setEditMessages the host must rebind the visible rows for the change to appear.
     */
    private boolean editMessages;
    /**
     * Selected messages keyed by message id. handleSelection shows the selection overlay when a
     * row's id is a key; the values are never read here. The host can swap the whole map, and the
     * adapter always uses the map it was given last.
     */
    private HashMap<String, ScrambleMessage> selectedMessages;
    /**
     * Maps each ImageView to the token of the latest blurred-thumbnail-then-full-image request
     * aimed at it. A thumbnail callback draws only while its own token is still the current value
     * for that view, so a recycled view is not overwritten by an older row's result. Weak keys let
     * an entry disappear once its view is no longer referenced anywhere.
     */
    private final WeakHashMap<ImageView, Object> thumbRequests = new WeakHashMap<>();

    /**
     * Row actions reported to the host screen. onMessageLongClick and onEditMessage receive the
     * row's adapter position at the time of the tap, onQuoteMessageClick a position looked up when
     * the quote is tapped; the other positions are captured when the row was bound.
     */
    public interface AdapterClickHandler {
        void onForwardMessageUserClick(ScrambleContact contact);

        /**
         * Receives the message object rather than a position, so the host can read the request
         * details even if rows have moved since the bind. It fires from the pay button shown on
         * incoming money requests.
         */
        void onPayNowClick(ScrambleMessage message);

        void onEditMessage(int position);

        /**
         * Gets the message captured when the row was bound. The download retry button is shown
         * only when that message's media status was RETRY at bind time.
         */
        void onDownloadRetryClick(ScrambleMessage message);

        /**
         * Same contract as onDownloadRetryClick, but for the user's own media rows, whose retry
         * button appears when the upload status is RETRY.
         */
        void onUploadRetryClick(ScrambleMessage message);

        void onQuoteMessageClick(int messagePosition);

        void onMessageLongClick(int messagePosition);

        void onDeclineBtnClick(int position, ScrambleMessage message);

        void onCancelBtnClick(int position, ScrambleMessage message);

    }

    /**
     * Starts with no message list, so getItemCount is zero until swapMessages runs, and with an
     * empty selection map, so the first binds can look up ids straight away. Listeners that test
     * for a null callback do nothing when none was given.
     */
    public ChatMessagesAdapter(AdapterClickHandler callback) {
        mContext = AppController.getInstance();
        this.mClickHandler = callback;
        selectedMessages = new HashMap<>();
    }

    /**
     * Ends audio playback for the whole adapter. Every row shares the one player, so this stops
     * whichever clip is playing; the play icon and countdown of that row are left as they are.
     */
    public void stopMediaPlayer() {
        // Removed first so that no pending tick reads the player between release and the null
        // assignment below. Once the field is null the runnable would also stop reposting on its
        // own.
        durationHandler.removeCallbacks(updateSeekBarTime);
        // MediaPlayer.stop is called only while playing; the release below frees the native player
        // in any state, including after a natural completion.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Clearing the field marks the adapter idle, so the next btnPlayAction skips its stop
        // branch and starts a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Updates the star flag on the listed message object and asks RecyclerView to rebind only that
     * row, so the star icon changes without a full list swap.
     */
    public void updateStarredMessages(String messageId, boolean isStarred) {
        if (chatMessages != null && chatMessages.size() > 0) {
            // getItemPosition returns the list size when the id is absent. For example, with three
            // messages and an unknown id the index is 3, the size check below fails and nothing
            // changes.
            int index = getItemPosition(messageId);
            if (chatMessages.size() > index) {
                ScrambleMessage message = chatMessages.get(index);
                // The message object held in the adapter's list is changed in place; no new list
                // is built.
                message.setStarred(isStarred);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Starts turn-by-turn navigation to the given coordinates in the maps app named by the
     * intent's package. The coordinates are the strings stored on the message, passed through
     * unchanged.
     */
    private void showDirections(String latitude, String longitude) {
        try {
            // Latitude and longitude are joined with a comma as the q parameter, so the strings
            // 12.5 and 77.6 give q=12.5,77.6.
            String geoUriString
                    = "google.navigation:q=" + latitude + "," + longitude;
            Uri mapUri = Uri.parse(geoUriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            // Restricting the intent to one package means Android shows no chooser. When that
            // package is not installed, startActivity throws ActivityNotFoundException and the
            // warning toast below is shown instead.
            mapIntent.setPackage("com.google.android.apps.maps");
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
        }
    }

    /**
     * Releases any previous player, then creates, prepares and starts a new one for the local file
     * and wires the seek bar, countdown and completion reset. Only btnPlayAction calls it, after
     * pointing the shared fields at the same views passed here.
     */
    private void audioPlayer(File file, SeekBar seekBar, TextView totalDuration, ImageView btnPlay) {
        // The old player is released before the field is overwritten on the next line, so its
        // native resources are freed even though nothing else holds it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            String path = file.getPath();
            mediaPlayer.setDataSource(path);
            // prepare is the synchronous form: it returns only once the file is ready and runs on
            // the calling thread. An unreadable or unsupported file throws here and ends up in the
            // catch block.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The seek bar and countdown are revealed only if playback actually started.
            if (mediaPlayer.isPlaying()) {
                seekBar.setVisibility(View.VISIBLE);
                totalDuration.setVisibility(View.VISIBLE);
            }
            int mediaDuration = mediaPlayer.getDuration();
            // Progress and max are both in milliseconds, so a 125000 ms clip gives a bar from 0 to
            // 125000 that the tick runnable moves with getCurrentPosition.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setMax(mediaDuration);
            // The first tick waits one second; after that updateSeekBarTime reposts itself until
            // it is removed or the player becomes null.
            durationHandler.postDelayed(updateSeekBarTime, 1000);
            // At the natural end the bar goes back to 0, ticks stop and the countdown shows the
            // full length read before playback. The player is kept rather than released, so
            // mediaPlayer stays non-null until the next play or stop call.
            mediaPlayer.setOnCompletionListener(mp -> {
                seekBar.setProgress(0);
                durationHandler.removeCallbacks(updateSeekBarTime);
                totalDuration.setText(Utils.getUtils().getMediaDuration(mediaDuration));
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            });
        } catch (Exception e) {
            // Any failure during setup restores the play icon and drops the player, so the next
            // tap starts from an idle state. The seek bar and countdown keep whatever visibility
            // they had.
            btnPlay.setImageResource(R.drawable.ic_play_circle);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the remaining time as mm:ss. For example, a duration of 125000 ms at position 20000
     * leaves 105000 ms, which gives 1 minute and 45 seconds, so "01:45". Minutes are not wrapped,
     * so a 61-minute remainder reads "61:00". The runnable keeps reposting while mediaPlayer is
     * non-null. It is removed when playback completes, is stopped or moves to another clip.
     */
    private Runnable updateSeekBarTime = new Runnable() {

        public void run() {
            //get current position
            if (mediaPlayer != null) {
                // Uses the adapter fields seekBar and totalDuration, not the views handed to
                // audioPlayer, so whichever row btnPlayAction last took over is the one updated.
                int mCurrentPosition = mediaPlayer.getCurrentPosition();
                //set seekbar progress
                seekBar.setProgress(mCurrentPosition);
                //set time remaining
                double timeRemaining = mediaPlayer.getDuration() - mCurrentPosition;

                // using TimeUnit class from java.util.concurrent
                long seconds = TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) % 60;
                long minutes = TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining);
                String total = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                totalDuration.setText(total);
                //repeat again in 100 milliseconds
                durationHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Works as a play/stop toggle. If a clip is playing, it is released and the previous row's icon
     * and countdown are restored. Pressing that same button again only stops playback. Pressing a
     * different button takes over the shared seek bar, countdown and button fields before starting
     * the new file.
     */
    private void btnPlayAction(SeekBar seekBar, File localUrl, TextView totalDuration,
                               ImageView btnPlay) {
        //Check if Audio File is already playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Ticks stop before release so the runnable never reads a released player.
            durationHandler.removeCallbacks(updateSeekBarTime);
            mediaPlayer.release();
            mediaPlayer = null;
            // lastBtnPlayPressed is always set while a clip is playing, because the only path that
            // starts playback assigns it first. Its icon and countdown are reset here even when
            // the tap came from another row.
            lastBtnPlayPressed.setImageResource(R.drawable.ic_play_circle);
            this.totalDuration.setVisibility(View.GONE);
            // Identity comparison with the tapped view: the same button means the user only wanted
            // to stop. A clip that has finished is no longer playing, so tapping its button again
            // skips the block above and plays it from the start.
            if (lastBtnPlayPressed == btnPlay) {
                return;
            }
        }
        // The shared fields point at the tapped row before the player starts, so the first tick
        // and the completion listener update this row.
        this.seekBar = seekBar;
        this.totalDuration = totalDuration;
        this.lastBtnPlayPressed = btnPlay;
        // The pause icon is set before audioPlayer runs; if preparing fails, audioPlayer switches
        // it back to play.
        btnPlay.setImageResource(R.drawable.ic_pause);
        audioPlayer(localUrl, this.seekBar, this.totalDuration, btnPlay);
    }

    /**
     * Shows a static map image for the coordinates in imageView. The optional marker is shown and
     * the optional progress bar hidden straight away, before the image arrives; quote previews
     * pass null for both.
     */
    private void loadImage(double latitude, double longitude, ImageView imageView, AppCompatImageView mapImage,
                           ProgressBar progressBar) {
        // Dropping this view's token means a blurred thumbnail still in flight for an earlier
        // image on the same view returns early instead of replacing the map.
        thumbRequests.remove(imageView);
        // The request asks for a roadmap image centred on the coordinates, at zoom level 16 and
        // 400 by 200 pixels. String.valueOf keeps the full double text, so 77.0 stays 77.0.
        String staticLink = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_MAPS_API_KEY",
                String.valueOf(latitude), String.valueOf(longitude));
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (mapImage != null)
            mapImage.setVisibility(View.VISIBLE);
        // Glide starts from the view's own context and targets the view, so a newer Glide request
        // into the same view replaces this one; the disk cache keeps the fetched map for later
        // binds of the same coordinates.
        BeetGlide.with(imageView.getContext())
                .asBitmap()
                .load(staticLink)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.map_dummy)
                .into(imageView);
    }

    /**
     * No bounds check: callers pass positions that RecyclerView gives for the current list.
     */
    private ScrambleMessage getItem(int position) {
        return chatMessages.get(position);
    }

    /**
     * Linear scan for the first message with the given id, so its cost grows with the list. The
     * result equals the list size when nothing matches: with ids a, b, c, looking up b gives 1 and
     * looking up z gives 3. Callers compare the result with the size before using it.
     */
    public int getItemPosition(String messageId) {
        int result = 0;
        // Precondition: chatMessages has been set, since the for-each cannot iterate a null list.
        for (ScrambleMessage current : chatMessages) {
            if (current.getMessageId().equals(messageId)) {
                return result;
            }
            result++;
        }
        return result;
    }

    /**
     * Every code that getItemViewType can return must be listed here, because any other value
     * falls through to null. Some codes share a layout: 47 and 48, 29 and 49, 30 and 50. Codes 21
     * and 54 use the label layout and holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 43:
                // Inflating with attachToRoot false lets RecyclerView attach the row itself, while
                // the parent still supplies the layout params declared in the XML. Every case
                // below follows the same pattern.
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_type_others_gboard_gif, parent, false);
                return new GboardGifTypeOthersViewHolder(view);

            case 44:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_type_mine_gboard_gif, parent, false);
                return new GboardGifTypeMineViewHolder(view);


            case 56:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_type_story_reply_others, parent, false);
                return new ReplyTypeOthersViewHolder(view);
            case 55:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_story_reply, parent, false);
                return new ReplyTypeMineViewHolder(view);
            // The forwarded layout serves both sides; the bind step moves and recolours the bubble
            // from isMine.
            case 47:
            case 48:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_forwarded, parent, false);
                return new ForwardedViewHolder(view);
            case 22:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others, parent, false);
                return new TextTypeOthersViewHolder(view);
            case 23:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_image, parent, false);
                return new ImageTypeOthersViewHolder(view);
            case 24:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_image, parent, false);
                return new ImageTypeMineViewHolder(view);
            case 25:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_document, parent, false);
                return new DocTypeOthersViewHolder(view);
            case 26:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_document, parent, false);
                return new DocTypeMineViewHolder(view);
            case 27:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_audio, parent, false);
                return new AudioTypeOthersViewHolder(view);
            case 28:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_text, parent, false);
                return new TextTypeMineViewHolder(view);
            // Money requests and completed transfers share these two layouts; the binder tells
            // them apart by the transaction type string.
            case 29:
            case 49:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_money, parent, false);
                return new MoneyTypeMineViewHolder(view);
            case 30:
            case 50:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_money, parent, false);
                return new MoneyTypeOthersViewHolder(view);

            case 32:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_audio, parent, false);
                return new AudioTypeMineViewHolder(view);
            case 33:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_contact, parent, false);
                return new ContactTypeOthersViewHolder(view);
            case 34:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_contact, parent, false);
                return new ContactTypeMineViewHolder(view);
            case 35:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_location, parent, false);
                return new LocationTypeOthersViewHolder(view);
            case 36:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_location, parent, false);
                return new LocationTypeMineViewHolder(view);
            case 37:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_video, parent, false);
                return new VideoTypeOthersViewHolder(view);
            case 38:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_video, parent, false);
                return new VideoTypeMineViewHolder(view);
            case 45:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_others_quote, parent, false);
                return new QuoteTypeOthersViewHolder(view);
            case 46:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_mine_quote, parent, false);
                return new QuoteTypeMineViewHolder(view);


            case 21:
            case 54:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_label, parent, false);
                return new LabelTypeViewHolder(view);

        }

        return null;
    }

    /**
     * Fills a link preview for a URL message. Metadata already cached through AppController is
     * bound at once; otherwise a background task fetches it, binds it when it arrives and stores
     * it in the cache for later binds.
     */
    private void bindLinkView(FrameLayout flLinkContainer, LinkView linkView, String link) {
        // The preview gets a fixed 1.33 aspect ratio, about 4:3, before any content is bound.
        linkView.setAspectRatio(1.33F);
        try {
            // A cache lookup. Any exception from it is treated like a miss: the container is
            // collapsed and the fetch below still runs.
            LinksMetadata linksMetadata = AppController.getInstance().findMetaDatByLink(link);
            if (linksMetadata != null) {
                flLinkContainer.setVisibility(View.VISIBLE);
                linkView.show();
                linkView.bind(linksMetadata, false);
                // Returning here avoids a network fetch for links whose metadata is already
                // stored.
                return;
            }
        } catch (Exception e) {
            flLinkContainer.setVisibility(View.GONE);
        }

        // Runs on AsyncTask's shared thread pool instead of the default serial executor, so
        // previews for several rows can be fetched at the same time rather than one after another.
        new GetLinksMetadataTask(link, linkMetadata -> {
            if (linkMetadata != null) {
                flLinkContainer.setVisibility(View.VISIBLE);
                linkView.show();
                linkView.bind(linkMetadata, false);
                try {
                    // Failures while caching are swallowed, so a storage problem never hides a
                    // preview that has already been bound.
                    AppController.getInstance().linkInsert(linkMetadata);
                } catch (Exception e) {
                }
            } else {
                // A null result means no metadata was produced; the empty preview and its
                // container are both hidden.
                linkView.hide();
                flLinkContainer.setVisibility(View.GONE);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void forwardUser(TextView contentText, int forwardedFromStartIndex,
                             int forwardedFromEndIndex, ScrambleContact scrambleContact) {

        if (contentText != null &&
                forwardedFromStartIndex > 0 &&
                forwardedFromEndIndex > 0) {

            Spannable spanText = new SpannableString(contentText.getText());
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mClickHandler.onForwardMessageUserClick(scrambleContact);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            try {
                spanText.setSpan(clickableSpan, forwardedFromStartIndex,
                        forwardedFromEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
            }
            contentText.setText(spanText, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * The header text is set even when the header is hidden, so the view always holds the date of
     * the message last bound to it.
     */
    private void showDateHeader(AppCompatTextView textView, boolean show, Date date) {
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        String dateString = DateFormatter.getDateHeaderDate(date);
        textView.setText(dateString);
    }


    /**
     * Binds one row. It first decides whether a date header is needed, then picks a branch by the
     * holder's class, which onCreateViewHolder chose from the view type code. Holders are recycled
     * between messages of the same type, so each branch has to reset every view a previous message
     * may have changed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Read from the current list; RecyclerView only passes positions below getItemCount.
        final ScrambleMessage chatModel = getItem(position);
        // One listener instance is shared by every long-pressable view in this row, so all of them
        // report the row's current position.
        MessageLongClickListener layoutLongClickListener = new MessageLongClickListener(viewHolder);

        // A header goes above the first message of each calendar day, judged by comparing this
        // message with the one just above it.
        boolean showHeader;

        // The first row always gets a header, since there is no earlier message to compare with.
        if (position == 0) {
            showHeader = true;
        } else {
            if ((position - 1) < chatMessages.size()) {
                ScrambleMessage persistedMessage = getItem(position - 1);
                long time = persistedMessage.getMessageDate().getTime();
                long time1 = chatModel.getMessageDate().getTime();
                // Example: the previous message at 23:50 and this one at 00:10 the next day fail
                // hasSameDate, so this row shows the header; two messages on the same day share
                // the header shown on the earlier one.
                showHeader = !DateUtils.hasSameDate(time1, time);
            } else {
                showHeader = false;
            }
        }

        // Outgoing plain text. Besides the usual marks, this branch adds a link preview when the
        // body passes the URL check.
        if (viewHolder instanceof TextTypeMineViewHolder) {
            TextTypeMineViewHolder holder = (TextTypeMineViewHolder) viewHolder;

            String messageTime = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isEdited = chatModel.isEdited();
            holder.messageEditView.setVisibility(isEdited ? View.VISIBLE : View.GONE);

            // Both branches set the drawable and the colour, not only the deleted one, because a
            // recycled holder may still carry the deleted icon and grey text from an earlier
            // message.
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                // The relative variant places the icon at the start edge, which is the left in
                // left-to-right layouts and the right in right-to-left ones.
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // A deleted message still shows its stored body, styled grey with the icon; this
            // adapter does not swap in a fixed string.
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            // Deleted messages hide the delivery status icon.
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // The delivery code picks the seen, delivered, sent or pending icon, following the
            // code list above showDeliveryIcon.
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // Applied on every bind so a recycled holder takes on the adapter's current edit mode.
            setEditMode(holder, isEditMessages());
            // Needed on each bind because the overlay belongs to the holder, not to the message it
            // last showed.
            handleSelection(viewHolder, chatModel);
            // The overlay reports the row's current position to the click handler for editing;
            // nothing happens when no handler is set.
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            // Two views share one listener, so a long press on either the row area or the bubble
            // reports the same position.
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            // Collapsed and emptied first, so a holder that last showed a link preview neither
            // keeps it for a plain-text message nor piles a second preview on it.
            holder.linkContent.setVisibility(View.GONE);
            holder.linkContent.removeAllViews();
            // Only a body accepted by StringHelper.isValidUrl gets a preview. A fresh LinkView is
            // added each time because the container was emptied just above.
            if (StringHelper.isValidUrl(chatModel.getMessageBody())) {
                // Built with the application context held in mContext, not with the row's own
                // context.
                LinkView linkView = new LinkView(mContext);
                holder.linkContent.addView(linkView);
                bindLinkView(holder.linkContent, linkView, chatModel.getMessageBody());
            }
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof TextTypeOthersViewHolder) {
            // Reports an incoming message as displayed as soon as its row is bound, which happens
            // when the row comes into view; notifyDisplayed itself skips own messages and ones
            // already at the seen code.
            notifyDisplayed(chatModel);
            TextTypeOthersViewHolder holder = (TextTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());


            boolean isEdited = chatModel.isEdited();
            holder.messageEditView.setVisibility(isEdited ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            holder.tvMessageThem.setText(chatModel.getMessageBody());
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

            holder.linkContent.setVisibility(View.GONE);
            holder.linkContent.removeAllViews();
            if (StringHelper.isValidUrl(chatModel.getMessageBody())) {
                LinkView linkView = new LinkView(mContext);
                holder.linkContent.addView(linkView);
                bindLinkView(holder.linkContent, linkView, chatModel.getMessageBody());
            }

        } else if (viewHolder instanceof LabelTypeViewHolder) {
            // Label rows show only the body as text; no time, header, selection or long press is
            // wired for them.
            LabelTypeViewHolder holder = (LabelTypeViewHolder) viewHolder;
            chatModel.getMessageFrom();
            holder.tvLabel.setText(chatModel.getMessageBody());
        } else if (viewHolder instanceof ReplyTypeMineViewHolder) {
            // Outgoing reply to a story: the quote box shows the story found by tracking id or
            // message id, not a chat message.
            final ReplyTypeMineViewHolder holder = (ReplyTypeMineViewHolder) viewHolder;

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            String messageTime = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }



            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // Shown here for non-deleted messages, the quote box can still be hidden a few lines
            // below when no story is found, because the lookup runs synchronously and its callback
            // fires before this method continues.
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            // The callback writes into this holder's views; since the lookup finishes before
            // lookupStoryMessage returns, it always targets the message being bound.
            IScrambleStoriesCallback storiesCallback = new IScrambleStoriesCallback() {
                @Override
                public void onSuccess(ScrambleStories stories) {
                    showStoriesMessage(stories, holder.replyMessageFromName, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            // The tracking id, when set, is used as the story id; otherwise the message's own id
            // is tried.
            if (!TextUtils.isEmpty(chatModel.getTrackingId())) {
                lookupStoryMessage(chatModel.getTrackingId(), storiesCallback);
            } else {
                lookupStoryMessage(chatModel.getMessageId(), storiesCallback);
            }

            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            handleSelection(viewHolder, chatModel);

            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ReplyTypeOthersViewHolder) {
            // Incoming story reply, using the same lookup order as the outgoing branch but without
            // a delivery icon or scheduled mark.
            final ReplyTypeOthersViewHolder holder = (ReplyTypeOthersViewHolder) viewHolder;

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            IScrambleStoriesCallback storiesCallback = new IScrambleStoriesCallback() {
                @Override
                public void onSuccess(ScrambleStories stories) {
                    showStoriesMessage(stories, holder.replyMessageFromName, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            if (!TextUtils.isEmpty(chatModel.getTrackingId())) {
                lookupStoryMessage(chatModel.getTrackingId(), storiesCallback);
            } else {
                lookupStoryMessage(chatModel.getMessageId(), storiesCallback);
            }
            handleSelection(viewHolder, chatModel);
            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof QuoteTypeMineViewHolder) {
            // Outgoing quote: the quoted chat message is found by its stanza id and shown above
            // this message's text, and tapping the quote reports that message's position to the
            // host.
            final QuoteTypeMineViewHolder holder = (QuoteTypeMineViewHolder) viewHolder;
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            String messageTime = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            // The callback fills or hides the quote box; the lookup is synchronous, so it
            // completes during this bind.
            IScrambleMessageCallback message = new IScrambleMessageCallback() {
                @Override
                public void onSuccess(ScrambleMessage scrambleMessage) {
                    showQuoteMessage(scrambleMessage, holder.quoteMessageFromName, holder.quoteMessageText, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };

            // The quoted message is fetched through AppController by id, not searched in this
            // adapter's list.
            lookupQuoteMessage(chatModel.getRepliedStanzaId(), message);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            // The position is looked up when tapped, so it reflects the list at that moment. When
            // the quoted message is not in the list, getItemPosition returns the size and the
            // check skips the callback.
            holder.quoteMessageLayout.setOnClickListener(v -> {
                int quotedPosition = getItemPosition(chatModel.getRepliedStanzaId());
                if (getItemCount() > quotedPosition)
                    mClickHandler.onQuoteMessageClick(quotedPosition);
            });
            handleSelection(viewHolder, chatModel);

            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof QuoteTypeOthersViewHolder) {
            // Incoming quote, bound like the outgoing one minus the delivery icon and scheduled
            // mark; it also reports the message as displayed.
            final QuoteTypeOthersViewHolder holder = (QuoteTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            notifyDisplayed(chatModel);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);


            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null) {
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
                }
            });
            holder.quoteMessageLayout.setOnClickListener(v -> {
                int quotePosition = getItemPosition(chatModel.getRepliedStanzaId());
                if (getItemCount() > quotePosition) {
                    mClickHandler.onQuoteMessageClick(quotePosition);
                }
            });
            IScrambleMessageCallback message = new IScrambleMessageCallback() {
                @Override
                public void onSuccess(ScrambleMessage scrambleMessage) {
                    showQuoteMessage(scrambleMessage, holder.quoteMessageFromName, holder.quoteMessageText, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            lookupQuoteMessage(chatModel.getRepliedStanzaId(), message);
            handleSelection(viewHolder, chatModel);
            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof ImageTypeMineViewHolder) {
            // Outgoing image with optional caption, upload spinner and retry button.
            ImageTypeMineViewHolder holder = (ImageTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // A body of exactly Image is treated as no caption and shown as empty text; any other
            // non-empty body is the caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Image")) {
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setText("");
            }
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // A deleted image puts the raw body back, even the word Image, so the deleted icon
                // has text beside it; the picture itself is hidden below.
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            // Deleted images hide both the delivery icon and the picture.
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            // Reset first so a recycled holder that last showed a failed upload does not keep its
            // retry button.
            holder.retryUploadBtn.setVisibility(View.GONE);
            // Media status is stored as an int and compared with enum ordinals, so reordering
            // MediaStatus would change what stored values mean. RETRY shows the retry button,
            // UPLOADING the spinner, and any other status neither.
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            // Captured at bind time; the image click below opens this value, and a later change is
            // seen only after the row is bound again.
            String mediaLocalPath = chatModel.getMediaLocalPath();
            // Chooses a local file, a blurred thumbnail followed by the full image, or the
            // placeholder; the order is described on loadImageMediaFromUrl.
            loadImageMediaFromUrl(chatModel, holder.ivChatImageYou);
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            // Opens the image viewer with the local path and is_video false; the activity starts
            // from the application context, hence the new-task flag.
            holder.ivChatImageYou.setOnClickListener(view -> {
                ImageViewActivity_.intent(mContext)
                        .extra("url", mediaLocalPath)
                        .extra("is_video", false)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

            });
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof ImageTypeOthersViewHolder) {
            // Incoming image with caption, download spinner, retry and a viewer that opens only
            // once a media path exists.
            ImageTypeOthersViewHolder holder = (ImageTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Image")) {
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setText("");
            }
            // Reset first so a recycled holder does not keep a retry button from another message.
            holder.retryDownloadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
                holder.retryDownloadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);

            loadImageMediaFromUrl(chatModel, holder.ivChatImageOther);
            holder.ivChatImageOther.setOnClickListener(view -> {
                // Read when tapped, unlike the outgoing branch, so the path current at that moment
                // is used. An empty path shows a wait toast instead.
                String mediaPath = chatModel.getMediaPath();
                if (!TextUtils.isEmpty(mediaPath)) {
                    // Hides the spinner before the viewer opens.
                    holder.progressBarOther.setVisibility(View.GONE);
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaPath)
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }
            });
            // The host receives the message captured at bind time.
            holder.retryDownloadBtn.setOnClickListener(v -> mClickHandler.onDownloadRetryClick(chatModel));
        } else if (viewHolder instanceof GboardGifTypeMineViewHolder) {
            // Outgoing GIF: same shape as the image branch, but the picture loads as an animated
            // GIF from the media path, and there is no upload spinner or retry.
            GboardGifTypeMineViewHolder holder = (GboardGifTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // A body of exactly Gif counts as no caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Gif"))
                holder.tvMessageYou.setText(messageBody);
            else
                holder.tvMessageYou.setText("");
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

            // This branch loads from getMediaPath only; getMediaLocalPath is not read here.
            String mediaPath = chatModel.getMediaPath();
            loadGifMediaFromUrl(mediaPath, holder.ivChatImageYou);
            // Opens the viewer on the same path that was loaded.
            holder.ivChatImageYou.setOnClickListener(view -> {
                ImageViewActivity_.intent(mContext)
                        .extra("url", mediaPath)
                        .extra("is_video", false)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

            });
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof GboardGifTypeOthersViewHolder) {
            // Incoming GIF; the viewer opens on the media path captured at bind, or a wait toast
            // appears when it was empty.
            GboardGifTypeOthersViewHolder holder = (GboardGifTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Gif"))
                holder.tvMessageThem.setText(messageBody);
            else
                holder.tvMessageThem.setText("");

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);

            // Captured once and used both for loading and for the tap handler below.
            String mediaPath = chatModel.getMediaPath();
            loadGifMediaFromUrl(mediaPath, holder.ivChatImageOther);
            holder.ivChatImageOther.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(mediaPath)) {
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaPath)
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
        } else if (viewHolder instanceof VideoTypeMineViewHolder) {
            // Outgoing video: the thumbnail comes through loadImageMediaFromUrl and the viewer
            // opens in video mode on the local file.
            VideoTypeMineViewHolder holder = (VideoTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // A body of exactly Video counts as no caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Video"))
                holder.tvMessageYou.setText(messageBody);
            else
                holder.tvMessageYou.setText("");
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // The whole video frame, thumbnail included, is hidden for deleted messages.
            holder.videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // Reset first, as in the image branch, so only the current status decides whether
            // retry shows.
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            loadImageMediaFromUrl(chatModel, holder.ivChatImageYou);

            // The local path is read when tapped; if it is empty the tap does nothing and shows no
            // toast.
            holder.ivChatImageYou.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaLocalPath)
                            .extra("is_video", true)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }
            });
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof VideoTypeOthersViewHolder) {
            // Incoming video: thumbnail from a local thumb file, a remote thumb path or a
            // placeholder, in that order, and the viewer opens once a local copy exists.
            final VideoTypeOthersViewHolder holder = (VideoTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Video"))
                holder.tvMessageThem.setText(messageBody);
            else
                holder.tvMessageThem.setText("");

            // Remote thumbnail location, used only when no local thumbnail path is set.
            String mediaThumbPath = chatModel.getMediaThumbPath();

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);


            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            // Unlike incoming images, RETRY only hides the spinner; this layout binds no retry
            // button.
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            // Captured at bind, so the tap handler below uses the value from when the row was
            // bound.
            String mediaLocalPath = chatModel.getMediaLocalPath();

            String mediaLocalThumbPath = chatModel.getMediaLocalThumbPath();
            // A local thumbnail wins whenever its path is set; the file must also exist for this
            // step to load anything.
            if (!TextUtils.isEmpty(mediaLocalThumbPath)) {
                final File file = new File(mediaLocalThumbPath);
                if (file.exists()) {
                    // Glide is started with the application context, so the request follows the
                    // app's lifecycle rather than the screen's. The size is forced to a square of
                    // chat_image_portrait pixels and centre-cropped.
                    BeetGlide.with(mContext)
                            .load(file)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivChatImageOther);
                }
            } else if (!TextUtils.isEmpty(mediaThumbPath)) {
                // Exceptions while building or starting this request are ignored, and the view
                // keeps the image it had.
                try {
                    BeetGlide.with(mContext)
                            .load(mediaThumbPath)
                            .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.image_placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.image_placeholder)
                            .into(holder.ivChatImageOther);
                } catch (Exception ignored) {
                }

            } else {
                // Loading the placeholder through Glide rather than setImageResource also cancels
                // any earlier Glide request aimed at this view, so a late thumbnail cannot replace
                // it.
                BeetGlide.with(mContext)
                        .load(R.drawable.image_placeholder)
                        .into(holder.ivChatImageOther);
            }
            holder.ivChatImageOther.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    holder.progressBarOther.setVisibility(View.GONE);
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaLocalPath)
                            .extra("is_video", true)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof DocTypeMineViewHolder) {
            // Outgoing document: file icon and name come from the media path, the size from the
            // stored size string, and tapping the bubble opens the local file.
            DocTypeMineViewHolder holder = (DocTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // The text line is shown only for deleted documents. INVISIBLE rather than GONE keeps
            // its space in the layout on normal rows.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.docLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // Tints the spinner white with SRC_IN, which keeps only the drawable's shape and
            // paints all its visible pixels white.
            holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            // The file name is the last path segment: a media path ending in /files/report.pdf
            // gives report.pdf, and that name also picks the icon through FileHelper.
            if (!TextUtils.isEmpty(chatModel.getMediaPath())) {
                String localUrl = chatModel.getMediaPath();
                String filename = FilenameUtils.getName(localUrl);
                holder.imgDocumentIconYou.setImageResource(FileHelper.getFileIcon(filename));
                holder.txtFilenameYou.setText(filename);

            }
            // Shown as stored on the message; no size formatting happens here.
            holder.txtFilesizeYou.setText(chatModel.getMediaFileSize());
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            // Taps open the local file through FileHelper, and any exception becomes the no-app
            // warning toast. With no local path the tap does nothing.
            holder.parentLinearLayoutYou.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(chatModel.getMediaLocalPath())) {
                    try {
                        FileHelper.openFile(mContext, new File(chatModel.getMediaLocalPath()));
                    } catch (Exception ignored) {
                        Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                    }
                }
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof DocTypeOthersViewHolder) {
            // Incoming document: like the outgoing branch, but the file opens only after the
            // download has completed; otherwise a wait toast appears.
            final DocTypeOthersViewHolder holder = (DocTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(chatModel.getMediaPath())) {
                String localUrl = chatModel.getMediaPath();
                String filename = FilenameUtils.getName(localUrl);
                holder.imgDocumentIconOther.setImageResource(FileHelper.getFileIcon(filename));
                holder.txtFilenameOther.setText(filename);

            }
            holder.txtFilesizeOther.setText(chatModel.getMediaFileSize());
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.docLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.parentLinearLayoutThem.setOnClickListener(v -> {
                // Both conditions are required: status DOWNLOADED and a non-empty local path. A
                // path alone is not enough.
                if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADED.ordinal() && !TextUtils.isEmpty(chatModel.getMediaLocalPath())) {
                    try {
                        FileHelper.openFile(mContext, new File(chatModel.getMediaLocalPath()));
                    } catch (Exception ignored) {
                        Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                    }
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof ContactTypeMineViewHolder) {
            // Outgoing shared contact: name and phone fill the card, and the view button opens
            // ViewContactActivity with both values.
            ContactTypeMineViewHolder holder = (ContactTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // As with documents, the text line appears only on deleted rows and otherwise just
            // reserves space.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.contactLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // Deleted contacts hide both the card and its view button.
            holder.btnViewContact.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.txtContactNameYou.setText(chatModel.getContactName());
            holder.txtContactPhoneYou.setText(chatModel.getContactPhone());
            // Name and phone are read from the message when tapped and sent as the
            // ContactNameString and ContactNumberString extras.
            holder.btnViewContact.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ViewContactActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ContactNameString", chatModel.getContactName());
                intent.putExtra("ContactNumberString", chatModel.getContactPhone());
                mContext.startActivity(intent);
            });

            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ContactTypeOthersViewHolder) {
            // Incoming shared contact, bound like the outgoing one without the delivery icon or
            // scheduled mark, and reported as displayed.
            ContactTypeOthersViewHolder holder = (ContactTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            holder.tvMessageThem.setText(chatModel.getMessageBody());

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.contactLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.btnViewContact.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.txtContactNameOther.setText(chatModel.getContactName());
            holder.txtContactPhoneOther.setText(chatModel.getContactPhone());
            holder.btnViewContact.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ViewContactActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ContactNameString", chatModel.getContactName());
                intent.putExtra("ContactNumberString", chatModel.getContactPhone());
                mContext.startActivity(intent);
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof LocationTypeMineViewHolder) {
            // Outgoing location: the text shows the stored address, a static map and marker load
            // from the stored coordinates, and tapping the map starts navigation.
            LocationTypeMineViewHolder holder = (LocationTypeMineViewHolder) viewHolder;

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // A body of exactly Location is not set here; on normal rows the address set below
            // replaces the text in any case.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Location"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // Deleted rows keep the text line visible with the deleted styling.
                holder.tvMessageYou.setVisibility(View.VISIBLE);

            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
                // Normal rows show the stored address rather than the body.
                holder.tvMessageYou.setText(chatModel.getLocAddress());
            }

            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.locLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());

            // Coordinates are stored as strings, and both must be non-empty before a map is
            // requested; parseDouble throws on a value that is not a number.
            if (!TextUtils.isEmpty(chatModel.getLat()) && !TextUtils.isEmpty(chatModel.getLng())) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
                holder.markerYou.setVisibility(View.VISIBLE);
                // loadImage also drops any pending thumbnail token for this map view, so an
                // earlier blurred image cannot land on it.
                loadImage(Double.parseDouble(chatModel.getLat()), Double.parseDouble(chatModel.getLng()),
                        holder.imgMapYou, holder.markerYou, holder.progressBarYou);
                // Tapping the map passes the coordinate strings straight to showDirections.
                holder.imgMapYou.setOnClickListener(v -> showDirections(chatModel.getLat(), chatModel.getLng()));
            }
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null) {
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
                }
            });

            holder.imgMapYou.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof LocationTypeOthersViewHolder) {
            // Incoming location, following the outgoing steps without delivery icon or scheduled
            // mark.
            final LocationTypeOthersViewHolder holder = (LocationTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Location"))
                holder.tvMessageThem.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);


            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tvMessageThem.setText(chatModel.getLocAddress());
            }

            holder.locLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(chatModel.getLat()) && !TextUtils.isEmpty(chatModel.getLng())) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
                holder.markerOther.setVisibility(View.VISIBLE);
                loadImage(Double.parseDouble(chatModel.getLat()), Double.parseDouble(chatModel.getLng()), holder.imgMapOther, holder.markerOther, holder.progressBarOther);
                holder.imgMapOther.setOnClickListener(v -> showDirections(chatModel.getLat(), chatModel.getLng()));
            }
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);

            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.imgMapOther.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ForwardedViewHolder) {
            // Forwarded message from either side. The bubble is aligned and coloured from isMine,
            // then one content section is chosen from the forwarded record's media type.
            final ForwardedViewHolder holder = (ForwardedViewHolder) viewHolder;
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            // Layout params change on every bind because the same holder can show a sent forward
            // and later a received one.
            if (chatModel.isMine()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.parentLinearLayoutYou.getLayoutParams();
                params.gravity = Gravity.END;
                // setMarginStart takes pixels, so 80 means 80 px, not 80 dp; the gap on the
                // opposite side therefore looks narrower on denser screens.
                params.setMarginStart(80);
                params.setMarginEnd(0);
                holder.parentLinearLayoutYou.setLayoutParams(params);
                holder.parentLinearLayoutYou.setBackgroundResource(R.drawable.normal_mine_chat_background);
                holder.parentLinearLayoutYou.setGravity(Gravity.END);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.parentLinearLayoutYou.getLayoutParams();
                params.gravity = Gravity.START;
                params.setMarginStart(0);
                params.setMarginEnd(80);
                holder.parentLinearLayoutYou.setLayoutParams(params);
                holder.parentLinearLayoutYou.setBackgroundResource(R.drawable.normal_theirs_chat_background);
                holder.parentLinearLayoutYou.setGravity(Gravity.START);
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            // Only incoming forwards are reported as displayed; notifyDisplayed would skip own
            // messages anyway.
            if (!chatModel.isMine()) {
                notifyDisplayed(chatModel);
            }

            //hide all views first
            holder.fileLayout.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.GONE);
            holder.videoFilm.setVisibility(View.GONE);
            holder.btnPlay.setVisibility(View.GONE);
            holder.markerYou.setVisibility(View.GONE);


            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            // Own forwards show the delivery icon, received ones hide it.
            holder.messageStatusImageViewYou.setVisibility(chatModel.isMine() ? View.VISIBLE : View.GONE);

            if (chatModel.isMine()) {
                showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            }
            // The forwarded content is stored apart from the chat row and fetched by the row's
            // message id on every bind.
            ScrambleForwardedMessage forwardedMessage = AppController.getInstance().getForwardedMessage(chatModel.getMessageId());
            if (forwardedMessage != null) {
                holder.tvMessage.setVisibility(View.VISIBLE);
                // Cleared so a recycled holder shows no old text; the location and plain text
                // cases below fill it again.
                holder.tvMessage.setText("");
                // Cleared because only the contact and document cases set a bubble click;
                // otherwise a recycled holder would keep opening the previous contact or file.
                holder.parentLinearLayoutYou.setOnClickListener(null);
                // Media forwards reveal exactly one section; the others stay hidden from the reset
                // above.
                if (forwardedMessage.isMedia()) {
                    // Image forward: the thumbnail comes through the forwarded overload of
                    // loadImageMediaFromUrl, and the viewer opens on the local path or shows a
                    // wait toast.
                    if (forwardedMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocalPath)
                                        .extra("is_video", false)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }

                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        // Both paths are captured here; the click opens the local copy when there
                        // is one and falls back to the remote path otherwise.
                        String mediaLocalPathGbArd = forwardedMessage.getMediaLocalPath();
                        String mediaPathGbArd = forwardedMessage.getMediaPath();

                        loadGifMediaFromUrl(mediaPathGbArd, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            // Example: an empty local path with remote path X opens X; any
                            // non-empty local path is opened instead.
                            ImageViewActivity_.intent(mContext)
                                    .extra("url", TextUtils.isEmpty(mediaLocalPathGbArd) ? mediaPathGbArd : mediaLocalPathGbArd)
                                    .extra("is_video", false)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .start();

                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        // A video forward reuses the image section and adds the film strip and
                        // play overlay that the reset hid.
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        holder.videoFilm.setVisibility(View.VISIBLE);
                        holder.btnPlay.setVisibility(View.VISIBLE);

                        loadImageMediaFromUrl(forwardedMessage, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocalPath)
                                        .extra("is_video", true)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()) {
                        // Audio forward: the file section doubles as a small player, with imgPlay
                        // as its play button.
                        holder.fileLayout.setVisibility(View.VISIBLE);
                        // Reset to the play icon because the same image view shows the contact or
                        // document icon for other forwards.
                        holder.imgPlay.setImageResource(R.drawable.ic_play_circle);

                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String localUrl = forwardedMessage.getMediaPath();
                            String filename = FilenameUtils.getName(localUrl);
                            holder.txtFilename.setText(filename);
                            holder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        holder.imgPlay.setOnClickListener(view -> {
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                File mediaFile = new File(mediaLocalPath);

                                // Uses the same shared player as the audio rows, so starting here
                                // stops any other clip.
                                btnPlayAction(holder.seekBar, mediaFile, holder.txtDuration, holder.imgPlay);
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }

                        });
                        holder.fileLayout.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                        // A location forward shows the address as text and a static map in the
                        // image section when both coordinates are present.
                        holder.mediaLayout.setVisibility(View.VISIBLE);

                        holder.tvMessage.setText(forwardedMessage.getLocAddress());
                        if (!TextUtils.isEmpty(forwardedMessage.getLat()) && !TextUtils.isEmpty(forwardedMessage.getLng())) {
                            holder.markerYou.setVisibility(View.VISIBLE);
                            // No progress bar is passed, since this layout has none for the map.
                            loadImage(Double.parseDouble(forwardedMessage.getLat()), Double.parseDouble(forwardedMessage.getLng()),
                                    holder.ivChatImage, holder.markerYou, null);
                            holder.ivChatImage.setOnClickListener(v -> showDirections(forwardedMessage.getLat(), forwardedMessage.getLng()));
                            holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                        }
                    } else if (forwardedMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                        // Contact forward: a contact icon, with name and phone in the file name
                        // and size fields, and the whole bubble opens the contact viewer.
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        holder.imgPlay.setImageResource(R.drawable.ic_round_contact);
                        holder.txtFilename.setText(forwardedMessage.getContactName());
                        holder.txtFileSize.setText(forwardedMessage.getContactPhone());
                        holder.parentLinearLayoutYou.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ViewContactActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ContactNameString", forwardedMessage.getContactName());
                            intent.putExtra("ContactNumberString", forwardedMessage.getContactPhone());
                            mContext.startActivity(intent);

                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                        // Document forward: icon and file name from the media path, size from the
                        // stored string, and a bubble tap opens the local file.
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String localUrl = forwardedMessage.getMediaPath();
                            String filename = FilenameUtils.getName(localUrl);
                            holder.imgPlay.setImageResource(FileHelper.getFileIcon(filename));
                            holder.txtFilename.setText(filename);
                            holder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        holder.parentLinearLayoutYou.setOnClickListener(v -> {
                            if (!TextUtils.isEmpty(forwardedMessage.getMediaLocalPath())) {
                                try {
                                    FileHelper.openFile(mContext, new File(forwardedMessage.getMediaLocalPath()));
                                } catch (Exception e) {
                                    Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                                }
                            } else {
                                // Without a local copy an info toast, not a warning, asks the user
                                // to wait.
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    }
                } else {
                    // Non-media forwards show only the forwarded body text.
                    holder.tvMessage.setText(forwardedMessage.getMessageBody());

                }
                // The label is a fixed English string, not a string resource.
                holder.tvForwardedMessage.setText("Forwarded message");
                setEditMode(holder, isEditMessages());
                handleSelection(viewHolder, chatModel);
                holder.clickableOverlayLayout.setOnClickListener(v -> {
                    if (mClickHandler != null)
                        mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
                });
                holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
                holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            }
        }else if (viewHolder instanceof AudioTypeMineViewHolder){
            // Outgoing audio clip: play button, seek bar and duration, plus upload spinner and
            // retry.
            final AudioTypeMineViewHolder holder = (AudioTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // A body of exactly Audio counts as no caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Audio"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.audioLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // White SRC_IN tint on the spinner, as in the document branch.
            holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }


            // Plays only when a local file path exists; otherwise the tap is ignored silently.
            holder.imgPlayYou.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    File mediaFile = new File(mediaLocalPath);
                    // Hands this row's seek bar, duration text and button to the shared player.
                    btnPlayAction(holder.seekBarYou, mediaFile, holder.txtDurationYou, holder.imgPlayYou);
                }
            });
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            // Shows the clip length from the local file before any playback starts.
            if (!TextUtils.isEmpty(chatModel.getMediaLocalPath()))
                holder.txtDurationYou.setText(Utils.getUtils().getMediaDuration(chatModel.getMediaLocalPath()));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof AudioTypeOthersViewHolder){
            // Incoming clip: plays only after the download, with a spinner and retry for the
            // download.
            AudioTypeOthersViewHolder holder = (AudioTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Audio"))
                holder.tvMessageThem.setText(messageBody);
            // Spinner and retry are hidden first, then the status below shows at most one of them.
            holder.progressBarOther.setVisibility(View.GONE);
            holder.retryDownloadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
                holder.retryDownloadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.audioLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            holder.imgPlayOther.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                // Requires status DOWNLOADED and a local path; otherwise a wait toast is shown.
                if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADED.ordinal() && !TextUtils.isEmpty(mediaLocalPath)) {
                    File mediaFile = new File(mediaLocalPath);
                    btnPlayAction(holder.seekBarOther, mediaFile, holder.txtDurationOther, holder.imgPlayOther);
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
            holder.retryDownloadBtn.setOnClickListener(v -> mClickHandler.onDownloadRetryClick(chatModel));
            if (!TextUtils.isEmpty(chatModel.getMediaLocalPath()))
                holder.txtDurationOther.setText(Utils.getUtils().getMediaDuration(chatModel.getMediaLocalPath()));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(viewHolder.getAdapterPosition());
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        }else if (viewHolder instanceof MoneyTypeMineViewHolder){
            // Outgoing money message: amount, remarks, transaction id and invoice link, labelled
            // requested or sent from the transaction type, with a cancel button for requests. No
            // overlay, selection or long press is wired for this holder.
            MoneyTypeMineViewHolder holder = (MoneyTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // The badge shows the stored currency string on its own.
            holder.currencyView.setText(chatModel.getCurrency());
            // MessageFormat joins currency and amount with a space, so USD and 25 give USD 25. If
            // getAmount returns a number rather than a string, MessageFormat formats it for the
            // default locale, so 1234.5 would read 1,234.5 in English.
            holder.txtTransactionAmount.setText(MessageFormat.format("{0} {1}", chatModel.getCurrency(), chatModel.getAmount()));

            holder.txtTransactionRemarks.setText(chatModel.getRemarks());
            // The trans_id string and the id are joined by a space in the same way.
            holder.txtTransactionId.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.trans_id), chatModel.getTransactionId()));

            String invoiceLink = chatModel.getInvoiceLink();
            holder.txtInvoiceLink.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.invoice_link), invoiceLink));

            // The transaction type is kept as the decimal string of a TransactionModes ordinal, so
            // the check builds that string with String.valueOf; reordering the enum would change
            // which stored values match.
            if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.requested));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_yellow));
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.btnCancel.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onCancelBtnClick(position, chatModel);
                });
            } else if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.SEND_MONEY.ordinal()))) {
                // Sent transfers get the sent label, a green badge and no cancel button.
                holder.txtTransactionType.setText(mContext.getString(R.string.sent));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_green));
                holder.btnCancel.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.VISIBLE);
            }
            // These two lines set the final visibility of the id and link from whether they are
            // empty, overriding what the type branches set; only the cancelled check below can
            // still hide them.
            holder.txtTransactionId.setVisibility(TextUtils.isEmpty(chatModel.getTransactionId()) ? View.GONE : View.VISIBLE);
            holder.txtInvoiceLink.setVisibility(TextUtils.isEmpty(invoiceLink) ? View.GONE : View.VISIBLE);
            // Cancelled wins over every other state: cancel button, id and link are hidden and the
            // label reads cancelled.
            if (chatModel.isCancelled()) {
                holder.btnCancel.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.txtTransactionType.setText(mContext.getString(R.string.cancelled));
            }

        }else if (viewHolder instanceof MoneyTypeOthersViewHolder){
            // Incoming money message: requests show pay and decline buttons, received transfers
            // show the id and link.
            MoneyTypeOthersViewHolder holder = (MoneyTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            notifyDisplayed(chatModel);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);

            holder.currencyView.setText(chatModel.getCurrency());
            holder.txtTransactionAmount.setText(MessageFormat.format("{0} {1}", chatModel.getCurrency(), chatModel.getAmount()));

            holder.txtTransactionRemarks.setText(chatModel.getRemarks());

            holder.txtTransactionId.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.trans_id), chatModel.getTransactionId()));

            String invoiceLink = chatModel.getInvoiceLink();
            holder.txtInvoiceLink.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.invoice_link), invoiceLink));

            // REQUEST_MONEY and REQUESTED are both treated as an incoming request here.
            if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal())) || chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUESTED.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.requested_received));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_yellow));
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.btnPayNow.setVisibility(View.VISIBLE);
                holder.btnDecline.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                // Pay passes only the message; decline also passes the position captured at bind.
                holder.btnPayNow.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onPayNowClick(chatModel);
                });
                holder.btnDecline.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onDeclineBtnClick(position, chatModel);
                });
            } else if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.RECEIVED_MONEY.ordinal()))) {
                // Received transfers hide the whole buttons row and use the green badge.
                holder.txtTransactionType.setText(mContext.getString(R.string.received));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_green));
                holder.txtTransactionId.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.GONE);
                holder.btnPayNow.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
            }
            // Same rule as the outgoing branch: emptiness decides, overriding the type branch.
            holder.txtTransactionId.setVisibility(TextUtils.isEmpty(chatModel.getTransactionId()) ? View.GONE : View.VISIBLE);
            holder.txtInvoiceLink.setVisibility(TextUtils.isEmpty(invoiceLink) ? View.GONE : View.VISIBLE);
            // On incoming rows a cancelled flag is labelled declined and hides the buttons row.
            if (chatModel.isCancelled()) {
                holder.buttonsLayout.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.txtTransactionType.setText(mContext.getString(R.string.declined));
            }
        }
    }



    private void loadImageMedia(String mediaPath, ImageView imageView) {
        if (TextUtils.isEmpty(mediaPath)){
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{
            File imagePath = new File(mediaPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .load(Uri.fromFile(imagePath))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


            }
        }
    }

    /**
     * Loads a local GIF file into a quote preview. The view's thumbnail token is dropped first so
     * an older blurred thumbnail cannot draw over the GIF. An empty path clears Glide's request
     * and shows the placeholder; a path whose file is missing loads nothing.
     */
    private void loadGifMedia(String mediaPath, ImageView imageView) {
        thumbRequests.remove(imageView);
        if (TextUtils.isEmpty(mediaPath)){
            // clear cancels any pending Glide request on the view before the placeholder is set,
            // so a late result cannot replace it.
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{
            File imagePath = new File(mediaPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .asGif()
                        .load(Uri.fromFile(imagePath))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


            }
        }
    }

    /**
     * Like loadGifMedia, but loads the given string as a remote path or URL directly, with no file
     * existence check.
     */
    private void loadGifMediaFromUrl(String mediaUrl, ImageView imageView) {
        thumbRequests.remove(imageView);
        if (TextUtils.isEmpty(mediaUrl)){
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{

                BeetGlide.with(imageView.getContext())
                        .asGif()
                        .load(mediaUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


        }
    }

    /**
     * Loads a chat image or video thumbnail. Order: an existing local file; else the remote media
     * path when a local path is set but its file is gone; else, with only a thumbnail path, a
     * blurred thumbnail followed by the full media path over it; else the placeholder.
     */
    private void loadImageMediaFromUrl(ScrambleMessage message, ImageView imageView) {
        String mediaThumbPath = message.getMediaThumbPath();
        String mediaPath = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();


            // A fresh token per call; any earlier thumbnail callback for this view now sees a
            // different token and gives up.
            final Object thumbToken = new Object();
            thumbRequests.put(imageView, thumbToken);
            if (!TextUtils.isEmpty(mediaLocalPath)){
                File imagePath = new File(mediaLocalPath);
                if (imagePath.exists()){

                    // Local files load at a forced square of chat_image_portrait pixels,
                    // centre-cropped, and are kept in the disk cache.
                    BeetGlide.with(imageView.getContext())
                            .load(imagePath)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }else {



                    // A local path is recorded but its file is missing, so the remote copy is
                    // loaded instead.
                    BeetGlide.with(imageView.getContext())
                            .load(mediaPath)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
            }else if (!TextUtils.isEmpty(mediaThumbPath)){
                // Show a blurred thumbnail first, then load the full image over it
                try {
                    // The blurred thumbnail goes into a custom target, not the view, so Glide does
                    // not cancel it when the view gets a new request; the token check below is
                    // what keeps it off recycled views.
                    BeetGlide.with(imageView.getContext())
                            .asBitmap()
                            .load(mediaThumbPath)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Identity comparison: a later thumbnail load, loadImage or a
                                    // GIF load for the same view has replaced or removed the
                                    // token, so this stale result is dropped.
                                    if (thumbRequests.get(imageView) != thumbToken) {
                                        return;
                                    }
                                    // The blur is shown at once, then used as the placeholder of
                                    // the full request, so the view goes straight from blur to the
                                    // full image.
                                    imageView.setImageBitmap(resource);

                                    // The full image loads from the media path with the same size
                                    // and crop as local files; on failure the error placeholder
                                    // replaces the blur.
                                    BeetGlide.with(imageView.getContext())
                                            .load(mediaPath)
                                            .placeholder(imageView.getDrawable())
                                            .error(R.drawable.image_placeholder)
                                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(imageView);

                                }
                            });

                } catch (Exception e) {

                }
            }else {
                // Nothing to load: clear stops any earlier request before the placeholder is
                // shown.
                BeetGlide.with(imageView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.image_placeholder);
            }

    }

    /**
     * Forwarded-message overload with the same order, except that a local path whose file is
     * missing loads nothing. It shares thumbRequests with the chat overload, so either overload's
     * newer call invalidates the other's pending thumbnail.
     */
    private void loadImageMediaFromUrl(ScrambleForwardedMessage message, ImageView imageView) {
        String mediaThumbPath = message.getMediaThumbPath();
        String mediaPath = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();

        final Object thumbToken = new Object();
        thumbRequests.put(imageView, thumbToken);

        if (!TextUtils.isEmpty(mediaLocalPath)){
            File imagePath = new File(mediaLocalPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .load(imagePath)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }


        }else if (!TextUtils.isEmpty(mediaThumbPath)){
            // Show a blurred thumbnail first, then load the full image over it
            try {
                BeetGlide.with(imageView.getContext())
                        .asBitmap()
                        .load(mediaThumbPath)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (thumbRequests.get(imageView) != thumbToken) {
                                    return;
                                }
                                imageView.setImageBitmap(resource);

                                // The full image here is requested through the application
                                // context, so its Glide request is tied to the app's lifecycle
                                // rather than the view's screen.
                                BeetGlide.with(mContext)
                                        .load(mediaPath)
                                        .placeholder(imageView.getDrawable())
                                        .error(R.drawable.image_placeholder)
                                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);

                            }
                        });

            } catch (Exception e) {

            }
        }else {
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }

    }








/**
 * Tells AppController that an incoming message has been shown. Only messages from others whose
 * delivery code is below 3, the seen code, are reported, so a message already marked seen is not
 * sent again on later binds.
 */
private void notifyDisplayed(ScrambleMessage message) {
    if (!message.isMine() && message.getIsDelivered()<3){
        AppController.getInstance().notifyDisplayed(message);
    }
}



// 3 = seen, 2 = delivered, 1 = sent, 0 = pending, -1 = no icon
private static void showDeliveryIcon(ImageView imageView, int deliveryCode) {

    // Codes other than the five listed leave the current image untouched.
    if (deliveryCode == 3) {

        imageView.setImageResource(R.drawable.ic_message_seen);

    }else if (deliveryCode == 2) {

        imageView.setImageResource(R.drawable.ic_message_delivered);

    }else if (deliveryCode == 1) {

        imageView.setImageResource(R.drawable.ic_message_sent);

    }else if (deliveryCode == 0) {

        imageView.setImageResource(R.drawable.ic_message_pending);

    }else if (deliveryCode == -1) {

        // Resource id 0 clears the image.
        imageView.setImageResource(0);

    }

}

/**
 * Zero rows until swapMessages supplies a list.
 */
@Override
public int getItemCount() {
    if (chatMessages == null) {
        return 0;
    }
    return chatMessages.size();
}

    /**
     * Maps each message to a layout code. Only messages with scramble type 0 are sorted by media
     * type; any other scramble type, and any media type not listed, becomes a label row (21). Own
     * and received messages get different codes per kind, and onCreateViewHolder has to know each
     * one.
     */
    @Override
    public int getItemViewType(int position) {
        ScrambleMessage message = chatMessages.get(position);



        int scrambleMessageType = message.getScrambleMessageType();
        if (scrambleMessageType == 0){
            // Media types are compared by ordinal, because the stored int is the enum ordinal.
            if (message.getMediaType() == MediaTypes.TEXT.ordinal()) {
                // Example: an own text message gives 28, a received one 22.
                return message.isMine()?28:22;

            } else if (message.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()){

                return message.isMine()?24:23;

            }else if (message.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()){

                return message.isMine()?38:37;
            }else if (message.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()){

                return message.isMine()?26:25;
            }else if (message.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()){

                return message.isMine()?32:27;

            }else if (message.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()){

                return message.isMine()?36:35;

            }else if (message.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()){

                return message.isMine()?34:33;
            }else if (message.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()){

                return message.isMine()?44:43;
            }else if (message.getMediaType() == MediaTypes.QUOTE_MEDIA.ordinal()){
                return message.isMine()?46:45;
            }else if (message.getMediaType() == MediaTypes.FORWARDED_MESSAGE.ordinal()){
                // Here the own code is the lower number: 47 for own forwards, 48 for received
                // ones; both inflate the same holder.
                return message.isMine()?47:48;
            }else if (message.getMediaType() == MediaTypes.REQUEST_MONEY.ordinal()){
                // Three request-related media types map to 29 or 30 and three transfer-related
                // ones to 49 or 50. Both pairs inflate the same money layouts, so the split lives
                // only in the view type number.
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.REQUESTED.ordinal()){
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.CANCELLED.ordinal()){
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.SEND_MONEY.ordinal()){
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.RECEIVED_MONEY.ordinal()){
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.DECLINED.ordinal()){
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.NUMBER_CHANGE.ordinal()){
                // Number change notices are label rows with no side.
                return 54;
            }else if (message.getMediaType() == MediaTypes.STORY_REPLY.ordinal()){
                return message.isMine()?55:56;
            }else {
                // Unknown media types fall back to the label layout, so the row still shows its
                // body.
                return 21;
            }
        }else {
            return 21;
        }



    }

/**
 * Returns the live list, not a copy; changes made through it bypass the adapter's notifications.
 */
public List<ScrambleMessage> getMessages() {
    return chatMessages;
}

/**
 * Only swapMessages calls this, so the list reference always changes together with a full notify
 * or a diff dispatch.
 */
private void setChatMessages(final List<ScrambleMessage> chatMessages) {
    this.chatMessages = chatMessages;
}

    /**
     * Replaces the shown list. The first call just stores it and redraws everything; later calls
     * diff it against the old list with DiffUtil, so only changed rows are moved, inserted,
     * removed or rebound.
     */
    public void swapMessages(final List<ScrambleMessage> newChatMessages) {
        if (chatMessages == null) {
            setChatMessages(newChatMessages);
            notifyDataSetChanged();
        }else{

            // calculateDiff runs synchronously on the calling thread and compares old rows with
            // new rows by id, so its cost grows with both list sizes.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {


                @Override
                public int getOldListSize() {
                    return chatMessages.size();
                }

                @Override
                public int getNewListSize() {
                    return newChatMessages.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows count as the same item when their message ids match, which lets a
                    // message keep its row when it moves.
                    return chatMessages.get(oldItemPosition).getMessageId().equals(newChatMessages.get(newItemPosition).getMessageId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Id, date, delivery status, text, media status and the star count as content,
                    // so an edited, removed, starred or unstarred message rebinds, and so does a
                    // media row once its upload or download ends (its progress, retry and local
                    // file change with it).
                    return (chatMessages.get(oldItemPosition).getMessageId().equals(newChatMessages.get(newItemPosition).getMessageId()))
                            && (chatMessages.get(oldItemPosition).getMessageDate().equals(newChatMessages.get(newItemPosition).getMessageDate()))
                            && (chatMessages.get(oldItemPosition).getIsDelivered()==newChatMessages.get(newItemPosition).getIsDelivered())
                            && TextUtils.equals(chatMessages.get(oldItemPosition).getMessageBody(), newChatMessages.get(newItemPosition).getMessageBody())
                            && chatMessages.get(oldItemPosition).getMediaStatus() == newChatMessages.get(newItemPosition).getMediaStatus()
                            && chatMessages.get(oldItemPosition).isStarred() == newChatMessages.get(newItemPosition).isStarred();
                }

            });
            // The new list must be in place before dispatchUpdatesTo, because the notifications it
            // sends make RecyclerView bind rows from chatMessages. It cannot be set earlier, since
            // the diff reads the old list through this same field.
            setChatMessages(newChatMessages);
            // Sends the computed moves, inserts, removals and changes to this adapter.
            result.dispatchUpdatesTo(ChatMessagesAdapter.this);
        }
}

    /**
     * Shows the selection overlay on a row whose message id is a key in selectedMessages and hides
     * it otherwise. Holder types without a branch, the label and money holders, are left
     * unchanged.
     */
    private void handleSelection(RecyclerView.ViewHolder holder, ScrambleMessage selectedMessage) {
        // String.valueOf turns a null id into the text null rather than passing null to
        // containsKey.
        if (selectedMessages != null && selectedMessage != null && selectedMessages.containsKey(String.valueOf(selectedMessage.getMessageId()))) {
            if (holder instanceof TextTypeMineViewHolder) {
                ((TextTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof TextTypeOthersViewHolder) {
                ((TextTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof QuoteTypeMineViewHolder) {
                ((QuoteTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof QuoteTypeOthersViewHolder) {
                ((QuoteTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ImageTypeMineViewHolder) {
                ((ImageTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ImageTypeOthersViewHolder) {
                ((ImageTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof GboardGifTypeMineViewHolder) {
                ((GboardGifTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof GboardGifTypeOthersViewHolder) {
                ((GboardGifTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof VideoTypeMineViewHolder) {
                ((VideoTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof VideoTypeOthersViewHolder) {
                ((VideoTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof AudioTypeMineViewHolder) {
                ((AudioTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof AudioTypeOthersViewHolder) {
                ((AudioTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof DocTypeMineViewHolder) {
                ((DocTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof DocTypeOthersViewHolder) {
                ((DocTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ContactTypeMineViewHolder) {
                ((ContactTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ContactTypeOthersViewHolder) {
                ((ContactTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof LocationTypeMineViewHolder) {
                ((LocationTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof LocationTypeOthersViewHolder) {
                ((LocationTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ReplyTypeMineViewHolder) {
                ((ReplyTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ReplyTypeOthersViewHolder) {
                ((ReplyTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ForwardedViewHolder) {
                ((ForwardedViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            // Every row that is not selected, and every row when the map is null, has its overlay
            // hidden.
            if (holder instanceof TextTypeMineViewHolder) {
                ((TextTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof TextTypeOthersViewHolder) {
                ((TextTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof QuoteTypeMineViewHolder) {
                ((QuoteTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof QuoteTypeOthersViewHolder) {
                ((QuoteTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ImageTypeMineViewHolder) {
                ((ImageTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ImageTypeOthersViewHolder) {
                ((ImageTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof GboardGifTypeMineViewHolder) {
                ((GboardGifTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof GboardGifTypeOthersViewHolder) {
                ((GboardGifTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof VideoTypeMineViewHolder) {
                ((VideoTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof VideoTypeOthersViewHolder) {
                ((VideoTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof AudioTypeMineViewHolder) {
                ((AudioTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof AudioTypeOthersViewHolder) {
                ((AudioTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof DocTypeMineViewHolder) {
                ((DocTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof DocTypeOthersViewHolder) {
                ((DocTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ContactTypeMineViewHolder) {
                ((ContactTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ContactTypeOthersViewHolder) {
                ((ContactTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof LocationTypeMineViewHolder) {
                ((LocationTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof LocationTypeOthersViewHolder) {
                ((LocationTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ReplyTypeMineViewHolder) {
                ((ReplyTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ReplyTypeOthersViewHolder) {
                ((ReplyTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ForwardedViewHolder) {
                ((ForwardedViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the live map, so the host can add or remove selections directly; rows show the
     * change only after they are bound again.
     */
    public HashMap<String, ScrambleMessage> getSelectedMessages() {
        return selectedMessages;
    }

    /**
     * Accepts null, in which case handleSelection treats every row as unselected.
     */
    public void setSelectedMessages(HashMap<String, ScrambleMessage> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    /**
     * Listeners read mClickHandler when tapped, so rows already bound use the new handler too.
     */
    public void setMessagesCallback(AdapterClickHandler handler) {
            this.mClickHandler = handler;

    }
    /**
     * Package-private read used by every bind branch that has an edit overlay.
     */
    boolean isEditMessages() {
        return editMessages;
    }

    /**
     * Takes effect on each row at its next bind.
     */
    public void setEditMessages(boolean bool) {
        this.editMessages = bool;
    }

    /**
     * Shows or hides the edit overlay on one holder; onBindViewHolder calls it with isEditMessages
     * for every holder type that has an overlay.
     */
    public void setEditMode(RecyclerView.ViewHolder holder, boolean showHideEditMode) {
        if (showHideEditMode) {
            setEditMode(holder);
        } else {
            removeEditMode(holder);
        }
    }


    /**
     * Makes the clickable overlay visible on any holder that has one; label and money holders have
     * none and are skipped.
     */
    private void setEditMode(RecyclerView.ViewHolder holder) {
        if (holder instanceof TextTypeMineViewHolder) {
            ((TextTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof TextTypeOthersViewHolder) {
            ((TextTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof QuoteTypeMineViewHolder) {
            ((QuoteTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof QuoteTypeOthersViewHolder) {
            ((QuoteTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ImageTypeMineViewHolder) {
            ((ImageTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ImageTypeOthersViewHolder) {
            ((ImageTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof GboardGifTypeMineViewHolder) {
            ((GboardGifTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof GboardGifTypeOthersViewHolder) {
            ((GboardGifTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof VideoTypeMineViewHolder) {
            ((VideoTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof VideoTypeOthersViewHolder) {
            ((VideoTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof AudioTypeMineViewHolder) {
            ((AudioTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof AudioTypeOthersViewHolder) {
            ((AudioTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof DocTypeMineViewHolder) {
            ((DocTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof DocTypeOthersViewHolder) {
            ((DocTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof LocationTypeMineViewHolder) {
            ((LocationTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof LocationTypeOthersViewHolder) {
            ((LocationTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ContactTypeMineViewHolder) {
            ((ContactTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ContactTypeOthersViewHolder) {
            ((ContactTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ReplyTypeMineViewHolder) {
            ((ReplyTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ReplyTypeOthersViewHolder) {
            ((ReplyTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ForwardedViewHolder) {
            ((ForwardedViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay; holders without one are skipped.
     */
    private void removeEditMode(RecyclerView.ViewHolder holder) {
        if (holder instanceof TextTypeMineViewHolder) {
            ((TextTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof TextTypeOthersViewHolder) {
            ((TextTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof QuoteTypeMineViewHolder) {
            ((QuoteTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof QuoteTypeOthersViewHolder) {
            ((QuoteTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ImageTypeMineViewHolder) {
            ((ImageTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ImageTypeOthersViewHolder) {
            ((ImageTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof GboardGifTypeMineViewHolder) {
            ((GboardGifTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof GboardGifTypeOthersViewHolder) {
            ((GboardGifTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof VideoTypeMineViewHolder) {
            ((VideoTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof VideoTypeOthersViewHolder) {
            ((VideoTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof AudioTypeMineViewHolder) {
            ((AudioTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof AudioTypeOthersViewHolder) {
            ((AudioTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof DocTypeMineViewHolder) {
            ((DocTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof DocTypeOthersViewHolder) {
            ((DocTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof LocationTypeMineViewHolder) {
            ((LocationTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof LocationTypeOthersViewHolder) {
            ((LocationTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ContactTypeMineViewHolder) {
            ((ContactTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ContactTypeOthersViewHolder) {
            ((ContactTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ReplyTypeMineViewHolder) {
            ((ReplyTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ReplyTypeOthersViewHolder) {
            ((ReplyTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ForwardedViewHolder) {
            // The forwarded holder checks for a missing overlay view before hiding it.
            ForwardedViewHolder holder1 = (ForwardedViewHolder) holder;
            if (holder1.clickableOverlayLayout != null) {
                holder1.clickableOverlayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Synchronous lookup through AppController; exactly one of the two callback methods runs
     * before this returns.
     */
    private void lookupStoryMessage(String storiesId, IScrambleStoriesCallback scrambleStoriesCallback) {
        ScrambleStories scrambleStories = AppController.getInstance()
                .findStoryById(storiesId);
        if (scrambleStories != null) {
            scrambleStoriesCallback.onSuccess(scrambleStories);
        } else {
            scrambleStoriesCallback.onQuotedMessageNull();
        }
    }

    /**
     * Synchronous as well: the quoted message is either passed to onSuccess or reported missing
     * before this method returns.
     */
    private void lookupQuoteMessage(String id, IScrambleMessageCallback callback) {
        ScrambleMessage scrambleMessage = AppController.getInstance()
                .findByMessageId(id);
        if (scrambleMessage != null) {
            callback.onSuccess(scrambleMessage);
        } else {
            callback.onQuotedMessageNull();
        }
    }

    /**
     * Fills the header and image of a story reply's quote box.
     */
    private void showStoriesMessage(ScrambleStories scrambleStories, TextView tvQuoteName,
                                    RoundedCornerImageView ivQuoteImage) {
        // The user's own story is labelled with the you string.
        if (scrambleStories.isMine()) {
            tvQuoteName.setText(mContext.getString(R.string.you));
        } else {
            // Another user's story is labelled with their name followed by the stories_text
            // string, joined by a space.
            tvQuoteName.setText(MessageFormat.format("{0} {1}", scrambleStories.getFromName(),
                    mContext.getString(R.string.stories_text)));
        }

        // With no story URL the image view is hidden; otherwise a small image loads through Utils.
        String storiesUrl = scrambleStories.getStoriesUrl();
        if (!TextUtils.isEmpty(storiesUrl)) {
            ivQuoteImage.setVisibility(View.VISIBLE);
            Utils.getUtils().loadSmallImage(ivQuoteImage.getContext(), storiesUrl, ivQuoteImage);
        } else {
            ivQuoteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a quote box from the quoted message: a sender name, a short text and, for media, an
     * icon or preview image chosen by media type.
     */
    private void showQuoteMessage(ScrambleMessage scrambleMessage, TextView tvQuoteName,
                                  AppCompatTextView tvQuoteMessage,
                                  RoundedCornerImageView ivQuoteImage) {
        if (scrambleMessage.isMine()) {
            tvQuoteName.setText(mContext.getString(R.string.you));
        } else {
            // The sender id has its domain removed by StringHelper.removeDomain before the contact
            // lookup by uid.
            String fromJabberId = scrambleMessage.getMessageFrom();
            ScrambleContact scrambleContact = AppController.getInstance()
                    .findScrambleContactByUid(StringHelper.removeDomain(fromJabberId));
            if (scrambleContact != null) {
                tvQuoteName.setText(scrambleContact.getName());
            }
        }
        // For media the image view is shown first; the location and fallback branches may hide it
        // again.
        if (scrambleMessage.isMedia()) {
            ivQuoteImage.setVisibility(View.VISIBLE);
            // Images and videos reuse the chat thumbnail loader, so a quote preview takes part in
            // the same token check as chat rows.
            if (scrambleMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()
                    || scrambleMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                loadImageMediaFromUrl(scrambleMessage, ivQuoteImage);
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            } else if (scrambleMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                String mediaUrl = scrambleMessage.getMediaPath();
                String localSavePath = scrambleMessage.getMediaLocalPath();
                // A local GIF copy is preferred over the remote path.
                if (!TextUtils.isEmpty(localSavePath)) {
                    loadGifMedia(localSavePath, ivQuoteImage);
                } else if (!TextUtils.isEmpty(mediaUrl)) {
                    loadGifMediaFromUrl(mediaUrl, ivQuoteImage);
                }
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            } else if (scrambleMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()
                    || scrambleMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                // Audio and documents show a file-type icon and the file name, so a path ending in
                // report.pdf shows report.pdf.
                String mediaUrl = scrambleMessage.getMediaPath();
                if (!TextUtils.isEmpty(mediaUrl)) {
                    String fileBaseName = FilenameUtils.getName(mediaUrl);
                    ivQuoteImage.setImageResource(FileHelper
                            .getFileIcon(fileBaseName));
                    tvQuoteMessage.setText(fileBaseName);
                }
            } else if (scrambleMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                // Contacts show a fixed icon and the contact string resource, not the contact's
                // own name.
                ivQuoteImage.setImageResource(R.drawable.ic_contacts);
                tvQuoteMessage.setText(mContext.getString(R.string.contact));
            } else if (scrambleMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                // Latitude and longitude are stored as strings. When either is missing no map is
                // shown; a non-numeric value still makes parseDouble throw.
                if (!TextUtils.isEmpty(scrambleMessage.getLat()) && !TextUtils.isEmpty(scrambleMessage.getLng())) {
                    double lat = Double.parseDouble(scrambleMessage.getLat());
                    double lng = Double.parseDouble(scrambleMessage.getLng());
                    loadImage(lat, lng, ivQuoteImage, null, null);
                } else {
                    ivQuoteImage.setVisibility(View.GONE);
                }
                tvQuoteMessage.setText(mContext.getString(R.string.location));
            } else {
                ivQuoteImage.setVisibility(View.GONE);
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            }
        } else {
            ivQuoteImage.setVisibility(View.GONE);
            tvQuoteMessage.setText(scrambleMessage.getMessageBody());
        }
    }

    /**
     * Holder for view types 47 and 48. A single bubble, parentLinearLayoutYou, serves both sides;
     * the media section covers image, GIF, video and location forwards, and the file section
     * covers audio, contact and document ones.
     */
    private static class ForwardedViewHolder extends RecyclerView.ViewHolder {
        EmojiTextView tvMessage;
        AppCompatTextView tvDateHeader;
        TextView tvForwardedMessage;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        LinearLayout parentLinearLayoutYou;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        FrameLayout mediaLayout;
        LinearLayout fileLayout;
        RoundedCornerImageView ivChatImage;
        AppCompatImageView videoFilm;
        AppCompatImageView btnPlay;
        AppCompatImageView markerYou;
        AppCompatImageView ovalBackground;
        /**
         * Play button for audio forwards; the same view shows the contact or file icon for other
         * forwards that use the file section.
         */
        AppCompatImageView imgPlay;
        TextView txtFilename;
        TextView txtDuration;
        TextView txtFileSize;
        /**
         * Seek bar handed to the shared player when an audio forward is played.
         */
        SeekBar seekBar;

        public ForwardedViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessage = itemLayoutView.findViewById(R.id.tvMessage);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.tvForwardedMessage = itemLayoutView.findViewById(R.id.tvForwardedMessage);
            this.messageTimeTextViewYou = itemLayoutView.findViewById(R.id.messageTimeTextViewYou);
            this.messageStatusImageViewYou = itemLayoutView.findViewById(R.id.messageStatusImageViewYou);
            this.parentLinearLayoutYou = itemLayoutView.findViewById(R.id.parentLinearLayoutYou);
            messageStarView = itemLayoutView.findViewById(R.id.messageStarView);
            this.clickableOverlayLayout = itemLayoutView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemLayoutView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemLayoutView.findViewById(R.id.rowSelectionLayout);

            mediaLayout = itemLayoutView.findViewById(R.id.mediaLayout);
            fileLayout = itemLayoutView.findViewById(R.id.fileLayout);
            ivChatImage = itemLayoutView.findViewById(R.id.ivChatImage);
            videoFilm = itemLayoutView.findViewById(R.id.videoFilm);
            btnPlay = itemLayoutView.findViewById(R.id.btnPlay);
            markerYou = itemLayoutView.findViewById(R.id.markerYou);
            ovalBackground = itemLayoutView.findViewById(R.id.ovalBackground);
            imgPlay = itemLayoutView.findViewById(R.id.imgPlay);
            txtFilename = itemLayoutView.findViewById(R.id.txtFilename);
            txtDuration = itemLayoutView.findViewById(R.id.txtDuration);
            txtFileSize = itemLayoutView.findViewById(R.id.txtFileSize);
            seekBar = itemLayoutView.findViewById(R.id.seekBar);
        }
    }

    /**
     * Holder for codes 30 and 50. It has no edit overlay or selection views, which is why the edit
     * and selection helpers have no branch for it.
     */
    private static class MoneyTypeOthersViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageThem;
        AppCompatTextView tvDateHeader, currencyView;
        /**
         * Shown only for incoming requests; decline reports the position captured at bind.
         */
        AppCompatButton btnPayNow, btnDecline;
        LinearLayout buttonsLayout;

        AppCompatTextView txtTransactionType, txtTransactionAmount, txtTransactionRemarks, txtTransactionId, txtInvoiceLink;
        TextView messageTimeTextViewThem;
        LinearLayout parentLinearLayoutThem;
        AppCompatImageView messageStarView;

        public MoneyTypeOthersViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessageThem = itemLayoutView.findViewById(R.id.tvMessageThem);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.currencyView = itemLayoutView.findViewById(R.id.currencyView);
            this.btnPayNow = itemLayoutView.findViewById(R.id.btnPayNow);
            this.btnDecline = itemLayoutView.findViewById(R.id.btnDecline);

            this.buttonsLayout = itemLayoutView.findViewById(R.id.buttonsLayout);

            this.txtTransactionType = itemLayoutView.findViewById(R.id.txtTransactionType);
            this.txtTransactionAmount = itemLayoutView.findViewById(R.id.txtTransactionAmount);
            this.txtTransactionRemarks = itemLayoutView.findViewById(R.id.txtTransactionRemarks);
            this.txtTransactionId = itemLayoutView.findViewById(R.id.txtTransactionId);
            this.txtInvoiceLink = itemLayoutView.findViewById(R.id.txtInvoiceLink);

            this.messageTimeTextViewThem = itemLayoutView.findViewById(R.id.MessageTimeTextViewThem);
            this.parentLinearLayoutThem = itemLayoutView.findViewById(R.id.parentLinearLayoutThem);
            this.messageStarView = itemLayoutView.findViewById(R.id.messageStarView);

        }
    }

    /**
     * Holder for codes 29 and 49, with a cancel button for own requests and the scheduled mark;
     * like the incoming money holder it has no edit or selection views.
     */
    private static class MoneyTypeMineViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageYou;
        AppCompatTextView tvDateHeader, currencyView;

        AppCompatTextView txtTransactionType, txtTransactionAmount, txtTransactionRemarks, txtTransactionId, txtInvoiceLink;
        AppCompatButton btnCancel;
        AppCompatImageView scheduleMsgWatch;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutYou;

        public MoneyTypeMineViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessageYou = itemLayoutView.findViewById(R.id.tvMessageYou);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.currencyView = itemLayoutView.findViewById(R.id.currencyView);

            this.txtTransactionType = itemLayoutView.findViewById(R.id.txtTransactionType);
            this.txtTransactionAmount = itemLayoutView.findViewById(R.id.txtTransactionAmount);
            this.txtTransactionRemarks = itemLayoutView.findViewById(R.id.txtTransactionRemarks);
            this.txtTransactionId = itemLayoutView.findViewById(R.id.txtTransactionId);
            this.txtInvoiceLink = itemLayoutView.findViewById(R.id.txtInvoiceLink);

            this.btnCancel = itemLayoutView.findViewById(R.id.btnCancel);
            this.scheduleMsgWatch = itemLayoutView.findViewById(R.id.scheduleMsgWatch);
            this.messageTimeTextViewYou = itemLayoutView.findViewById(R.id.messageTimeTextViewYou);
            this.messageStatusImageViewYou = itemLayoutView.findViewById(R.id.messageStatusImageViewYou);
            this.messageStarView = itemLayoutView.findViewById(R.id.messageStarView);
            this.parentLinearLayoutYou = itemLayoutView.findViewById(R.id.parentLinearLayoutYou);
        }
    }

    // Nested view holder classes that bind the row layouts for each message type and their views.


    private static class TextTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        AppCompatImageView messageEditView;
        /**
         * Container for the link preview; the binder empties it on each bind before it may add a
         * new LinkView.
         */
        FrameLayout linkContent;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public TextTypeOthersViewHolder(View v) {

            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            messageEditView = v.findViewById(R.id.messageEditView);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            linkContent = v.findViewById(R.id.linkContent);
        }

    }

    /**
     * Holder for code 46, outgoing quotes. quoteMessageLayout is the tappable quote box that
     * showQuoteMessage fills.
     */
    private static class QuoteTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        TextView quoteMessageFromName;
        EmojiTextView tvMessageYou, quoteMessageText;
        AppCompatTextView tvDateHeader;
        LinearLayout quoteMessageLayout;
        AppCompatImageView scheduleMsgWatch;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;
        RoundedCornerImageView quoteMediaMessage;

        public QuoteTypeMineViewHolder(View v) {
            super(v);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            quoteMessageFromName = v.findViewById(R.id.quoteMessageFromName);
            quoteMessageText = v.findViewById(R.id.quoteMessageText);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for code 45, incoming quotes; the same quote box as the outgoing holder, without
     * delivery or scheduled views.
     */
    private static class QuoteTypeOthersViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        EmojiTextView tvMessageThem, quoteMessageText;
        TextView messageTimeTextViewThem;
        LinearLayout quoteMessageLayout;
        RoundedCornerImageView quoteMediaMessage;
        TextView quoteMessageFromName;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public QuoteTypeOthersViewHolder(View v) {
            super(v);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            messageStarView = v.findViewById(R.id.messageStarView);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            quoteMessageFromName = v.findViewById(R.id.quoteMessageFromName);
            quoteMessageText = v.findViewById(R.id.quoteMessageText);
        }

    }

    /**
     * Holder for code 55, outgoing story replies; the quote box shows the story owner's label and
     * image through showStoriesMessage.
     */
    private static class ReplyTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        TextView replyMessageFromName;
        EmojiTextView tvMessageYou;
        AppCompatTextView replyMessageText;
        AppCompatTextView tvDateHeader;
        LinearLayout quoteMessageLayout;
        AppCompatImageView scheduleMsgWatch;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;
        RoundedCornerImageView quoteMediaMessage;

        public ReplyTypeMineViewHolder(View v) {
            super(v);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            replyMessageFromName = v.findViewById(R.id.replyMessageFromName);
            replyMessageText = v.findViewById(R.id.replyMessageText);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for code 56, incoming story replies.
     */
    private static class ReplyTypeOthersViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        EmojiTextView tvMessageThem;
        AppCompatTextView replyMessageText;
        TextView messageTimeTextViewThem;
        LinearLayout quoteMessageLayout;
        RoundedCornerImageView quoteMediaMessage;
        TextView replyMessageFromName;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public ReplyTypeOthersViewHolder(View v) {
            super(v);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            messageStarView = v.findViewById(R.id.messageStarView);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            replyMessageFromName = v.findViewById(R.id.replyMessageFromName);
            replyMessageText = v.findViewById(R.id.replyMessageText);
        }

    }

    /**
     * Holder for codes 21 and 54; a single text view carries the body.
     */
    private static class LabelTypeViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvLabel;


        public LabelTypeViewHolder(View v) {
            super(v);
            tvLabel = v.findViewById(R.id.tvLabel);
        }

    }

    /**
     * Holder for code 35, incoming locations, with map, marker, progress bar and the locLayout
     * hidden on deleted rows.
     */
    private static class LocationTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        AppCompatImageView markerOther;
        ProgressBar progressBarOther;
        FrameLayout locLayout;
        ImageView imgMapOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public LocationTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            markerOther = v.findViewById(R.id.markerOther);
            progressBarOther = v.findViewById(R.id.progressOther);
            imgMapOther = v.findViewById(R.id.imgMapOther);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            locLayout = v.findViewById(R.id.locLayout);

        }
    }

    /**
     * Holder for code 32, outgoing audio; seekBarYou, txtDurationYou and imgPlayYou are handed to
     * the shared player on play.
     */
    private static class AudioTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        LinearLayout audioLayout;
        AppCompatTextView tvDateHeader;
        AppCompatImageView scheduleMsgWatch;
        TextView tvMessageYou;
        ImageView messageStatusImageViewYou;
        ProgressBar progressBarYou;
        ImageView retryUploadBtn;
        TextView txtDurationYou;
        ImageView imgPlayYou;
        TextView messageTimeTextViewYou;
        AppCompatImageView messageStarView;
        SeekBar seekBarYou;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public AudioTypeMineViewHolder(View v) {
            super(v);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            progressBarYou = v.findViewById(R.id.progressYou);
            retryUploadBtn = v.findViewById(R.id.retryBtn);
            messageStarView = v.findViewById(R.id.messageStarView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            seekBarYou = v.findViewById(R.id.seekBarYou);
            txtDurationYou = v.findViewById(R.id.txtDurationYou);
            imgPlayYou = v.findViewById(R.id.imgPlayYou);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            audioLayout = v.findViewById(R.id.audioLayout);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for code 27, incoming audio, with a download retry button under R.id.retryBtn.
     */
    private static class AudioTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        LinearLayout audioLayout;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem;
        TextView txtDurationOther;
        ImageView imgPlayOther;
        TextView messageTimeTextViewThem;
        ProgressBar progressBarOther;
        ImageView retryDownloadBtn;
        AppCompatImageView messageStarView;
        SeekBar seekBarOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public AudioTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            progressBarOther = v.findViewById(R.id.progressOther);
            retryDownloadBtn = v.findViewById(R.id.retryBtn);
            messageStarView = v.findViewById(R.id.messageStarView);
            seekBarOther = v.findViewById(R.id.seekBarOther);
            txtDurationOther = v.findViewById(R.id.txtDurationOther);
            imgPlayOther = v.findViewById(R.id.imgPlayOther);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            audioLayout = v.findViewById(R.id.audioLayout);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for code 43, incoming GIFs.
     */
    private static class GboardGifTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        ImageView ivChatImageOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public GboardGifTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            ivChatImageOther = v.findViewById(R.id.iv_chat_imageOther);
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }
    }

    /**
     * Holder for code 44, outgoing GIFs, with the scheduled mark and delivery icon.
     */
    private static class GboardGifTypeMineViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutYou;
        AppCompatImageView scheduleMsgWatch;
        AppCompatTextView tvDateHeader;
        TextView tvMessageYou, messageTimeTextViewYou;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public GboardGifTypeMineViewHolder(View v) {
            super(v);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            ivChatImageYou = v.findViewById(R.id.iv_chat_imageYou);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }
    }

    /**
     * Holder for code 38, outgoing videos; videoLayout wraps the thumbnail and is hidden on
     * deleted rows.
     */
    private static class VideoTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ImageView retryUploadBtn;
        LinearLayout parentLinearLayoutYou;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        FrameLayout videoLayout;
        ProgressBar progressBarYou;

        public VideoTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            videoLayout = (FrameLayout)itemView.findViewById(R.id.videoLayout);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            ivChatImageYou = (ImageView)itemView.findViewById(R.id.iv_chat_imageYou);
            progressBarYou = (ProgressBar) itemView.findViewById(R.id.progressYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
        }
    }

    /**
     * Holder for code 37, incoming videos; it has no retry button.
     */
    private static class VideoTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView ivChatImageOther;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        FrameLayout videoLayout;
        ProgressBar progressBarOther;

        public VideoTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            ivChatImageOther = (ImageView)itemView.findViewById(R.id.iv_chat_imageOther);
            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            videoLayout = (FrameLayout)itemView.findViewById(R.id.videoLayout);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            progressBarOther = (ProgressBar) itemView.findViewById(R.id.progressOther);
        }
    }

    /**
     * Holder for code 26, outgoing documents; docLayout holds the icon, name and size and is
     * hidden on deleted rows.
     */
    private static class DocTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, imgDocumentIconYou;
        TextView txtFilenameYou, txtFilesizeYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        ImageView retryUploadBtn;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        LinearLayout docLayout;

        public DocTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            imgDocumentIconYou = (ImageView)itemView.findViewById(R.id.imgDocumentIconYou);
            progressBarYou = (ProgressBar) itemView.findViewById(R.id.progressYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtFilenameYou = (TextView)itemView.findViewById(R.id.txtFilenameYou);
            txtFilesizeYou = (TextView)itemView.findViewById(R.id.txtFilesizeYou);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            docLayout = (LinearLayout)itemView.findViewById(R.id.docLayout);
        }
    }
    /**
     * Holder for code 34, outgoing contacts.
     */
    private static class ContactTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou;
        TextView txtContactNameYou, txtContactPhoneYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        LinearLayout parentLinearLayoutYou;
        LinearLayout contactLayout;
        AppCompatButton btnViewContact;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public ContactTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            txtContactNameYou = (TextView)itemView.findViewById(R.id.txtContactNameYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtContactPhoneYou = (TextView)itemView.findViewById(R.id.txtContactPhoneYou);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            contactLayout = (LinearLayout)itemView.findViewById(R.id.contactLayout);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            btnViewContact = (AppCompatButton) itemView.findViewById(R.id.btnViewContact);
        }
    }

    /**
     * Holder for code 33, incoming contacts.
     */
    private static class ContactTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;

        TextView txtContactNameOther, txtContactPhoneOther;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutThem;
        LinearLayout contactLayout;
        AppCompatButton btnViewContact;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        public ContactTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            txtContactNameOther = (TextView)itemView.findViewById(R.id.txtContactNameOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtContactPhoneOther = (TextView)itemView.findViewById(R.id.txtContactPhoneOther);
            contactLayout = (LinearLayout)itemView.findViewById(R.id.contactLayout);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            btnViewContact = (AppCompatButton) itemView.findViewById(R.id.btnViewContact);
        }
    }

    /**
     * Holder for code 36, outgoing locations.
     */
    private static class LocationTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, imgMapYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        AppCompatImageView markerYou;
        FrameLayout locLayout;
        View clickableOverlayLayout,selectionOverlay, rowSelectionLayout;

        public LocationTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            imgMapYou = (ImageView)itemView.findViewById(R.id.imgMapYou);
            markerYou = (AppCompatImageView) itemView.findViewById(R.id.markerYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            progressBarYou = (ProgressBar)itemView.findViewById(R.id.progressYou);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            locLayout = (FrameLayout) itemView.findViewById(R.id.locLayout);
        }
    }

    /**
     * Holder for code 25, incoming documents.
     */
    private static class DocTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView imgDocumentIconOther;
        TextView txtFilenameOther, txtFilesizeOther;
        AppCompatImageView messageStarView;
        ProgressBar progressBarOther;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        LinearLayout docLayout;

        public DocTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.mesageTimeTextViewThem);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            imgDocumentIconOther = (ImageView)itemView.findViewById(R.id.imgDocumentIconOther);
            progressBarOther = (ProgressBar)itemView.findViewById(R.id.progressOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtFilenameOther = (TextView)itemView.findViewById(R.id.txtFilenameOther);
            txtFilesizeOther = (TextView) itemView.findViewById(R.id.txtFilesizeOther);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            docLayout = (LinearLayout)itemView.findViewById(R.id.docLayout);
        }
    }

    /**
     * Holder for code 24, outgoing images, with upload spinner and retry.
     */
    private static class ImageTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        ImageView retryUploadBtn;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public ImageTypeMineViewHolder(View itemView)   {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            ivChatImageYou = (ImageView)itemView.findViewById(R.id.iv_chat_imageYou);
            progressBarYou = (ProgressBar)itemView.findViewById(R.id.progressYou);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
        }
    }

    /**
     * Holder for code 28, outgoing text, with edited mark and link preview container.
     */
    private static class TextTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou;
        AppCompatImageView messageStarView, messageEditView, scheduleMsgWatch;
        LinearLayout parentLinearLayoutYou;
        FrameLayout linkContent;
        /**
         * clickableOverlayLayout is shown in edit mode and reports taps through onEditMessage,
         * selectionOverlay marks selected rows, and rowSelectionLayout carries the long-press
         * listener.
         */
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public TextTypeMineViewHolder(View itemView) {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            messageEditView = (AppCompatImageView)itemView.findViewById(R.id.messageEditView);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            linkContent = (FrameLayout) itemView.findViewById(R.id.linkContent);
        }
    }

    /**
     * Holder for code 23, incoming images, with download spinner and retry.
     */
    private static class ImageTypeOthersViewHolder extends RecyclerView.ViewHolder
    {

        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView ivChatImageOther;
        AppCompatImageView messageStarView;
        ImageView retryDownloadBtn;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        ProgressBar progressBarOther;

        public ImageTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            ivChatImageOther = (ImageView)itemView.findViewById(R.id.iv_chat_imageOther);
            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            retryDownloadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            progressBarOther = (ProgressBar) itemView.findViewById(R.id.progressOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        }
    }

    /**
     * Reports the holder's adapter position at the time of the press, which stays right when rows
     * above it are removed or inserted without a rebind.
     */
    private class MessageLongClickListener implements View.OnLongClickListener
    {
        /**
         * Keeps the holder rather than a position, so the position is worked out at press time.
         */
        private final RecyclerView.ViewHolder holder;
        public MessageLongClickListener(RecyclerView.ViewHolder holder)
        {
            this.holder = holder;
        }
        @Override
        public boolean onLongClick(View v)
        {
            //if in edit mode, can't select
            // View.isInEditMode() is true only inside a layout preview tool. On a device this
            // branch always runs and returns true, even when mClickHandler is null. Returning true
            // consumes the press, so no ordinary click follows it. This is not the adapter's own
            // edit state from isEditMessages().
            if(!v.isInEditMode())
            {
                if(mClickHandler != null)
                    mClickHandler.onMessageLongClick(holder.getAdapterPosition());

                return true;
            }
            return false;
        }
    }

}
