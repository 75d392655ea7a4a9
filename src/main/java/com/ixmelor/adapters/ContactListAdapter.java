/*
 * Lists contacts with name, avatar and a selection checkbox driven by an id list supplied from
 * outside. Binding reads each ScrambleContact as a Contactable. When a contact has no name,
 * binding asks the profile API for it, and the response adds or deletes the contact through
 * AppController. A tap reports the adapter position to OnContactItemClickListener and flips the
 * checkbox locally. The caller keeps the selection and pushes it back through setSelectedIds,
 * which rebinds every row.
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder> {
    private Context context;
    private List<ScrambleContact> contacts;
    /**
     * Fixed at construction; each holder reads it once to show or hide its checkbox.
     */
    private boolean showCheckBox;
    private OnContactItemClickListener mListener;

    public ContactListAdapter(Context context, List<ScrambleContact> contacts, boolean showCheckBox) {
        this.context = context;
        this.contacts = contacts;
        this.showCheckBox = showCheckBox;
    }

    public void setOnClickListener(OnContactItemClickListener mListener) {
        this.mListener = mListener;
    }

    private Contactable getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        return new ContactListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactListViewHolder holder, int position) {
        Contactable item = getItem(holder.getAdapterPosition());
        holder.tvContactName.setText(item.getName());
        // The status text is blanked on every bind; nothing in this adapter fills it.
        holder.tvContactStatus.setText("");
        // Linear search of selectedIds by the contact's id. The checked state is set in both
        // cases, so a recycled row does not keep the previous contact's tick.
        if (selectedIds.contains(contacts.get(position).getId()))
            holder.cbSelectContact.setChecked(true);
        else
            holder.cbSelectContact.setChecked(false);

        // A nameless contact starts a profile request on each bind where its name is still empty.
        if (TextUtils.isEmpty(item.getName())) {
            addContactApiCall(item.getUid());
        }
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder.
        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            holder.ivContactImg.setImageResource(R.drawable.user_placeholder);
        } else {
            Utils.getUtils().loadUserImage(context, item.getAvatarUrl(), holder.ivContactImg);
        }
    }

    /**
     * Asynchronous: enqueue returns at once and the callback runs later, so the bind that
     * triggered it never sees the result. The parameter receives the contact's uid.
     */
    private void addContactApiCall(String username) {

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<NewUserModel> call = apiInterface.getUserProfile(username);
        call.enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {
                NewUserModel userModel = response.body();
                // Error responses carry no body
                if (userModel == null) {
                    return;
                }
                // The profile's username is an int id here; it is passed on as a string, e.g. 42
                // becomes "42".
                int id = userModel.username;
                String email = userModel.email;
                String userRealName = userModel.fullName;
                String statusMsg=userModel.statusMsg;
                String sessionId = userModel.sessionId;
                // Status 1 with a non-zero id adds the contact. Status 1 with id 0 does nothing.
                // Any other status deletes the contact by the uid that was queried.
                if (userModel.status == 1) {
                    if (id != 0) {
                        AppController.getInstance().addContact(email, "" + id, userRealName, userModel.avatar);
                    }
                } else {
                    AppController.getInstance().deleteContact(username);
                }
            }

            @Override
            public void onFailure(Call<NewUserModel> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName;
        ImageView ivContactImg;
        TextView tvContactStatus;
        CheckBox cbSelectContact;

        public ContactListViewHolder(View view) {
            super(view);
            tvContactName = view.findViewById(R.id.tv_contact_name);
            ivContactImg = view.findViewById(R.id.img_contact);
            tvContactStatus = view.findViewById(R.id.tv_contact_list_status);
            cbSelectContact = view.findViewById(R.id.cb_selectContact);
            cbSelectContact.setClickable(false); //It will let a parent view to click this component and its children too

            // showCheckBox is read when the holder is built, so the choice holds for every row for
            // the adapter's lifetime.
            if (showCheckBox)
                cbSelectContact.setVisibility(View.VISIBLE);
            else
                cbSelectContact.setVisibility(View.GONE);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    // NO_POSITION means the row is being removed or the adapter is mid-update; the
                    // tap is dropped then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onItemClick(getAdapterPosition());
                    // The flip is visual only and happens after the listener returns. selectedIds
                    // is not touched, so the next bind resets the tick from that list.
                    cbSelectContact.setChecked(!cbSelectContact.isChecked());
                }
            });
        }
    }

    /**
     * Starts as an empty list, so binds before setSelectedIds show nothing checked. The list
     * passed in later is kept by reference.
     */
    private List<Long> selectedIds = new ArrayList<>();

    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
        // Rebinds all rows so each checkbox reads the new ids.
        notifyDataSetChanged();
    }

    public void RemoveCheckedItem(Integer position) {

    }

    public interface OnContactItemClickListener {
        void onItemClick(int position);
    }
}
