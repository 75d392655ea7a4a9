/*
 * Screen that previews a picked image with the recipient's name and avatar and a caption box;
 * sending hands the caption and image path back to the caller as the activity result.
 * onAfterExtras reads the three intent extras, and onAfterViews fills the screen once the views
 * are bound; MediaSendActivity_ calls both.
 */
package com.ixmelor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.utils.Constants;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.TouchImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MediaSendActivity extends BaseActivity implements Constants {

    CircleImageView userImage;

    AppCompatTextView userName;

    TouchImageView selectedImage;

    AppCompatEditText captionText;

    String path;

    String userToName, userPicUrl;

    public void onViewClicks(View view)
    {
        // Both buttons are routed here and told apart by view id.
        int id = view.getId();
        if (id == R.id.backBtn)
        {
            onBackPressed();
        }
        else if (id == R.id.fabSendBtn)
        {
            // Trimmed, so "  hi " is returned as "hi"; an empty caption is still returned.
            String caption = captionText.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("caption", caption);
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void onWorkerThread()
    {

    }

    void onUiThread()
    {
        // path must already be set, because new File(null) throws NullPointerException.
        selectedImage.setImageURI(Uri.fromFile(new File(path)));
        if (!TextUtils.isEmpty(userToName))
        {
            userName.setText(userToName);
        }
        // A picture URL wins; without one, a bitmap built from the name is used; with neither, the
        // layout's default image stays.
        if (!TextUtils.isEmpty(userPicUrl)) {
            Utils.getUtils().loadUserImage(this, userPicUrl, userImage);
        }
        else if (!TextUtils.isEmpty(userToName))
        {
            Bitmap bitmap = Utils.generateCircleBitmap(userToName);
            userImage.setImageBitmap(bitmap);
        }
    }

    void onBackground()
    {

    }

    void onAfterExtras()
    {
        // Any of these keys may be absent, which leaves that field null.
        path = getIntent().getStringExtra("path");
        userToName = getIntent().getStringExtra("ContactNameString");
        userPicUrl = getIntent().getStringExtra("ContactAvatar");
    }

    void onAfterViews()
    {
        onUiThread();
    }
}
