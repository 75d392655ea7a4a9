/*
 * Shows a group's shared images and videos as 150-pixel center-cropped thumbnails, with a play
 * icon over videos. Binding prefers the local file, then the remote path (decoded as a GIF when
 * the name contains ".gif"), and otherwise shows the placeholder. Tapping a thumbnail opens
 * ImageViewActivity_ with the same path and a video flag, started as a new task.
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public class GroupMediaAdapter extends RecyclerView.Adapter<GroupMediaAdapter.MyViewHolder> {
    /**
     * The context comes from AppController.getInstance(), not from the caller. Starting an
     * activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which the click handler
     * sets.
     */
    private Context context = AppController.getInstance();
    private List<ScrambleGroupMessage> scrambleGroupMessages;

    private GroupMediaAdapterOnClickListener mListener;

    public void setOnClickListener(GroupMediaAdapterOnClickListener groupMediaAdapterOnClickListener) {
        this.mListener = groupMediaAdapterOnClickListener;
    }

    public interface GroupMediaAdapterOnClickListener {
        void onCancelClick(int position);
    }

    public GroupMediaAdapter(List<ScrambleGroupMessage> scrambleGroupMessages) {
        this.scrambleGroupMessages = scrambleGroupMessages;
        setHasStableIds(false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_media_list_iteml, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ScrambleGroupMessage message = getItem(position);
        int mediaType = message.getMediaType();
        String mediaLocal = message.getMediaLocalPath();
        String media = message.getMediaPath();
        if (!TextUtils.isEmpty(mediaLocal)) {
            // thumbnail(0.5f) shows a half-size version first. override(150) asks for a 150x150
            // target, and centerCrop fills it by cropping the longer side.
            BeetGlide.with(context.getApplicationContext()).load(new File(mediaLocal)).thumbnail(0.5f).placeholder(R.drawable.image_placeholder)
                    .override(150).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        } else if (!TextUtils.isEmpty(media)) {
            String filename = media.substring(media.lastIndexOf('/') + 1);
            if (filename.contains(".gif")) {
                // The GIF branch uses no thumbnail request; it only sizes and crops the animation.
                BeetGlide.with(context.getApplicationContext()).asGif().load(media).override(150).centerCrop().placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            } else
                BeetGlide.with(context.getApplicationContext()).load(media).thumbnail(0.5f).override(150).centerCrop().placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        } else {
            // Cancels any load pending from the recycled row before the placeholder is set, so an
            // older image cannot replace it afterwards.
            BeetGlide.with(context.getApplicationContext()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.image_placeholder);
        }
        // Video is detected by comparing against the enum's ordinal, so the stored mediaType must
        // follow MediaTypes' declaration order.
        holder.imagePlay.setVisibility(mediaType == MediaTypes.VIDEO_MEDIA.ordinal() ? View.VISIBLE : View.GONE);

        // The lambda captures this bind's paths, and each bind replaces it. The local path wins,
        // as it does for loading; with both paths empty, "url" gets the remote value.
        holder.imageView.setOnClickListener(view -> ImageViewActivity_.intent(context).extra("url", TextUtils.isEmpty(mediaLocal) ? media : mediaLocal)
                .extra("is_video", mediaType == MediaTypes.VIDEO_MEDIA.ordinal()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start());
    }

    @Override
    public int getItemCount() {
        return scrambleGroupMessages.size();
    }

    private ScrambleGroupMessage getItem(int position) {
        return scrambleGroupMessages.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView, imagePlay;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imagePlay = view.findViewById(R.id.imagePlay);
        }

    }
}
