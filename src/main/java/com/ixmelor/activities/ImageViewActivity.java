/*
 * Reads the intent extras first, then sets the views up for either video playback or a zoomable
 * image, so calledAfterInjection must run before calledAfterViewInjection. A non-empty groupId
 * switches on the group-photo mode: the edit icon opens a picker, onActivityResult previews the
 * pick and shows Done, and onDoneBtnClick uploads it on a background thread. The pickedImage field
 * links the pick to the upload. A good upload updates the group's avatar and closes the screen; a
 * failed one brings Done back so the user can retry.
 */
package com.ixmelor.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.UploadResponse;
import com.ixmelor.views.TouchImageView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Full-screen viewer for the image, GIF or video at the "url" extra ("is_video" picks the video
 * player). Opened for a group's photo ("groupId", "groupName"), it also lets the user pick a new
 * photo, which Done uploads and sets as the group's avatar.
 */
public class ImageViewActivity extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult tell the gallery pick apart from other results.
     */
    private static final int PICK_GROUP_IMAGE = 711;

    TouchImageView imageView;
    UniversalVideoView myVideoView;
    UniversalMediaController mMediaController;
    ImageView playBtn;
    FrameLayout videoLayout;
    RelativeLayout groupIconLayout;
    LinearLayout doneLayout;

    /**
     * All three come from the intent extras; a null or empty groupId keeps the screen a plain
     * viewer.
     */
    String url, groupId, groupName;
    boolean isVideo;
    /**
     * Set only by a successful pick; until then onDoneBtnClick returns at once.
     */
    Uri pickedImage;

    void calledAfterInjection() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        isVideo = intent.getBooleanExtra("is_video", false);
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
    }

    void calledAfterViewInjection() {
        // For example, groupId "" or null gives false and hides the group bar with its edit and
        // Done controls.
        boolean isGroupIcon = !TextUtils.isEmpty(groupId);
        groupIconLayout.setVisibility(isGroupIcon ? View.VISIBLE : View.GONE);
        // Done stays hidden until a photo has been picked, because there is nothing to upload
        // before that.
        doneLayout.setVisibility(View.GONE);
        if (isGroupIcon) {
            ((TextView) findViewById(R.id.groupNameText)).setText(groupName);
        }

        if (isVideo) {
            imageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            myVideoView.setMediaController(mMediaController);
            // Showing the button again after playback ends lets the user replay the video.
            myVideoView.setOnCompletionListener(mediaPlayer -> playBtn.setVisibility(View.VISIBLE));
            // With an empty url the player gets no source, and the play button starts nothing.
            if (!TextUtils.isEmpty(url)) {
                myVideoView.setVideoPath(url);
            }
        } else {
            videoLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // a local path or a remote URL; Glide shows a GIF animated
            BeetGlide.with(this).load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(imageView);
        }
    }

    void onBackArrowClick() {
        finish();
    }

    void onPlayBtnClick() {
        // Hidden while the video plays; completion and onPause show it again.
        playBtn.setVisibility(View.GONE);
        myVideoView.start();
    }

    void onEditIconClick() {
        // Any image type the device's pickers offer; the answer comes back under PICK_GROUP_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, PICK_GROUP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, keeps the current picture and leaves Done
        // hidden.
        if (requestCode == PICK_GROUP_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pickedImage = data.getData();
            // This is only a preview; nothing is sent until Done is tapped.
            BeetGlide.with(this).load(pickedImage).into(imageView);
            doneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uploads the picked photo and hands its URL to the group; the screen closes once it is set.
     */
    void onDoneBtnClick() {
        if (pickedImage == null) {
            return;
        }
        // Hiding Done during the upload keeps it from being tapped again; the failure path shows
        // it once more.
        doneLayout.setVisibility(View.GONE);
        // The thread uses this local copy, so a later pick that replaces the field does not change
        // the image being sent.
        Uri image = pickedImage;
        // Reading the file and calling execute() both block, so they run off the main thread.
        new Thread(() -> {
            String avatarUrl = null;
            try (InputStream in = getContentResolver().openInputStream(image)) {
                // The whole image is read into memory as the multipart file body.
                RequestBody file = RequestBody.create(MediaType.parse("image/*"), IOUtils.toByteArray(in));
                MediaType text = MediaType.parse("text/plain");
                // Three parts are sent: the current user's uid, a name made of the group id and
                // the current milliseconds (for example "g7_123456"), and the file itself.
                Response<UploadResponse> response = ApiClient.getRetrofitInstance().create(ApiInterface.class).uploadFile(
                        RequestBody.create(text, AppController.getInstance().getCurrentUser().getUid()),
                        RequestBody.create(text, groupId + "_" + System.currentTimeMillis()),
                        MultipartBody.Part.createFormData("file", "group_icon.jpg", file)).execute();
                // A response without a body leaves avatarUrl null, which takes the failure branch
                // below.
                if (response.body() != null) {
                    avatarUrl = response.body().url;
                }
            } catch (Exception e) {
                // reported below as a failed upload
            }
            // A thrown exception, a missing body and an empty url all end up here as a failure.
            if (!TextUtils.isEmpty(avatarUrl)) {
                AppController.getInstance().updateGroupAvatarUrl(groupId, avatarUrl);
                // finish must run on the UI thread, so it is posted there from the worker.
                runOnUiThread(this::finish);
            } else {
                runOnUiThread(() -> {
                    // Bringing Done back lets the user retry with the same picked image.
                    doneLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(this, R.string.group_icon_upload_failed, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden, and the play button returns so the user can
        // resume.
        if (isVideo && myVideoView != null && myVideoView.isPlaying()) {
            myVideoView.pause();
            playBtn.setVisibility(View.VISIBLE);
        }
    }
}
