/*
 * Decides, after a fixed splash delay, which screen opens first. A registered but unverified user
 * goes back to verification. A user who is not logged in gets the login screen. A notification
 * bundle flagged as a chat or group message opens that chat directly, and everyone else lands on
 * home. All commits allow state loss because the decision runs from a delayed callback.
 */
package com.ixmelor.Presenter;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.GroupChatFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.LoginFragment;
import com.ixmelor.fragments.VerificationFragment;

import zalvovo.xmpp.utils.Prefs;

public class SplashPresenter extends BaseFragment {

    /**
     * Logged in means a stored current user plus the verified flag that the login flow saves in
     * Prefs.
     */
    protected boolean isLoggedIn() {
        return AppController.getInstance().getCurrentUser() != null && Prefs.getPrefs(getActivity()).isVerified();
    }

    protected void nextFragment() {
        // Waits 3000 ms. new Handler() binds to the calling thread's looper, so this must be
        // called from a looper thread such as the main thread.
        new Handler().postDelayed(this::nextFragmentInternal, 3000);
    }

    private void nextFragmentInternal() {
        Bundle bundle = getArguments();
        // A message notification hands the chat's bundle on under "data".
        if (bundle != null && bundle.getBundle("data") != null) bundle = bundle.getBundle("data");
        boolean isChatMsg = false;
        boolean isGroupMsg = false;
        if (bundle != null) {
            isChatMsg = bundle.getBoolean("chat_msg", false);
            isGroupMsg= bundle.getBoolean("group_chat_msg", false);
        }
        Fragment fragment;
        FragmentTransaction transaction;
        BaseActivity activity = (BaseActivity) getActivity();
        // A detached fragment, with no activity once the delay ends, makes the whole step a no-op.
        if(activity != null) {
            transaction = activity.getSupportFragmentManager().beginTransaction();

            // Registration without verification takes priority over login and over notification
            // routing.
            if (Prefs.getPrefs(getActivity()).isRegisterDone() && !Prefs.getPrefs(getActivity()).isVerifyDone()) {
                toVerification();
            } else {
                if (!isLoggedIn()) {
                    fragment = new LoginFragment();
                    transaction.replace(R.id.start_container, fragment, "login");
                } else if (isChatMsg) {
                    openChatFragment(bundle, false);
                } else if (isGroupMsg) {
                    openChatFragment(bundle, true);
                } else {
                    fragment = new HomeFragment();
                    transaction.replace(R.id.start_container, fragment, "home");
                }

            }

            // Committed on every path. On the verification and chat paths it carries nothing,
            // because those helpers commit their own transactions.
            transaction.commitAllowingStateLoss();
        }
    }

    public void toVerification() {
        Bundle bundle = new Bundle();
        bundle.putString("email", Prefs.getPrefs(getActivity()).getEmail());
        bundle.putString("fullname", Prefs.getPrefs(getActivity()).getFullName());
        // A fixed literal fills the "password" slot; the real password is not stored in Prefs
        // here.
        bundle.putString("password", "password");

        VerificationFragment fragment = new VerificationFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, fragment, "verification");
        transaction.addToBackStack("splash");
        transaction.commitAllowingStateLoss();
    }

    private void openChatFragment(Bundle bundle, boolean isGroup) {
        String contactJid = bundle.getString("JabberIdString");
        String contactNumber = bundle.getString("ContactNumberString");
        String contactName = bundle.getString("ContactNameString");
        String chatName = bundle.getString("ContactName");
        String groupName = bundle.getString("GroupName");
        String jidTo = bundle.getString("JabberIdToString");
        String jidFrom = bundle.getString("JabberIdFromString");
        String avatar = bundle.getString("ContactAvatar");

        // fragment is used for the transaction, and the typed references receive the arguments;
        // only one branch is filled.
        BaseFragment fragment = null;
        ChatFragment chatFragment = null;
        GroupChatFragment groupChatFragment = null;
        if (isGroup) {
            groupChatFragment = new GroupChatFragment();
            fragment = groupChatFragment;
        } else {
            chatFragment = new ChatFragment();
            fragment = chatFragment;
        }

        Bundle args = new Bundle();
        if (isGroup) {
            args.putString("GroupName", groupName);
        } else {
            args.putString("ContactName", chatName);
        }

        // The values are stored crosswise: the incoming JabberIdFromString goes under
        // JabberIdToString, and JabberIdToString goes under JabberIdFromString.
        args.putString("JabberIdToString", jidFrom);
        args.putString("ContactNameString", contactName);
        args.putString("JabberIdFromString", jidTo);
        args.putString("ContactAvatar", avatar);

        if (isGroup) groupChatFragment.setArguments(args);
        else chatFragment.setArguments(args);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag and the back-stack name match, "chat" or "group_chat", so Back from the chat
        // returns to whatever sits beneath it.
        transaction.replace(R.id.start_container, fragment, isGroup ? "group_chat" : "chat");
        transaction.addToBackStack(!isGroup ? "chat" : "group_chat");
        transaction.commitAllowingStateLoss();
    }
}
