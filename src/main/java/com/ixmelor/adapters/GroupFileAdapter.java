/*
 * Lists a group's shared files with a type icon, file name and size. Rows come from
 * shared_files_list_item, and ButterKnife fills their view fields. The name and icon come from the
 * message's remote media path. A tap on the document layout reports the message's local path to
 * OnGroupSharedFileItemListener.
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

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.helper.FileHelper;

public class GroupFileAdapter extends RecyclerView.Adapter<GroupFileAdapter.MyViewHolder> {
    private List<ScrambleGroupMessage> scrambleGroupMessages;
    /**
     * Package-private field, read each time a row is tapped.
     */
    OnGroupSharedFileItemListener mListener;

    public GroupFileAdapter(List<ScrambleGroupMessage> scrambleGroupMessages) {
        this.scrambleGroupMessages = scrambleGroupMessages;
        setHasStableIds(false);
    }

    public void setOnClickListener(OnGroupSharedFileItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public GroupFileAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_files_list_item, parent, false);

        return new GroupFileAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GroupFileAdapter.MyViewHolder holder, int position) {
        ScrambleGroupMessage message = getItem(position);
        // Starts empty so the else branch blanks any name left in a recycled row.
        String filename = "";

        String media = message.getMediaPath();
        // With an empty remote path, the name and icon are cleared. The size is still
        // set.
        if (!TextUtils.isEmpty(media)) {
            filename = FilenameUtils.getName(media);
            holder.txtFilenameOther.setText(filename);
            // getFileIcon returns a drawable resource id chosen from the file name.
            holder.imgDocumentIconOther.setImageResource(FileHelper.getFileIcon(filename));

        } else {
            holder.txtFilenameOther.setText(filename);
            holder.imgDocumentIconOther.setImageDrawable(null);
        }
        // Set in both branches, so a row never keeps the size of its previous message.
        holder.txtFilesizeOther.setText(message.getMediaFileSize());
    }

    @Override
    public int getItemCount() {
        return scrambleGroupMessages.size();
    }

    private ScrambleGroupMessage getItem(int position) {
        return scrambleGroupMessages.get(position);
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

        MyViewHolder(View view) {
            super(view);
            // Must come before the click listener below, because docLayout is null until
            // ButterKnife binds it.
            ButterKnife.bind(this, view);


            // Reports getMediaLocalPath, not the remote path the shown name came from. Taps
            // before the listener is set are ignored.
            docLayout.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onSharedFileClick(scrambleGroupMessages.get(pos).getMediaLocalPath());
                }
            });
        }


    }

    public interface OnGroupSharedFileItemListener {
        void onSharedFileClick(final String filePath);
    }
}
