/*
 * Shows a chat's image messages in a RecyclerView, one TouchImageView per message, loaded through
 * BeetGlide. Each row is inflated from group_media_layout in onCreateViewHolder. onBindViewHolder
 * then reads the message at the bound position from the list given to the constructor. The list is
 * kept by reference, so later changes by the caller appear only after the caller notifies the
 * adapter.
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.views.TouchImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleMessage;

public class ChatMediaAdapter extends RecyclerView.Adapter<ChatMediaAdapter.MyViewHolder> {
    private Context context;
    private List<ScrambleMessage> scrambleMessages;
    private GroupMediaAdapterOnClickListener mListener;

    public void setOnClickListener(GroupMediaAdapterOnClickListener groupMediaAdapterOnClickListener) {
        this.mListener = groupMediaAdapterOnClickListener;
    }

    public interface GroupMediaAdapterOnClickListener {
        void onCancelClick(int position);
    }

    public ChatMediaAdapter(Context context, List<ScrambleMessage> scrambleMessages) {
        this.context = context;
        this.scrambleMessages = scrambleMessages;
        // Stable ids are off, so RecyclerView tracks rows by position only; getItemId is not
        // overridden here.
        setHasStableIds(false);
    }

    @Override
    public ChatMediaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params resolve, but it is not
        // attached (false), because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_media_layout, parent, false);

        return new ChatMediaAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ChatMediaAdapter.MyViewHolder holder, int position) {
        // The message is looked up by the position argument.
        ScrambleMessage message = getItem(position);
        String mediaLocal = message.getMediaLocalPath();
        String media = message.getMediaPath();

        // The local file takes priority. When both paths are empty, no load starts and the view is
        // cleared.
        if (!TextUtils.isEmpty(mediaLocal)) {
            // With the application context, the request follows the application's lifecycle rather
            // than an activity's. DiskCacheStrategy.ALL caches both the source data and the
            // decoded image.
            BeetGlide.with(context.getApplicationContext()).load(new File(mediaLocal)).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        } else if (!TextUtils.isEmpty(media)) {
            // Keeps the text after the last slash; with no slash, lastIndexOf gives -1 and the
            // whole string is kept. Example: "a/b/c.gif" gives "c.gif".
            String filename = media.substring(media.lastIndexOf('/') + 1);
            // A name containing ".gif" is decoded as an animation through asGif; any other name
            // uses the default decoder.
            if (filename.contains(".gif")) {
                BeetGlide.with(context.getApplicationContext()).asGif().load(media).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            } else
                BeetGlide.with(context.getApplicationContext()).load(media).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        } else {
            // Clearing cancels any load still pending from the recycled holder's previous message,
            // so an older image cannot land in this row later.
            BeetGlide.with(context.getApplicationContext()).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return scrambleMessages.size();
    }

    private ScrambleMessage getItem(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        return scrambleMessages.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TouchImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
