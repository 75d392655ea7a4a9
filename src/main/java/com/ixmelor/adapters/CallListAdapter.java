/*
 * Displays call records in a RecyclerView, one row per CallList entry from the list given to the
 * constructor, which is kept by reference. Each bind fills the name and status icon. It shows the
 * call time relative to now when the timestamp parses, and the raw text otherwise. It loads an
 * avatar or a placeholder and shows the audio or video type icon. Row taps go to an optional
 * listener as adapter positions.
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
import com.ixmelor.models.CallList;
import com.ixmelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.utils.DateFormatter;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.CallViewHolder> {

    /**
     * Read in place, so the caller's later changes to this list appear only after the adapter is
     * notified.
     */
    private List<CallList> callList;
    private Context context;

    private CallListAdapter.OnCallItemClickListener mListener;

    public void setOnClickListener(CallListAdapter.OnCallItemClickListener listener) {
        mListener = listener;
    }

    public CallListAdapter(Context context, List<CallList> callList) {
        this.context = context;
        this.callList = callList;
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.call_list_item, parent, false);
        return new CallViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CallViewHolder callViewHolder, int i) {
        CallList list = getItem(i);
        String name = list.getName();
        callViewHolder.contactName.setText(name);
        callViewHolder.ivCallStatus.setImageDrawable(list.getLastCallStatus());

        String receivedDate = list.getTimestamp();
        // A null date falls back to showing the stored timestamp text unchanged.
        Date messageDate = DateFormatter.getDateFromString(receivedDate);
        if (messageDate != null) {
            // The current time is read at each bind, so the relative text reflects the moment the
            // row was bound and does not update by itself.
            Date today = Calendar.getInstance().getTime();
            String relativeDate = DateFormatter.getCallTime(messageDate, today);
            callViewHolder.lastCallTime.setText(relativeDate);
        } else {
            callViewHolder.lastCallTime.setText(list.getTimestamp());
        }

        if (!TextUtils.isEmpty(list.getImgUrl())) {
            Utils.getUtils().loadUserImage(context, list.getImgUrl(), callViewHolder.imgContact);
        } else {
            // Holders are reused, so a Picasso load still running for this view from an earlier
            // row is cancelled; otherwise it could overwrite the placeholder.
            Picasso.with(context).cancelRequest(callViewHolder.imgContact);
            callViewHolder.imgContact.setImageResource(R.drawable.user_placeholder);
        }

        int callType = list.getCallType();
        // The stored int is compared with MediaTypes ordinals, so the match depends on that enum's
        // declaration order. A value equal to neither hides both icons.
        callViewHolder.ivPhoneCall.setVisibility(callType == MediaTypes.AUDIO_CALL.ordinal() ? View.VISIBLE : View.GONE);
        callViewHolder.ivVideoCall.setVisibility(callType == MediaTypes.VIDEO_CALL.ordinal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }

    private CallList getItem(int position) {
        return callList.get(position);
    }

    class CallViewHolder extends RecyclerView.ViewHolder {
        TextView contactName, lastCallTime;
        ImageView imgContact, ivCallStatus, ivVideoCall, ivPhoneCall;

        public CallViewHolder(View itemView) {
            super(itemView);

            contactName = itemView.findViewById(R.id.calls_tv_contact_name);
            imgContact = itemView.findViewById(R.id.calls_img_contact);
            ivCallStatus = itemView.findViewById(R.id.iv_call_status_icon);
            lastCallTime = itemView.findViewById(R.id.tv_call_time);
            ivVideoCall = itemView.findViewById(R.id.iv_video_type);
            ivPhoneCall = itemView.findViewById(R.id.iv_phone_type);

            // The position is read at click time, not captured at creation, because a holder moves
            // between rows. Clicks that land while the position is NO_POSITION are dropped.
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnCallItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int shot);
    }
}
