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

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.api.responses.GetLinksMetadataTask;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.LinkView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.utils.DateFormatter;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ScrambleMessage> chatMessages;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private ImageView lastBtnPlayPressed;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    private TextView totalDuration;
    /**
     * This Handler is tied to the looper of the thread that builds the adapter, so the seek bar
     * updates run on that thread.
     */
    private Handler durationHandler = new Handler();
    private AdapterClickHandler mClickHandler;
    private boolean editMessages;
    private HashMap<String, ScrambleMessage> selectedMessages;

    public interface AdapterClickHandler {
        void onForwardMessageUserClick(ScrambleContact contact);

        void onPayNowClick(ScrambleMessage message);

        void onEditMessage(int position);

        void onDownloadRetryClick(ScrambleMessage message);

        void onUploadRetryClick(ScrambleMessage message);

        void onQuoteMessageClick(int messagePosition);

        void onMessageLongClick(int messagePosition);

        void onDeclineBtnClick(int position, ScrambleMessage message);

        void onCancelBtnClick(int position, ScrambleMessage message);

    }

    public ChatMessagesAdapter(AdapterClickHandler callback) {
        mContext = AppController.getInstance();
        this.mClickHandler = callback;
        selectedMessages = new HashMap<>();
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * getItemPosition returns the list size when no id matches, so the size check skips unknown
     * ids without touching the list.
     */
    public void updateStarredMessages(String messageId, boolean isStarred) {
        if (chatMessages != null && chatMessages.size() > 0) {
            int index = getItemPosition(messageId);
            if (chatMessages.size() > index) {
                ScrambleMessage message = chatMessages.get(index);
                message.setStarred(isStarred);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * mContext is the application context, not an Activity. That is why the intent needs
     * FLAG_ACTIVITY_NEW_TASK. If the Maps app is missing, the user gets a toast instead.
     */
    private void showDirections(String latitude, String longitude) {
        try {
            String geoUriString
                    = "google.navigation:q=" + latitude + "," + longitude;
            Uri mapUri = Uri.parse(geoUriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
        }
    }

    /**
     * Builds a fresh MediaPlayer on every call and prepares it synchronously. The seek bar works
     * in milliseconds: its max is the clip duration and its progress is the play position. Any
     * failure in setup or start puts the play icon back.
     */
    private void audioPlayer(File file, SeekBar seekBar, TextView totalDuration, ImageView btnPlay) {
        mediaPlayer = new MediaPlayer();
        try {
            String path = file.getPath();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (mediaPlayer.isPlaying()) {
                seekBar.setVisibility(View.VISIBLE);
                totalDuration.setVisibility(View.VISIBLE);
            }
            int mediaDuration = mediaPlayer.getDuration();
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setMax(mediaDuration);
            // The first countdown update runs after one second. After that the runnable reposts
            // itself every 100 ms.
            durationHandler.postDelayed(updateSeekBarTime, 1000);
            // When playback ends, the seek bar rewinds, the countdown stops and the full clip
            // length is shown again.
            mediaPlayer.setOnCompletionListener(mp -> {
                seekBar.setProgress(0);
                durationHandler.removeCallbacks(updateSeekBarTime);
                totalDuration.setText(Utils.getUtils().getMediaDuration(mediaDuration));
                btnPlay.setImageResource(R.drawable.ic_play_circle);
            });
        } catch (Exception e) {
            btnPlay.setImageResource(R.drawable.ic_play_circle);
        }
    }

    /**
     * Shows the remaining time as mm:ss. For example, a duration of 125000 ms at position 20000
     * leaves 105000 ms, which gives 1 minute and 45 seconds, so "01:45". Minutes are not wrapped,
     * so a 61-minute remainder reads "61:00". The runnable keeps reposting while mediaPlayer is
     * non-null. Only the completion listener removes it.
     */
    private Runnable updateSeekBarTime = new Runnable() {

        public void run() {
            //get current position
            if (mediaPlayer != null) {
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
     * Works as a play/stop toggle. If a clip is playing, it is reset and the previous row's icon
     * and countdown are restored. Pressing that same button again only stops playback. Pressing a
     * different button takes over the shared seek bar, countdown and button fields before starting
     * the new file.
     */
    private void btnPlayAction(SeekBar seekBar, File localUrl, TextView totalDuration,
                               ImageView btnPlay) {
        //Check if Audio File is already playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            lastBtnPlayPressed.setImageResource(R.drawable.ic_play_circle);
            this.totalDuration.setVisibility(View.GONE);
            if (lastBtnPlayPressed == btnPlay) {
                return;
            }
        }
        this.seekBar = seekBar;
        this.totalDuration = totalDuration;
        this.lastBtnPlayPressed = btnPlay;
        btnPlay.setImageResource(R.drawable.ic_pause);
        audioPlayer(localUrl, this.seekBar, this.totalDuration, btnPlay);
    }

    /**
     * Switches the progress bar off and the map frame on before the request is made. Either view
     * may be null. DiskCacheStrategy.ALL keeps both the fetched and the decoded bitmap on disk.
     */
    private void loadImage(double latitude, double longitude, ImageView imageView, AppCompatImageView mapImage,
                           ProgressBar progressBar) {
        String staticLink = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_MAPS_API_KEY",
                String.valueOf(latitude), String.valueOf(longitude));
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (mapImage != null)
            mapImage.setVisibility(View.VISIBLE);
        BeetGlide.with(imageView.getContext())
                .asBitmap()
                .load(staticLink)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.map_dummy)
                .into(imageView);
    }

    private ScrambleMessage getItem(int position) {
        return chatMessages.get(position);
    }

    /**
     * Returns the index of the first message with this id, or chatMessages.size() when there is
     * none. Callers must check the result against the size.
     */
    public int getItemPosition(String messageId) {
        int result = 0;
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
     * falls through to null. Some codes share a layout: 47 and 48, 29 and 49, 30 and 50. Code 54
     * uses the label layout with the plain others holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 43:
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


            case 54:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_type_label, parent, false);
                return new TextTypeOthersViewHolder(view);

        }

        return null;
    }

    /**
     * Checks the local metadata cache first and returns early on a hit. If the lookup throws, the
     * container is hidden and the code falls through to a network fetch.
     */
    private void bindLinkView(FrameLayout flLinkContainer, LinkView linkView, String link) {
        linkView.setAspectRatio(1.33F);
        try {
            LinksMetadata linksMetadata = AppController.getInstance().findMetaDatByLink(link);
            if (linksMetadata != null) {
                flLinkContainer.setVisibility(View.VISIBLE);
                linkView.show();
                linkView.bind(linksMetadata, false);
                return;
            }
        } catch (Exception e) {
            flLinkContainer.setVisibility(View.GONE);
        }

        // Runs on the thread pool executor so fetches for several rows run in parallel instead of
        // queueing one by one. A fetched result is stored so the next bind hits the cache. A
        // failed insert is ignored. A null result hides the preview.
        new GetLinksMetadataTask(link, linkMetadata -> {
            if (linkMetadata != null) {
                flLinkContainer.setVisibility(View.VISIBLE);
                linkView.show();
                linkView.bind(linkMetadata, false);
                try {
                    AppController.getInstance().linkInsert(linkMetadata);
                } catch (Exception e) {
                }
            } else {
                linkView.hide();
                flLinkContainer.setVisibility(View.GONE);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Both indices must be greater than zero, so a span starting at index 0 is never applied. If
     * the indices fall outside the text, setSpan throws. That is swallowed, and the text is set
     * again without the link.
     */
    private void forwardUser(TextView contentText, int forwardedFromStartIndex,
                             int forwardedFromEndIndex, ScrambleContact scrambleContact) {

        if (contentText != null &&
                forwardedFromStartIndex > 0 &&
                forwardedFromEndIndex > 0) {

            Spannable spanText = new SpannableString(contentText.getText());
            // The ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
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
     * The date text is set even when the header is hidden.
     */
    private void showDateHeader(AppCompatTextView textView, boolean show, Date date) {
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        String dateString = DateFormatter.getDateHeaderDate(date);
        textView.setText(dateString);
    }


}
