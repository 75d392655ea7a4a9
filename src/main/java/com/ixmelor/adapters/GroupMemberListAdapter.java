/*
 * Binds a list of group contacts into rows showing name, avatar, a "you" tag for the signed-in
 * user and an admin tag. The adapter keeps the caller's list by reference, so any change to it
 * must be followed by a RecyclerView notify call. onBindViewHolder reads the current user from
 * AppController, and once setGroupId has been called it also reads each row's member record. Set
 * the group id before rows are bound, or the admin tag keeps whatever state the recycled row had.
 * Clicks report a position and long clicks report the bound contact, both through the optional
 * OnGroupItemClickListener.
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

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleUser;

public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.GroupMemberViewHolder> {

    private Context context;
    private List<Contactable> contacts;
    private OnGroupItemClickListener mListener;
    /**
     * Group whose member records decide the admin tag; null or empty skips that lookup in
     * onBindViewHolder.
     */
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Optional; while it is null, clicks do nothing and long clicks return false, so the system
     * does not treat them as handled.
     */
    public void setOnClickListener(OnGroupItemClickListener mListener) {
        this.mListener = mListener;
    }

    public GroupMemberListAdapter(Context context, List<Contactable> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    private Contactable getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_member_list, parent, false);
        return new GroupMemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GroupMemberViewHolder holder, int position) {
        final Contactable currentItem = getItem(holder.getAdapterPosition());

        holder.tvContactName.setText(currentItem.getName());

        // The status line is cleared on every bind so a recycled row never shows text from an
        // earlier contact.
        holder.tvContactStatus.setText("");

        if (!TextUtils.isEmpty(currentItem.getAvatarUrl())) {
            Utils.getUtils().loadUserImage(context, currentItem.getAvatarUrl(), holder.ivContactImg);
        } else {
            // Cancelling any pending Picasso load before setting the placeholder stops a late
            // image for the row's previous contact from replacing it.
            Picasso.with(context).cancelRequest(holder.ivContactImg);
            holder.ivContactImg.setImageResource(R.drawable.user_placeholder);
        }

        // The listener captures the contact bound now and is replaced on the next bind, so a long
        // click reports the row's current contact.
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onItemLongClick(currentItem, holder.itemView);
                return true;
            }
            return false;
        });
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user != null) {
            // Compares uids, so the tag shows only on the row whose uid equals the signed-in
            // user's; with no current user the tag keeps its previous state.
            holder.tvYou.setVisibility(user.getUid().equals(currentItem.getUid()) ? View.VISIBLE : View.GONE);
            holder.tvYou.setText(R.string.you);
        }

        // The admin lookup runs only after a group id has been set. If no member record is found,
        // the tag is hidden.
        if (!TextUtils.isEmpty(getGroupId())) {
            // Looks up this contact's membership record by group id and jid on every bind.
            ScrambleGroupMember groupMember = AppController.getInstance().findByGroupAndMemberJidSync(getGroupId(), currentItem.getJid());
            if (groupMember != null) {
                // member type 0 marks a group admin
                holder.tvGroupAdminTag.setVisibility(groupMember.getMemberType() == 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.tvGroupAdminTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName, tvContactStatus, tvGroupAdminTag, tvYou;
        ImageView ivContactImg;

        public GroupMemberViewHolder(View view) {
            super(view);
            tvContactName = (TextView) view.findViewById(R.id.tv_contact_name_grp);
            ivContactImg = (ImageView) view.findViewById(R.id.iv_contact_img);
            tvContactStatus = (TextView) view.findViewById(R.id.tv_contact_status);
            tvGroupAdminTag = (TextView) view.findViewById(R.id.tv_group_admin_tag);
            tvYou = view.findViewById(R.id.tv_you);

            view.setOnClickListener(view1 -> {
                // Position is read at click time, and NO_POSITION (row being removed or not yet
                // laid out) is skipped so the listener never receives -1.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnGroupItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(Contactable contactable, View view);
    }
}
