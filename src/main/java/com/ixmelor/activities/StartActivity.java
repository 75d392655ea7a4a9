/*
 * Hosts the app's fragment screens in one container, start_container: a splash fragment on first
 * creation, then screens chosen by performAction's numeric action ids. Each swap is posted through
 * a main-thread Handler and committed while allowing state loss, and most of them go onto the back
 * stack. The activity also takes the add-contact editor's result and forwards request codes 300
 * and 53213 to open chat fragments. It creates cache directories once storage is allowed and
 * passes shared contacts to the open chat. As the logout callback, it clears local data and
 * restarts from a fresh StartActivity.
 */
package com.ixmelor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.calling.MarshMallowPermission;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.ContactInfoFragment;
import com.ixmelor.fragments.ContactListFragment;
import com.ixmelor.fragments.ForwardMessagesFragment;
import com.ixmelor.fragments.GroupChatFragment;
import com.ixmelor.fragments.GroupSettingFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.NewGroupFragment;
import com.ixmelor.fragments.SendContactFragment;
import com.ixmelor.fragments.SharedMediaFragment;
import com.ixmelor.fragments.SplashFragment;
import com.ixmelor.fragments.StarredMessagesFragment;
import com.ixmelor.fragments.StarredMessagesFragment_;
import com.ixmelor.interfaces.ShareContactListener;
import com.ixmelor.utils.Utils;

import java.util.List;

import zalvovo.xmpp.helper.CacheHelper;
import zalvovo.xmpp.interfaces.LogOutCallBack;
import zalvovo.xmpp.utils.Prefs;

public class StartActivity extends BaseActivity implements LogOutCallBack, ShareContactListener {
    /**
     * Created in onCreate on the main thread; replaceFragment and action 8 post to it, so they
     * must not run before onCreate.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Only on a fresh start; after recreation the FragmentManager restores the fragments
        // itself, and adding a splash again would stack a second one.
        if (savedInstanceState == null)
            initialFragment();
        prefs = Prefs.getPrefs(this);
        mHandler = new Handler();

        // Registers this activity with AppController as its LogOutCallBack.
        AppController.getInstance().setLogOutCallBack(this);

        /*--- cache directory creation ---*/
        if (MarshMallowPermission.isStorageAllowed(this))
        {
            CacheHelper.createCacheDirectories();
        }
        else
        {
            // Request code 112 is matched in onRequestPermissionsResult, which creates the
            // directories if access is granted.
            MarshMallowPermission.allowExternalStorageReadWrite(this, 112);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, not only on first start.
        sendToken();
    }

    private void initialFragment() {
        Bundle args = getIntent().getExtras();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        SplashFragment fragment = new SplashFragment();
        // When the activity was opened with extras, the back stack is popped once per fragment in
        // the manager; for example, three fragments give three pops, each queued rather than done
        // at once.
        if (args != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments.size() > 0) {
                for (Fragment declinedFragment : fragments) {
                    fm.popBackStack();
                }
            }
            // The extras become the splash fragment's arguments.
            fragment.setArguments(args);
        }
        // Added, not replaced, and kept off the back stack, so it is the bottom screen.
        ft.add(R.id.start_container, fragment, "splash");

