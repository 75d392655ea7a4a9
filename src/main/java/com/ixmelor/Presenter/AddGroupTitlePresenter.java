/*
 * Resolves the uids passed in the arguments into contacts through an observer, optionally uploads
 * a group photo as multipart form data, then creates the room. It waits for the group observer to
 * report a jid it had not seen before, and that new group's chat opens with the back stack
 * cleared. selectedUsers is shared state: the contact observer fills it, newGroupAdapter shows it
 * and createGroup sends it. The room is therefore made with whatever the list holds when
 * createGroup runs. Upload and creation failures both end in the same toast.
 */
package com.ixmelor.Presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.NewGroupAdapter;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.UploadResponse;
import com.ixmelor.fragments.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.helper.CacheHelper;

/**
 * Last step of creating a group: the members picked on the previous screen ("selectedUserList",
 * their uids), an optional photo uploaded first, then the room created with them; the new group's
 * chat opens in place of the creation screens.
 */
public class AddGroupTitlePresenter extends BaseFragment {
    /**
     * Both are checked in onRequestPermissionsResult, camera first.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * openCamera sets both this and cameraImageFilePath to the same new cache file, as a file URI
     * for the camera and as a plain path.
     */
    protected Uri outputFileUri;
    protected String cameraImageFilePath;
    protected File outputFile;
    protected NewGroupAdapter newGroupAdapter;
    /**
     * Filled once by the observer in onCreate, shown by newGroupAdapter and sent as the members by
     * createGroup.
     */
    protected List<ScrambleContact> selectedUsers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no list, no observer is registered and selectedUsers stays empty.
        CharSequence[] uids = getArguments() == null ? null : getArguments().getCharSequenceArray("selectedUserList");
        if (uids == null) {
            return;
        }
        List<String> members = new ArrayList<>();
        for (CharSequence uid : uids) {
            members.add(uid.toString());
        }
        // The observer can fire more than once. The isEmpty check fills the list only on the first
        // non-null delivery. For example, a first delivery of 3 contacts adds 3, and a repeat
        // delivery finds 3 already there and is ignored, so members are never doubled.
        AppController.getInstance().registerGroupAddedContactObserver(this, members, contacts -> {
            if (contacts != null && selectedUsers.isEmpty()) {
                selectedUsers.addAll(contacts);
                if (newGroupAdapter != null) {
                    // The adapter may not exist yet; the refresh is skipped then.
                    newGroupAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The camera writes into a new cache file; its result comes back with request code 400.
     */
    protected void openCamera() {
        File file = CacheHelper.generateNewImageFile("jpg");
        cameraImageFilePath = file.getAbsolutePath();
        outputFileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, 400);
    }

    /**
     * Uploads the group photo, then creates the group with the URL the server gives it.
     */
    protected void uploadProfilePic(String title, File file) {
        // Both callbacks hide this dialog; on success createGroup shows its own.
        showLoading();
        MediaType text = MediaType.parse("text/plain");
        ApiClient.getRetrofitInstance().create(ApiInterface.class).uploadFile(
                RequestBody.create(text, AppController.getInstance().getCurrentUser().getUid()),
                RequestBody.create(text, "group_" + System.currentTimeMillis()),
                MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)))
                .enqueue(new Callback<UploadResponse>() {
                    @Override
                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                        hide();
                        // A reply without a url fails the same way as a network error, so no group
                        // is made without its photo.
                        if (response.body() != null && response.body().url != null) {
                            createGroup(title, response.body().url);
                        } else {
                            onCreateFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadResponse> call, Throwable t) {
                        hide();
                        onCreateFailed();
                    }
                });
    }

    /**
     * The groups stored before are noted first; the one that appears after the room is made is
     * the new group, whose chat then opens.
     */
    protected void createGroup(String title, String imageUrl) {
        showLoading();
        List<String> known = new ArrayList<>();
        // A one-element array, because the lambda can capture only effectively final locals but
        // must change this flag.
        boolean[] requested = {false};
        AppController.getInstance().registerGroupObserver(this, groups -> {
            // The first delivery is the list stored before creation. Its jids go into known before
            // the create request is sent, so an existing group can never be taken for the new one.
            if (!requested[0]) {
                requested[0] = true;
                for (ScrambleGroup group : groups) {
                    known.add(group.getJid());
                }
                // Only a failure is handled here; success shows up as a change in the group list.
                AppController.getInstance().createGroup(title, selectedUsers, imageUrl, status -> {
                    if (!status) {
                        hide();
                        onCreateFailed();
                    }
                });
                return;
            }
            // In later deliveries, the first jid not in known is the new group. For example, with
            // known holding A and B, a delivery of A, B and C opens C. C is added to known, so a
            // further delivery does not open it again.
            for (ScrambleGroup group : groups) {
                if (!known.contains(group.getJid())) {
                    known.add(group.getJid());
                    hide();
                    openGroupChat(group);
                    return;
                }
            }
        });
    }

    private void onCreateFailed() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.group_create_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The creation screens leave the back stack, so back from the new chat goes to the chat list.
     */
    private void openGroupChat(ScrambleGroup group) {
        StartActivity activity = (StartActivity) getActivity();
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("GroupName", group.getName());
        bundle.putString("ContactNameString", group.getName());
        // The group's uid goes as the chat partner and the current user's uid as the sender, with
        // the same keys the chat list sends for a group that is not a product group.
        bundle.putString("JabberIdToString", group.getUid());
        bundle.putString("JabberIdFromString", AppController.getInstance().getCurrentUser().getUid());
        bundle.putString("ContactAvatar", group.getAvatarUrl());
        bundle.putBoolean("IS_PRODUCT_GROUP", false);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // 18 is the group chat action, as in ChatsListPresenter.onItemClicked.
        activity.performAction(18, bundle);
    }
}
