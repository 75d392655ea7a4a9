/*
 * Backs a contact's info screen: it looks up the contact, reports the starred-message count to a
 * ContactDetailListener, clears the conversation off the main thread, unblocks a user through a
 * server call and opens the shared-media screen. Before reaching AppController, the conversation
 * methods turn bare ids into full JIDs by appending Globals.getDomain() when they hold no "@", for
 * both the contact and the current user. userName must be set before the clear, media or
 * open-media paths run, and the listener must be set before getStarredMessagesCount.
 */
package com.ixmelor.Presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.interfaces.ContactDetailListener;
import com.ixmelor.utils.Utils;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.interfaces.BlockUserListener;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.StringHelper;

public class ContactInfoPresenter extends BaseFragment {

    /**
     * Codes passed to AsyncClearMessages; doInBackground matches each to a cutoff, and any other
     * value deletes nothing and yields false.
     */
    protected static final int DELETE_ALL_MESSAGES = 0;
    protected static final int DELETE_MESSAGES_OLDER_THAN_30_DAYS = 1;
    protected static final int DELETE_MESSAGES_OLDER_THAN_6_MONTHS = 2;
    protected String userName;
    private ContactDetailListener contactDetailListener;

    private ContactDetailListener getContactDetailListener() {
        return contactDetailListener;
    }

    protected void setContactDetailListener(ContactDetailListener contactDetailListener) {
        this.contactDetailListener = contactDetailListener;
    }

    protected ScrambleContact getContactDetails(String username) {
        return AppController.getInstance().findScrambleContactByUid(username);
    }

    /**
     * Both ids get the domain appended without an "@" check, so to must be a bare id; the count
     * goes straight to the listener, which must already be set.
     */
    protected void getStarredMessagesCount(String to) {
        ScrambleUser scrambleUser = AppController.getInstance().getCurrentUser();
        int starredMsgCount = AppController.getInstance().getStarredMessagesCount(to + Globals.getDomain(), scrambleUser.getUid() + Globals.getDomain());
        getContactDetailListener().getStarredMessagesCount(starredMsgCount);
    }

    /**
     * Reads userName when it runs, not when it is created, so the field must hold the contact by
     * then.
     */
    public class AsyncClearMessages extends AsyncTask<String, Void, Boolean> {
        int type;

        public AsyncClearMessages(int type) {
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (type == DELETE_ALL_MESSAGES)
                return clearAllMessages(userName);
            else if (type == DELETE_MESSAGES_OLDER_THAN_30_DAYS) {
                // The cutoff passed on is the epoch-millisecond value of the calendar 30 days
                // back; the six-month branch works the same way.
                Calendar thirtyDaysBackDate = DateFormatter.get30DaysBackDate();
                long milliseconds = thirtyDaysBackDate.getTime().getTime();
                return clearMessagesOlderThen(userName, milliseconds);
            } else if (type == DELETE_MESSAGES_OLDER_THAN_6_MONTHS) {
                Calendar sixMonthsBackDate = DateFormatter.get6MonthsBackDate();
                long milliseconds = sixMonthsBackDate.getTime().getTime();
                return clearMessagesOlderThen(userName, milliseconds);
            } else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }


    /**
     * Normalises both ids, then deletes with 0 where clearMessagesOlderThen passes a cutoff time;
     * it returns true unconditionally.
     */
    public boolean clearAllMessages(String toJabberId) {
        String mMyUsername = AppController.getInstance().getCurrentUser().getUid();
        String toJid = toJabberId;
        if (!toJid.contains("@")) {
            toJid = toJid + Globals.getDomain();
        }
        if (!mMyUsername.contains("@")) {
            mMyUsername = mMyUsername + Globals.getDomain();
        }
        AppController.getInstance().deleteMessages(toJid, mMyUsername, null, 0, false);
        // the last message is cleared by the id as it was passed in
        AppController.getInstance().clearLastMessage(toJabberId, false);
        return true;
    }