        ft.commit();

    }

    public void replaceFragment(final Fragment fragment, final String tag, final String transaction) {
        // Posting defers the transaction to a later pass of the main looper instead of running it
        // inside the caller.
        Runnable runnable = () -> {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.start_container, fragment, tag);
            // The back-stack name equals the tag, so Back restores the screen that was replaced.
            ft.addToBackStack(transaction);


            // Allowed after onSaveInstanceState without throwing, but such a change may not
            // survive a state restore.
            ft.commitAllowingStateLoss();
        };

        mHandler.post(runnable);
    }

    private void openAddContactScreen() {
        Intent addFriendsIntent = new Intent("android.intent.action.INSERT");
        addFriendsIntent.setType("vnd.android.cursor.dir/contact");
        // Build.VERSION.SDK is the API level as a string; above 14 the extra asks the contacts
        // editor to close itself after saving.
        if (Integer.valueOf(Build.VERSION.SDK) > 14) {
            addFriendsIntent.putExtra("finishActivityOnSaveCompleted", true);
        }
        // 802 is matched in onActivityResult, which reads the saved contact.
        startActivityForResult(addFriendsIntent, 802);
    }

    public void performAction(final int ACTION_ID, Bundle data) {
        // Ids without a case are ignored; data may be null, which leaves the new fragment without
        // arguments.
        switch (ACTION_ID) {
            case 5: // contact list
            case 6:
                ContactListFragment contactListFragment = new ContactListFragment();
                contactListFragment.setArguments(data);
                replaceFragment(contactListFragment, "contactList", "contactList");
                break;

            case 7: // chat fragment
                ChatFragment chatFragment = new ChatFragment();
                chatFragment.setArguments(data);
                replaceFragment(chatFragment, "chat", "chat");
                break;

            case 8: // back to the chat list, with nothing left on the back stack
                // Pops the whole back stack, then puts HomeFragment in the container without a
                // back-stack entry, so Back from there no longer returns to earlier screens.
                mHandler.post(() -> {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fm.beginTransaction().replace(R.id.start_container, new HomeFragment(), "home").commitAllowingStateLoss();
                });
                break;

            case 9: // add contact
                openAddContactScreen();
                break;

            case 12: // contact info
                ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
                contactInfoFragment.setArguments(data);
                // A deleted contact's chat is gone too: back to the chat list.
                contactInfoFragment.setContactListener(() -> performAction(8, null));
                replaceFragment(contactInfoFragment, "contactDetail", "contactDetail");
                break;

            case 13: // create group fragment
                NewGroupFragment archiveFragment = new NewGroupFragment();
                // This is the only case that skips setArguments when data is null.
                if (data != null)
                    archiveFragment.setArguments(data);

                replaceFragment(archiveFragment, "newGroup", "newGroup");

                break;

            case 16:
                GroupSettingFragment groupSettingFragment = new GroupSettingFragment();
                groupSettingFragment.setArguments(data);
                replaceFragment(groupSettingFragment, "groupsetting", "groupsetting");
                break;

            case 17:
                SharedMediaFragment sharedMediaFragment = new SharedMediaFragment();
                sharedMediaFragment.setArguments(data);
                replaceFragment(sharedMediaFragment, "GroupMedia", "GroupMedia");
                break;

            case 18: // group chat fragment
                GroupChatFragment groupChatFragment = new GroupChatFragment();
                groupChatFragment.setArguments(data);
                replaceFragment(groupChatFragment, "group_chat", "group_chat");
                break;

            case 24: // send contact
                SendContactFragment sendContactFragment = new SendContactFragment();
                sendContactFragment.setArguments(data);
                replaceFragment(sendContactFragment, "share_contact", "share_contact");
                break;

            case 25: // starred messages
                // Built through the StarredMessagesFragment_ builder instead of the constructor.
                StarredMessagesFragment starredMessagesFragment = StarredMessagesFragment_.builder().build();
                starredMessagesFragment.setArguments(data);
                replaceFragment(starredMessagesFragment, "STARRED_MESSAGES", "STARRED_MESSAGES");
                break;

            case 23: // forward the selected messages: pick contacts and groups
                ForwardMessagesFragment forwardMessagesFragment = new ForwardMessagesFragment();
                forwardMessagesFragment.setArguments(data);
                // the chat whose selected messages go; the picker hands the choice back to it
                forwardMessagesFragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.start_container), 23);
                replaceFragment(forwardMessagesFragment, "forward", "forward");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 802 carries the add-contact editor's result; 53213 and 300 go to every ChatFragment and
        // GroupChatFragment in the manager, and other fragments are skipped.
        switch (requestCode) {
            case 802:
                 /*--- result of the add contact screen ---*/
                if (data != null)
                    contactPicked(data);
                break;

            case 53213:
            case 300:
                List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();

                if (fragmentList.size() > 0) {

                    for (Fragment fragment : fragmentList) {
                        if (fragment != null) {
                            if (fragment instanceof ChatFragment || fragment instanceof GroupChatFragment)
                                fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }

                }
                break;
        }
    }


    /*--- read the number of the saved contact ---*/
    private void contactPicked(Intent data) {
        Cursor cursor = null;
        String phone;

        try {
            Uri uri = data.getData();
            if (uri == null)
                return;

            // Reads the first row's "data1" column; an empty cursor or a missing column makes
            // getString throw, and the catch then returns quietly.
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                phone = cursor.getString(cursor.getColumnIndex("data1"));
                if (!TextUtils.isEmpty(phone)) {
                }

            }
        } catch (Exception e) {
            return;
        } finally {
            // Runs on every exit, including the early return and the catch, so a cursor that was
            // opened is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 112: {
                // Access counts as granted only when every result is GRANTED; the loop stops at
                // the first denial, and an empty array stays false. For example, [GRANTED, DENIED]
                // gives false.
                boolean permissionGranted = false;
                if (grantResults.length > 0) {
                    for (int permissionResult : grantResults) {
                        permissionGranted = permissionResult == PackageManager.PERMISSION_GRANTED;
                        if (!permissionGranted)
                            break;
                    }
                }
                if (permissionGranted) {
                    // storage permission granted
                    CacheHelper.createCacheDirectories();
                }
                break;
            }
        }
    }

    // send contact
    @Override
    public void shareContact(String name, String number) {
        // The tags come from performAction; findFragmentByTag also searches the back stack, so a
        // chat that the send-contact screen replaced is still found.
        ChatFragment chatInPersonApprovedReq = (ChatFragment) getSupportFragmentManager().findFragmentByTag("chat");

        GroupChatFragment groupChatInPersonApprovedReq = (GroupChatFragment) getSupportFragmentManager().findFragmentByTag("group_chat");

        // A one-to-one chat takes precedence when both tags resolve; with neither, the contact is
        // not sent anywhere.
        if (chatInPersonApprovedReq != null) {
            chatInPersonApprovedReq.sendContact(name, number);
        } else if (groupChatInPersonApprovedReq != null) {
            groupChatInPersonApprovedReq.shareContact(name, number);
        }
    }

    @Override
    public void loggedOutOnError() {
        Utils.showWarningToast(this, getString(R.string.logout_err_msg));
        // Local state is torn down before the restart: stop, clear the database, delete the users,
        // then refresh the user.
        AppController.getInstance().forceStop(false);
        AppController.getInstance().clearDb();
        AppController.getInstance().deleteAllUsers();
        AppController.getInstance().refreshUser();
        Intent splashIntent = new Intent(this, StartActivity.class);
        // The new StartActivity starts before finishAffinity closes this one and the activities
        // below it in the task, so the app reopens at the splash with nothing to go back to.
        startActivity(splashIntent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onFailure() {

        // runOnUiThread lets this callback arrive from any thread; the dialog's OK button runs the
        // same teardown as loggedOutOnError.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(getString(R.string.something_went_wrong))
                .setPositiveButton(R.string.ok, (dialog, which) -> loggedOutOnError())
                .create().show());
    }

}
