/*
 * Shows friends with name, email and a bitmap avatar. A tap hands the row's Friend to the single
 * View.OnClickListener given at construction, by storing the Friend in the clicked view's tag. The
 * listener reads it back with getTag().
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;
import com.ixmelor.models.Friend;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendHolder> {

    private Context context;
    private List<Friend> friendList;
    private View.OnClickListener listener;

    public FriendsAdapter(Context context, List<Friend> friendList, View.OnClickListener listener) {
        this.context = context;
        this.friendList = friendList;
        this.listener = listener;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_friend, parent, false);

        return new FriendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FriendHolder holder, int position) {
        Friend f = friendList.get(position);
        holder.name.setText(f.getName());
        holder.email.setText(f.getEmail());
        // Each bind sets a fresh lambda that captures this bind's Friend, so the tag always
        // matches the row's current item. The listener is called without a null check, so it must
        // be non-null.
        holder.itemView.setOnClickListener(view -> {
            view.setTag(f);
            listener.onClick(view);
        });

        // With no bitmap, the ImageView shows the placeholder on this bind.
        if (f.getImage() != null) {
            // The bitmap is set directly, with no scaling or caching here.
            holder.image.setImageBitmap(f.getImage());
        } else {
            holder.image.setImageResource(R.drawable.user_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    class FriendHolder extends RecyclerView.ViewHolder {

        TextView name, email;
        ImageView image;

        public FriendHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
            image = itemView.findViewById(R.id.imgUser);
        }
    }
}
