/*
 * Shows shared images and videos as 150-pixel thumbnails, marks videos with a play icon and opens
 * ImageViewActivity_ on tap. Each bind picks one image source in order: the message's local file,
 * then its remote url, then a plain placeholder. All Glide requests and the activity launch use
 * the application context taken from AppController in the constructor, not the row's view.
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
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class SharedMediaListAdapter extends RecyclerView.Adapter<SharedMediaListAdapter.MyViewHolder> {

    private List<ScrambleMessage> scrambleMessages;
    private Context context;
    private GroupMediaAdapterOnClickListener mListener;

    public void setOnClickListener(GroupMediaAdapterOnClickListener listener) {
        this.mListener = listener;
    }

    public SharedMediaListAdapter(List<ScrambleMessage> scrambleMessages) {
        this.scrambleMessages = scrambleMessages;
        setHasStableIds(false);
        // The AppController instance serves as the context for Glide and for starting the viewer
        // activity, so rows hold no reference to an activity.
        context = AppController.getInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_media_list_iteml, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ScrambleMessage sharedFile = getItem(holder.getAdapterPosition());
        int mediaType = sharedFile.getMediaType();
        String mediaPath = sharedFile.getMediaLocalPath();
        String imageUrl = sharedFile.getMediaPath();
        // check mediapath available.
        if (!TextUtils.isEmpty(mediaPath)) {
            BeetGlide.with(context.getApplicationContext())
                    .load(new File(mediaPath))
                    .thumbnail(0.5f)
                    .override(150)
                    .placeholder(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imageView);

        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                // Takes the text after the last '/', or the whole url when there is none; for
                // example, "media/pics/cat.gif" gives "cat.gif", which contains ".gif" and is
                // loaded as an animated GIF.
                String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                if (fileName.contains(".gif")) {
                    BeetGlide.with(context.getApplicationContext())
                            .asGif()
                            .load(imageUrl)
                            .override(150)
                            .placeholder(R.drawable.image_placeholder)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                } else {
                    // load image from url
                    BeetGlide.with(context.getApplicationContext())
                            .load(imageUrl)
                            .thumbnail(0.5f)
                            .override(150)
                            .placeholder(R.drawable.image_placeholder)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            } else {
                // Clearing any pending Glide request before setting the placeholder stops a late
                // load for the row's earlier message from replacing it.
                BeetGlide.with(context.getApplicationContext()).clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.image_placeholder);
            }
        }
        // check if it is video.
        if (mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
            holder.imagePlay.setVisibility(View.VISIBLE);
        } else {
            holder.imagePlay.setVisibility(View.GONE);
        }
        // click event on image.
        holder.imageView.setOnClickListener(v -> {
            // FLAG_ACTIVITY_NEW_TASK is needed because the viewer is started from an application
            // context, not an activity. The url extra repeats the choice made during binding: the
            // local path when present, otherwise the remote url, which may be empty.
            ImageViewActivity_.intent(context)
                    .extra("url", TextUtils.isEmpty(mediaPath) ? imageUrl : mediaPath)
                    .extra("is_video", mediaType == MediaTypes.VIDEO_MEDIA.ordinal())
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        });
    }

    @Override
    public int getItemCount() {
        return scrambleMessages.size();
    }

    private ScrambleMessage getItem(int position) {
        return scrambleMessages.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imageView;
        AppCompatImageView imagePlay;

        public MyViewHolder(final View view) {
            super(view);
            imageView = (AppCompatImageView) view.findViewById(R.id.imageView);
            imagePlay = (AppCompatImageView) view.findViewById(R.id.imagePlay);
        }
    }

    public interface GroupMediaAdapterOnClickListener {
        void onCancelClick(int position);
    }
}
