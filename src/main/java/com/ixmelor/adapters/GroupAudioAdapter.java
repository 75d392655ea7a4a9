/*
 * Lists a group's shared audio messages, showing each file's name and size. Rows come from
 * shared_audio_list_item, and ButterKnife fills their view fields. Binding sets the two texts,
 * tints the progress spinner and hides the retry button. A tap on a row's audio layout passes the
 * whole ScrambleGroupMessage to the listener.
 */
package com.ixmelor.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.R;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public class GroupAudioAdapter extends RecyclerView.Adapter<GroupAudioAdapter.MyViewHolder> {
    private List<ScrambleGroupMessage> scrambleMessages;
    /**
     * Read when a row is tapped, not when it is bound, so it can be set after the adapter is
     * attached.
     */
    private GroupAudioAdapter.OnGroupSharedAudioItemListener onSharedAudioItemListener;

    public GroupAudioAdapter(List<ScrambleGroupMessage> scrambleMessages) {
        this.scrambleMessages = scrambleMessages;
        setHasStableIds(false);
    }

    public void setOnClickListener(GroupAudioAdapter.OnGroupSharedAudioItemListener onSharedAudioItemListener) {
        this.onSharedAudioItemListener = onSharedAudioItemListener;
    }

    @Override
    public GroupAudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_audio_list_item, parent, false);

        return new GroupAudioAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GroupAudioAdapter.MyViewHolder holder, int position) {
        ScrambleGroupMessage message = getItem(holder.getAdapterPosition());

        // SRC_IN keeps the spinner's shape and replaces its colour with white.
        holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Retry is hidden on every bind, so a recycled row never shows it.
        holder.retryUploadBtn.setVisibility(View.GONE);
        String filename;

        // FilenameUtils.getName keeps the text after the last / or \, e.g. "x/y/song.mp3" gives
        // "song.mp3"; a null path gives null.
        filename = FilenameUtils.getName(message.getMediaPath());

        holder.txtFilenameYou.setText(filename);
        holder.txtFileSizeYou.setText(message.getMediaFileSize());
    }

    @Override
    public int getItemCount() {
        return scrambleMessages.size();
    }

    private ScrambleGroupMessage getItem(int position) {
        return scrambleMessages.get(position);
    }

    /**
     * Declared as an inner class so the click handler can read the adapter's list and listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPlayYou)
        ImageView imgPlayYou;
        @BindView(R.id.progressYou)
        ProgressBar progressBarYou;
        @BindView(R.id.txtFilesizeYou)
        TextView txtFileSizeYou;
        @BindView(R.id.txtDurationYou)
        TextView txtDurationYou;
        @BindView(R.id.audioLayout)
        LinearLayout audioLayout;
        @BindView(R.id.txtFilenameYou)
        TextView txtFilenameYou;
        @BindView(R.id.seekBarYou)
        SeekBar seekBarYou;
        @BindView(R.id.retryBtn)
        ImageView retryUploadBtn;

        MyViewHolder(View view) {
            super(view);
            // Must run before the click listener is attached, because audioLayout stays null until
            // the binding fills it.
            ButterKnife.bind(this, view);

            audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the current adapter position; a tap during a layout change is dropped.
                    // The listener has to be set before the first tap.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onSharedAudioItemListener.onSharedAudioItemClick(scrambleMessages.get(position));
                    }
                }
            });

        }

    }

    public interface OnGroupSharedAudioItemListener {
        void onSharedAudioItemClick(ScrambleGroupMessage message);
    }
}
