/*
 * Shows contacts as mention suggestions and draws the part of each name that matches the current
 * query in blue. setCurrentQuery stores the query lowercased. onBindViewHolder sets the name as
 * spannable text, then passes the TextView's own text to highlightSearchQueryInUserName so the
 * span lands on what is displayed.
 */
package com.ixmelor.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import zalvovo.xmpp.core.Contactable;

public class MentionUsersAdapter extends RecyclerArrayAdapter<Contactable, MentionUsersAdapter.UserViewHolder> {

    /**
     * One span instance is reused for every highlighted name.
     */
    private final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1d68b2"));
    private String currentQuery;

    /**
     * A blank or null query is ignored, so the previous query stays in effect.
     */
    public void setCurrentQuery(String query) {
        if (StringUtils.isNotBlank(query)) {
            this.currentQuery = query.toLowerCase(Locale.US);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mention_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        Contactable contactable = getItem(position);
        // A null item or blank name leaves the holder's views as they were last bound.
        if (contactable != null && StringUtils.isNotBlank(contactable.getName())) {
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast in
            // highlightSearchQueryInUserName relies on.
            holder.contactName.setText(contactable.getName(), TextView.BufferType.SPANNABLE);
            highlightSearchQueryInUserName(holder.contactName.getText());
            if (StringUtils.isNotBlank(contactable.getAvatarUrl())) {
                holder.contactImage.setVisibility(View.VISIBLE);
                BeetGlide
                        .with(holder.contactImage.getContext())
                        .load(contactable.getAvatarUrl())
                        .into(holder.contactImage);
            } else {
                holder.contactImage.setImageResource(R.drawable.ic_user_image);
            }
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView contactName;
        final CircleImageView contactImage;

        UserViewHolder(View itemView) {
            super(itemView);
            contactName = (AppCompatTextView) itemView.findViewById(R.id.tvMentionUserName);
            contactImage = (CircleImageView) itemView.findViewById(R.id.ivMentionUserImage);
        }
    }

    /**
     * Matches case-insensitively and colours only the first occurrence; for example, query "an" on
     * "Joanna" finds index 2 in "joanna" and colours characters 2 to 4, "an". With no query or no
     * match the text stays plain.
     */
    private void highlightSearchQueryInUserName(CharSequence userNameSequence) {
        if (StringUtils.isNotBlank(currentQuery)) {
            String userNameStr = userNameSequence.toString();
            userNameStr = userNameStr.toLowerCase(Locale.US);
            int index = userNameStr.indexOf(currentQuery);
            if (index != -1) {
                ((Spannable) userNameSequence).setSpan(colorSpan, index, index + currentQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
