/*
 * Lists the contacts picked for a new group, each with name, avatar and a cancel button. The
 * adapter holds the caller's list by reference. A cancel click only reports the row's adapter
 * position to NewGroupAdapterOnClickListener, so removing the contact and notifying the adapter is
 * up to the listener. Stable ids are off, so positions are the only row identity.
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;
import com.ixmelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class NewGroupAdapter extends RecyclerView.Adapter<NewGroupAdapter.MyViewHolder> {

    Context context;
    List<ScrambleContact> selectedUsers;

    NewGroupAdapterOnClickListener mListener;

    public void setOnClickListener(NewGroupAdapterOnClickListener listener) {
        this.mListener = listener;
    }

    public NewGroupAdapter(Context context, List<ScrambleContact> selectedUsers) {
        this.context = context;
        this.selectedUsers = selectedUsers;
        // Without stable ids, RecyclerView matches rows to items only through positions and notify
        // calls.
        setHasStableIds(false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_new_group, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the item at the holder's adapter position; each ScrambleContact is used through
        // the Contactable interface.
        final Contactable currentItem = getItem(holder.getAdapterPosition());

        holder.tvContactName.setText(currentItem.getName());

        // An empty avatar url shows the placeholder.
        if (!TextUtils.isEmpty(currentItem.getAvatarUrl())) {
            Utils.getUtils().loadUserImage(context, currentItem.getAvatarUrl(), holder.ivContactImg);
        } else {
            // Cancelling a pending Picasso load stops a recycled row from later showing the
            // previous contact's avatar.
            Picasso.with(context).cancelRequest(holder.ivContactImg);
            holder.ivContactImg.setImageResource(R.drawable.user_placeholder);
        }


        // Each bind sets a new listener, replacing the one set in the constructor. It reports the
        // holder's current adapter position at click time.
        holder.ivCancle.setOnClickListener(view -> {
            // Clicks on a row being removed see NO_POSITION and are ignored.
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onCancelClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedUsers.size();
    }

    private Contactable getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return selectedUsers.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvContactName;
        ImageView ivContactImg;
        ImageView ivCancle;

        public MyViewHolder(View view) {
            super(view);
            tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            ivContactImg = (ImageView) view.findViewById(R.id.ivContactImg);
            ivCancle = view.findViewById(R.id.ivCancelCircle);

            // Uses the same position check as the listener set in onBindViewHolder.
            ivCancle.setOnClickListener(view1 -> {
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onCancelClick(getAdapterPosition());
                }
            });
        }
    }

    public interface NewGroupAdapterOnClickListener {
        void onCancelClick(int position);
    }
}
