/*
 * Lists shared document messages with a file name, a type icon and a size. ButterKnife fills the
 * views of MyViewHolder, and onBindViewHolder derives the name and icon from the message's media
 * path. A tap on the row reports the message's local media path to OnSharedFileItemListener. The
 * message list belongs to the caller and is held by reference.
 */
package com.ixmelor.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.R;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.helper.FileHelper;

public class SharedFilesListAdapter extends RecyclerView.Adapter<SharedFilesListAdapter.MyViewHolder> {

    private List<ScrambleMessage> scrambleMessages;
    OnSharedFileItemListener mListener;

    public SharedFilesListAdapter(List<ScrambleMessage> scrambleMessages) {
        this.scrambleMessages = scrambleMessages;
        setHasStableIds(false);
    }

    /**
     * Must be set before rows are tapped, because the tap handler calls it without checking for
     * null.
     */
    public void setOnClickListener(OnSharedFileItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_files_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ScrambleMessage scrambleMessage = getItem(holder.getAdapterPosition());
        // Name and icon need a media path and are cleared without one. The size is set either way.
        if (!TextUtils.isEmpty(scrambleMessage.getMediaPath())) {
            // For "docs/report.pdf" this gives "report.pdf", and FileHelper picks the icon
            // resource from that same name.
            String fileNameWithExtension = FilenameUtils.getName(scrambleMessage.getMediaPath());
            holder.txtFilenameOther.setText(fileNameWithExtension);
            int fileIcon = FileHelper.getFileIcon(fileNameWithExtension);
            holder.imgDocumentIconOther.setImageResource(fileIcon);
        } else {
            // Clearing the text and image here stops a recycled row from keeping the previous
            // file's name and icon.
            holder.txtFilenameOther.setText(null);
            holder.imgDocumentIconOther.setImageDrawable(null);
        }
        holder.txtFilesizeOther.setText(scrambleMessage.getMediaFileSize());
    }

    @Override
    public int getItemCount() {
        return scrambleMessages.size();
    }

    private ScrambleMessage getItem(int position) {
        return scrambleMessages.get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgDocumentIconOther)
        ImageView imgDocumentIconOther;
        @BindView(R.id.txtFilenameOther)
        TextView txtFilenameOther;
        @BindView(R.id.txtFilesizeOther)
        TextView txtFilesizeOther;
        @BindView(R.id.docLayout)
        LinearLayout docLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            docLayout.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The listener receives getMediaLocalPath, a different field from the media
                    // path used for the displayed name; the position is read at tap time and
                    // NO_POSITION is skipped.
                    mListener.onSharedFileClick(scrambleMessages.get(position).getMediaLocalPath());
                }
            });
        }
    }

    public interface OnSharedFileItemListener {
        void onSharedFileClick(String mediaLocalPath);
    }
}