    /**
     * time is an epoch-millisecond cutoff, as built by AsyncClearMessages; unlike
     * clearAllMessages, the last-message entry is left untouched.
     */
    public boolean clearMessagesOlderThen(String toJabberId, long time) {
        String mMyUsername = AppController.getInstance().getCurrentUser().getUid();
        if (!toJabberId.contains("@")) {
            toJabberId = toJabberId + Globals.getDomain();
        }
        if (!mMyUsername.contains("@")) {
            mMyUsername = mMyUsername + Globals.getDomain();
        }
        AppController.getInstance().deleteMessages(toJabberId, mMyUsername, null, time, false);
        return true;
    }

    /**
     * isBlocked is the contact's current state: true unblocks through the server, and false hands
     * the block to AppController. blockUserListener is used only on that second path, and username
     * gets the domain unchecked, so it must be bare.
     */
    protected void setUserBlockedStatus(final String username, final boolean isBlocked, BlockUserListener blockUserListener) {
        AppController appController = AppController.getInstance();
        if (isBlocked) {
            secureUnBlockUser(appController.getCurrentUser().getUid(), username + Globals.getDomain());
            return;
        }
        appController.setUserBlockedStatus(username, isBlocked, blockUserListener);
    }


    private void secureUnBlockUser(String mUserId, String mToUsername) {
        // Without a network it shows a toast and makes no call; otherwise the loading indicator
        // stays up until a callback hides it.
        if (!isNetworkAvailable()) {
            Utils.showErrorToast(getActivity(), AppController.getInstance().getString(R.string.internet_err_msg));
            return;
        }
        showLoading(getString(R.string.please_wait));
        unBlockUser(mUserId, mToUsername);
    }

    private void unBlockUser(String mUserId, final String mToUsername) {
        // The activity is captured before the request so the callbacks can show toasts after the
        // call returns.
        final Activity activity = getActivity();
        Retrofit retrofit = ApiClient.getRetrofitInstance();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<BaseResponse> call = apiInterface.unBlockUser(mUserId, mToUsername);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                hide();
                BaseResponse baseResponse = response.body();
                if (baseResponse != null) {
                    String status = baseResponse.getStatus();
                    String msg = baseResponse.getMsg();
                    // Status "1" marks success, and only then is the local record set unblocked,
                    // keyed by the bare id; any other status shows the server's message, and a
                    // null body shows nothing.
                    if (status.equals("1")) {
                        AppController.getInstance().setUserBlocked(StringHelper.removeDomain(mToUsername), false);
                    } else {
                        Utils.showWarningToast(activity, msg + ": Incorrect data");
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                // Only I/O failures, such as a lost connection, show a toast; other errors just
                // cancel and hide the indicator.
                if (t instanceof IOException) {
                    Utils.showWarningToast(activity, AppController.getInstance().getString(R.string.unable_to_connect_to_serve));
                }
                call.cancel();
                hide();
            }
        });
    }

    /**
     * Requests image, video and GIF messages between the contact and the current user, each type
     * sent as its enum ordinal, after both ids are normalised.
     */
    protected void getAllMediaMessages() {

        String mMyUsername = AppController.getInstance().getCurrentUser().getUid();

        String toJabberId = userName;
        if (!toJabberId.contains("@")) {
            toJabberId = toJabberId + Globals.getDomain();
        }
        if (!mMyUsername.contains("@")) {
            mMyUsername = mMyUsername + Globals.getDomain();
        }
        int[] mediaTypes = new int[3];
        mediaTypes[0] = MediaTypes.IMAGE_MEDIA.ordinal();
        mediaTypes[1] = MediaTypes.VIDEO_MEDIA.ordinal();
        mediaTypes[2] = MediaTypes.GBOARD_GIF_MEDIA.ordinal();
        AppController.getInstance().getMediaMessages(toJabberId, mMyUsername, mediaTypes);


    }

    /**
     * groupId is userName with the domain added when bare, and is_group false marks a one-to-one
     * chat for the media screen, which reads the bundle keys set here.
     */
    protected void openMediaFragment(String contactName, String statusMsg) {

        String groupId = userName;
        if (!groupId.contains("@")) {
            groupId = groupId + Globals.getDomain();
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", contactName);
        bundle.putString("group_avatar_url", statusMsg);
        bundle.putBoolean("is_group", false);
        if (getActivity() != null) {
            // 17: show the media fragment
            ((StartActivity) getActivity()).performAction(17, bundle);
        }

    }

}
