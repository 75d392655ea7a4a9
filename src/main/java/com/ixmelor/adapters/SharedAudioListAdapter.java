/*
 * Lists shared audio messages as rows showing the file name and size of each message's media.
 * ButterKnife.bind fills the fields of MyViewHolder. A tap on a row's audio layout hands that
 * row's ScrambleMessage to OnSharedAudioItemListener. The list belongs to the caller and is read
 * at bind time and again at tap time, so it must stay in step with notify calls.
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

import zalvovo.xmpp.database.entities.ScrambleMessage;

public class SharedAudioListAdapter extends RecyclerView.Adapter<SharedAudioListAdapter.MyViewHolder> {

    private List<ScrambleMessage> scrambleMessages;
    private OnSharedAudioItemListener onSharedAudioItemListener;

    public SharedAudioListAdapter(List<ScrambleMessage> scrambleMessages) {
        this.scrambleMessages = scrambleMessages;
        setHasStableIds(false);
    }

    /**
     * Must be set before any row can be tapped, because the tap handler calls the listener without
     * checking for null.
     */
    public void setOnClickListener(OnSharedAudioItemListener onSharedAudioItemListener) {
        this.onSharedAudioItemListener = onSharedAudioItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_audio_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ScrambleMessage message = getItem(holder.getAdapterPosition());
        // Tints the indeterminate progress drawable white on each bind.
        holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The retry button is hidden on every bind; nothing in this adapter shows it.
        holder.retryUploadBtn.setVisibility(View.GONE);

        // FilenameUtils.getName keeps only the text after the last slash or backslash; for
        // example, "media/audio/note.mp3" gives "note.mp3".
        String fileNameWithExtension = FilenameUtils.getName(message.getMediaPath());
        holder.txtFilenameYou.setText(fileNameWithExtension);
        holder.txtFileSizeYou.setText(message.getMediaFileSize());
    }

    @Override
    public int getItemCount() {
        return scrambleMessages.size();
    }

    private ScrambleMessage getItem(int position) {
        return scrambleMessages.get(position);
    }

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

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            audioLayout.setOnClickListener(view -> {
                // The position is read at tap time, so items inserted or removed since binding
                // still resolve to the right message; NO_POSITION is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onSharedAudioItemListener.onSharedAudioItemClick(scrambleMessages.get(position));
                }
            });
        }
    }


    public interface OnSharedAudioItemListener {
        void onSharedAudioItemClick(ScrambleMessage message);
    }
}
