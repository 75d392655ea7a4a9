/*
 * Shows the profile screen of the user id given to newInstance and runs its actions: clear chat,
 * media, starred messages, block or unblock, and delete. Lookups and counts go through the
 * ContactInfoPresenter base, which reports back through the ContactDetailListener methods wired up
 * in onCreate. For example, onCreateView requests the starred-message count, and the number is
 * shown when getStarredMessagesCount(int) is called. Destructive actions first ask for
 * confirmation in an AlertDialog, and deletion also needs a network connection and ends by leaving
 * the screen.
 */
package com.ixmelor.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.ContactInfoPresenter;
import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.interfaces.ContactDetailListener;
import com.ixmelor.listeners.ContactListener;
import com.ixmelor.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.interfaces.BlockUserListener;
import zalvovo.xmpp.interfaces.IRemoveRosterCallBack;

public class ContactInfoFragment extends ContactInfoPresenter implements ContactDetailListener {
  /**
   * Argument key under which newInstance stores the user id and onCreate reads it back.
   */
  private static final String ARG_USER_NAME = "uid";
  @BindView(R.id.iv_profile_image)
  CircleImageView ivProfileImage;

  @BindView(R.id.tv_user_name)
  TextView tvUserName;

  @BindView(R.id.tv_email)
  TextView tvEmail;

  @BindView(R.id.starMsgsLayout)
  LinearLayout starMsgsLayout;

  @BindView(R.id.tvStarMessagesCount)
  AppCompatTextView tvStarMessagesCount;

  /**
   * May be null, as setData allows, when the id has no saved contact.
   */
  private ScrambleContact contactDetails;
  /**
   * Its onDelete is called after a roster removal succeeds.
   */
  ContactListener contactListener;

  public ContactListener getContactListener() {
    return contactListener;
  }

  public void setContactListener(ContactListener contactListener) {
    this.contactListener = contactListener;
  }

  @OnClick(R.id.linearLayoutStarredMessage)
  void onStarredMessageClick() {
    // Passes the peer id and a non-group flag to the host activity, which must be a StartActivity
    // for the cast below to succeed.
    Bundle bundle = new Bundle();
    bundle.putString("JabberIdToString", userName);
    bundle.putBoolean("group_chat_msg", false);
    ((StartActivity) getActivity()).performAction(25, bundle);
  }

  @OnClick(R.id.btn_back)
  void onBackBtnClick() {
    // Also called from a roster callback, so the back press is posted to the UI thread; the
    // activity is checked again inside because it can detach before the runnable runs.
    if (getActivity() != null)
      getActivity()
          .runOnUiThread(
              () -> {
                if (getActivity() != null) getActivity().onBackPressed();
              });
  }

  @OnClick(R.id.layoutClearChat)
  void onClearChatClick(View v) {
    showClearChat();
  }

  @OnClick(R.id.layoutMedia)
  void onMediaClick(View v) {
    // A chat partner who is not a saved contact has no details; the media screen uses the id.
    openMediaFragment(contactDetails != null ? contactDetails.getName() : userName,
        contactDetails != null ? contactDetails.getAvatarUrl() : null);
  }
  @OnClick(R.id.layoutBlock)
  void onBlockUserClick(View v) {
    setUserBlockedStatus(userName);
  }
  @OnClick(R.id.layoutDelete)
  void onDeleteContactClick(View v) {
    deleteContact(userName);
  }
  void showClearChat() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The item order must match the constants 0, 1 and 2 that the positive button switches on.
    final CharSequence[] items =
        new CharSequence[] {
          getString(R.string.all_messages),
          getString(R.string.messages_older_than_30_days),
          getString(R.string.messages_older_than_6_months)
        };

    builder
        .setTitle(R.string.clear_chat_question)
        .setSingleChoiceItems(items, -1, (dlg, which) -> {})
        .setPositiveButton(
            R.string.clear,
            (dlg, which) -> {
              // The position is read when Clear is pressed, and item 0 is checked in advance, so
              // pressing Clear without changing the choice deletes all messages.
              int checkedItem = ((AlertDialog) dlg).getListView().getCheckedItemPosition();
              // Each known position starts a background clear in that mode; any other value does
              // nothing.
              switch (checkedItem) {
                case DELETE_ALL_MESSAGES:
                  new AsyncClearMessages(DELETE_ALL_MESSAGES).execute();
                  break;
                case DELETE_MESSAGES_OLDER_THAN_30_DAYS:
                  new AsyncClearMessages(DELETE_MESSAGES_OLDER_THAN_30_DAYS).execute();
                  break;
                case DELETE_MESSAGES_OLDER_THAN_6_MONTHS:
                  new AsyncClearMessages(DELETE_MESSAGES_OLDER_THAN_6_MONTHS).execute();
                  break;
                default:
                  break;
              }
            })
        .setNegativeButton(R.string.cancel, (dlg, which) -> {});

    AlertDialog dialog = builder.create();
    // Makes the first option, all messages, the default choice.
    dialog.getListView().setItemChecked(0, true);
    dialog.show();
  }
  private void deleteContact(final String fromUserName) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.delete_contact);
    builder.setMessage(R.string.delete_contact_msg);
    builder
        .setPositiveButton(
            getString(R.string.yes_delete),
            (dlg, which) -> deleteContactInternal(fromUserName, dlg))
        .setNegativeButton(R.string.cancel, (dlg, which) -> dlg.dismiss());
    builder.create().show();
  }

  private void deleteContactInternal(final String fromUserName, DialogInterface dlg) {
    // Without a network connection, only a toast is shown and the contact is kept.
    if (((BaseActivity) getActivity()).isNetworkAvailable()) {
      // The application context is taken now, so the later broadcast does not depend on the
      // fragment still being attached.
      final Context appContext = getActivity().getApplicationContext();
      AppController.getInstance()
          .deleteRoster(
              fromUserName,
              new IRemoveRosterCallBack() {
                @Override
                public void onFailure() {
                  // On failure the contact is kept and the dialog is closed; the toast is posted
                  // to the UI thread only if the activity still exists.
                  dlg.dismiss();
                  if (getActivity() != null) {
                    getActivity()
                        .runOnUiThread(
                            () ->
                                Toast.makeText(
                                        getActivity(),
                                        "Delete contact failed.",
                                        Toast.LENGTH_LONG)
                                    .show());
                  }
                }

                @Override
                public void onComplete() {
                  // After the server-side removal, the steps run in order: notify the listener,
                  // delete the local contact, broadcast the deletion, close the dialog, then go
                  // back.
                  getContactListener().onDelete();
                  AppController.getInstance().deleteContact(fromUserName);
                  appContext
                      .sendBroadcast(
                          new Intent("zalvovo.xmpp.contact.delete"));
                  dlg.dismiss();
                  onBackBtnClick();
                }
              });
    } else
      Toast.makeText(
              getActivity(), getString(R.string.internet_conn_err), Toast.LENGTH_LONG)
          .show();
  }

  private void setUserBlockedStatus(final String userName) {
    // The current state picks both the wording and the action: a blocked user is offered unblock,
    // and any other user is offered block.
    boolean blockUser = AppController.getInstance().isUserBlocked(userName);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.block_unblock_user);
    builder.setMessage(
        getString(R.string.are_you_sure_you_want_)
            + " "
            + (blockUser ? getString(R.string.unblock) : getString(R.string.block))
            + "  this user");
    builder
        .setPositiveButton(
            blockUser ? getString(R.string.unblock) : getString(R.string.block),
            (dlg, which) ->
                setUserBlockedStatus(
                    userName,
                    blockUser,
                    new BlockUserListener() {
                      // A failed change shows nothing and stores nothing.
                      @Override
                      public void onFailure() {
                      }

                      @Override
                      public void onSuccess() {
                        // Stored so that the next dialog offers to unblock.
                        AppController.getInstance().setUserBlocked(userName, true);
                      }
                    }))
        .setNegativeButton(R.string.cancel, (dlg, which) -> dlg.dismiss());
    builder.create().show();
  }

  public ContactInfoFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory so that the user id is restored from the arguments bundle when the fragment
   * is recreated.
   */
  public static ContactInfoFragment newInstance(String userName) {
    ContactInfoFragment fragment = new ContactInfoFragment();
    Bundle args = new Bundle();
    args.putString(ARG_USER_NAME, userName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      userName = getArguments().getString(ARG_USER_NAME);
    }
    // Makes this fragment the receiver of the presenter's detail callbacks before onCreateView
    // requests the starred count.
    setContactDetailListener(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_contact_info, container, false);
    ButterKnife.bind(this, view);
    // Fills in the name, the phone number (shown in the email view) and the avatar only when a
    // saved contact exists; otherwise the layout defaults stay.
    setData();

    // Asks the presenter for the count; the answer comes back through
    // getStarredMessagesCount(int).
    getStarredMessagesCount(userName);
    return view;
  }

  private void setData() {
    contactDetails = getContactDetails(userName);
    if (contactDetails != null) {
      tvUserName.setText(contactDetails.getName());
      tvEmail.setText(contactDetails.getPhoneNumber());
      String profilePicUrl = contactDetails.getAvatarUrl();
      // An empty avatar URL leaves the current image in place.
      if (!TextUtils.isEmpty(profilePicUrl)) {
        Utils.getUtils().loadFullImage(getActivity(), profilePicUrl, ivProfileImage);
      }
    }
  }

  @OnClick(R.id.layoutMuteNotifications)
  void onMuteNotificationsClick(View view) {

  }

  @Override
  public void onDetailLoaded(LiveData<ScrambleContact> contactLiveData) {
  }

  @Override
  public void onPresenceLoaded(String presenceMessage) {
  }

  @Override
  public void getMediaMessages(LiveData<List<ScrambleMessage>> medias) {

  }

  @Override
  public void getStarredMessagesCount(int count) {
    // Posted to the UI thread because the count may arrive from another thread, and skipped if the
    // fragment is detached.
    if (getActivity() != null) {
      getActivity()
          .runOnUiThread(
              () -> {
                // A count of zero hides the starred-messages row; a count of 3 shows the row with
                // the text "3".
                starMsgsLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                tvStarMessagesCount.setText(String.valueOf(count));
              });
    }
  }

  @Override
  public void getMediaMessagesCount(int count) {

  }
}
