/*
 * Works as the popup's callback and as a helper that the chat fragment must feed its
 * onActivityResult and onRequestPermissionsResult calls; the request code then decides how each
 * result is handled. The photo field ties a camera start to its later result. Every result that
 * reaches a send takes the same route: the picked content is copied into a CacheHelper folder, a
 * thumbnail is saved for images and videos, and then Sender.send is called. Any IOException or
 * RuntimeException thrown while a result is handled is swallowed, so nothing is sent.
 */
package com.ixmelor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixmelor.activities.MediaSendActivity_;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.models.StatusStoriesData;
import com.ixmelor.photoEditor.EditImageActivity;
import com.ixmelor.views.AttachmentsPopUp;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.helper.CacheHelper;

/**
 * The attach button of the chat screens. AttachmentsPopUp's choices start their pickers: gallery
 * images go on to EditImageActivity, a camera photo to MediaSendActivity_ for its caption, and a
 * video, an audio clip or a document is sent as picked. A phone contact (300) and a place (53213)
 * are picked from the activity, which hands their results to the chat screen; the contact goes on
 * to SendContactFragment (performAction 24), the place is sent. Picked media is copied into the
 * app's media folders and handed to the chat's send.
 */
class ChatAttachments implements AttachmentsPopUp.AttachmentsPopUpCallback {

    /**
     * Arguments that do not apply are passed as null; for example, audio passes only the file and
     * its size, and a place passes no files, only lat, lng and the address.
     */
    interface Sender {
        void send(File thumb, File file, String caption, MediaTypes type, String lat, String lng, String address,
                  String fileSize, String docType);
    }

    /**
     * These two are started from the activity, so their results arrive here only when the chat
     * screen passes them on.
     */
    static final int PICK_CONTACT = 300;
    static final int PICK_LOCATION = 53213;
    /** The request code and count the chat presenters give the image picker's Options. */
    private static final int GALLERY = 8961;
    /**
     * Upper bound on the images taken from one multiple pick; for example, 14 picked become the
     * first 10.
     */
    private static final int GALLERY_COUNT = 10;
    private static final int EDIT_IMAGES = 8962;
    private static final int CAMERA = 8963;
    private static final int SEND_PHOTO = 8964;
    private static final int VIDEO = 8965;
    private static final int AUDIO = 8966;
    private static final int DOCUMENT = 8967;
    /**
     * Target length in pixels of a thumbnail's longer side, used to work out the decode sample
     * size.
     */
    private static final int THUMB_SIZE = 200;

    private final Fragment fragment;
    private final Sender sender;
    /**
     * The file the camera writes to; it is set in onCamera and read when the CAMERA result
     * arrives.
     */
    private File photo;

    ChatAttachments(Fragment fragment, Sender sender) {
        this.fragment = fragment;
        this.sender = sender;
    }

    /** Opens the choices above the input bar. */
    void show(View inputBar) {
        // The popup is anchored to the input bar, with the bar's height as its offset.
        new AttachmentsPopUp(fragment.requireActivity(), this).show(inputBar, inputBar.getHeight());
    }

    @Override
    public void onGallery() {
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images as ClipData, which editImages
        // reads.
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), GALLERY);
    }

    @Override
    public void onDocument() {
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read, which copy
        // needs.
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), DOCUMENT);
    }

    @Override
    public void onContact() {
        // Started on the activity and not on the fragment, so code 300 reaches the activity's
        // onActivityResult.
        fragment.requireActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
    }

    @Override
    public void onLocation() {
        // An app that answers the geo: pick returns a geo: Uri, which sendPlace parses.
        fragment.requireActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, Uri.parse("geo:0,0")), PICK_LOCATION);
    }

    @Override
    public void onAudio() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), AUDIO);
    }

    /** The camera needs its permission first; the answer comes back to onRequestPermissionsResult. */
    @Override
    public void onCamera() {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            photo = CacheHelper.generateNewImageFile("jpg");
            // With EXTRA_OUTPUT the camera writes the full photo into the photo file, so the
            // result intent's data is never read.
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), CAMERA);
        } else {
            // The permission request reuses the CAMERA code, which is what
            // onRequestPermissionsResult matches on.
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
        }
    }

    @Override
    public void onVideo() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), VIDEO);
    }

    @Override
    public void onClose() {
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An empty result, as when the dialog is dismissed, or a denial does nothing; a grant
        // calls onCamera again, which now takes the capture branch.
        if (requestCode == CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCamera();
        }
    }

    /** Handles the results of the pickers above; a cancelled pick sends nothing. */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This also covers pickers that were backed out of, whose data is usually null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The catch covers IOException from copy and runtime errors such as null data, a missing
        // extra or absent fragment arguments.
        try {
            switch (requestCode) {
                case GALLERY:
                    editImages(data);
                    break;
                case EDIT_IMAGES:
                    sendEditedImages(data);
                    break;
                case CAMERA:
                    // length() is 0 when the camera wrote nothing or the file does not exist, so
                    // no send screen opens.
                    if (photo != null && photo.length() > 0) {
                        Bundle args = fragment.requireArguments();
                        // The contact's name and avatar from the fragment's arguments go to the
                        // caption screen; requireArguments throws when there are none, and the
                        // catch below handles that.
                        MediaSendActivity_.intent(fragment).extra("path", photo.getAbsolutePath())
                                .extra("ContactNameString", args.getString("ContactNameString"))
                                .extra("ContactAvatar", args.getString("ContactAvatar")).startForResult(SEND_PHOTO);
                    }
                    break;
                case SEND_PHOTO:
                    // The caption screen hands back the path and the caption it was given.
                    File image = new File(data.getStringExtra("path"));
                    sender.send(thumbnail(image), image, data.getStringExtra("caption"), MediaTypes.IMAGE_MEDIA, null, null, null, null, null);
                    break;
                case VIDEO:
                    // The video is copied into the app's videos folder first, so the thumbnail and
                    // the send both use the local copy.
                    File video = copy(data.getData(), CacheHelper.getVideosDir());
                    sender.send(videoThumbnail(video), video, null, MediaTypes.VIDEO_MEDIA, null, null, null, null, null);
                    break;
                case AUDIO:
                    File audio = copy(data.getData(), CacheHelper.getAudioDir());
                    // Audio has no thumbnail; its size is sent as short readable text.
                    sender.send(null, audio, null, MediaTypes.AUDIO_MEDIA, null, null, null, size(audio), null);
                    break;
                case DOCUMENT:
                    File document = copy(data.getData(), CacheHelper.getDocumentsDir());
                    // The MIME type comes from the resolver and may be null; it is sent as the
                    // docType.
                    String type = fragment.requireContext().getContentResolver().getType(data.getData());
                    sender.send(null, document, null, MediaTypes.DOCUMENT_MEDIA, null, null, null, size(document), type);
                    break;
                case PICK_CONTACT:
                    shareContact(data.getData());
                    break;
                case PICK_LOCATION:
                    sendPlace(data.getData());
                    break;
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable pick sends nothing
        }
    }

    /** The picked images, copied, go to the photo editor as StatusStoriesData ("0": not edited). */
    private void editImages(Intent data) throws IOException {
        // A multiple pick comes back in ClipData and a single pick in getData; when neither is set
        // the list stays empty.
        ArrayList<Uri> picked = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && i < GALLERY_COUNT; i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        ArrayList<StatusStoriesData> images = new ArrayList<>();
        for (Uri uri : picked) {
            StatusStoriesData image = new StatusStoriesData();
            // "0" marks an image the editor has not changed; sendEditedImages checks for "2".
            image.setStatus("0");
            image.setSelectedImages(copy(uri, CacheHelper.getImagesDir()).getAbsolutePath());
            images.add(image);
        }
        // Nothing was picked, so the editor is not opened.
        if (images.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The editor reads its list from "selectedImageArray" inside the "bundle" extra and
        // returns its own list under "editImageArray".
        bundle.putSerializable("selectedImageArray", images);
        fragment.startActivityForResult(new Intent(fragment.requireContext(), EditImageActivity.class).putExtra("bundle", bundle), EDIT_IMAGES);
    }

    /** Each image goes as edited ("2") or as picked, with the caption typed for it. */
    @SuppressWarnings("unchecked")
    private void sendEditedImages(Intent data) {
        Bundle bundle = data.getBundleExtra("bundle");
        // If the bundle or the list is missing, a NullPointerException follows and the caller's
        // catch ends the send.
        ArrayList<StatusStoriesData> images = (ArrayList<StatusStoriesData>) bundle.getSerializable("editImageArray");
        for (StatusStoriesData image : images) {
            // "2" marks an image the editor changed, so its edited path is sent; any other status
            // sends the copied original.
            File file = new File("2".equals(image.getStatus()) ? image.getEditedImages() : image.getSelectedImages());
            sender.send(thumbnail(file), file, image.getTxtCaption(), MediaTypes.IMAGE_MEDIA, null, null, null, null, null);
        }
    }

    private void shareContact(Uri contact) {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The query may return null; try-with-resources closes the cursor either way.
        try (Cursor cursor = fragment.requireContext().getContentResolver().query(contact, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Bundle bundle = new Bundle();
                // The indexes follow the columns array: 0 is the display name and 1 is the number.
                bundle.putString("name", cursor.getString(0));
                bundle.putString("phoneNo", cursor.getString(1));
                ((StartActivity) fragment.requireActivity()).performAction(24, bundle);
            }
        }
    }

    /** A picked place comes as "geo:lat,lng?q=address". */
    private void sendPlace(Uri place) {
        // A Uri with any scheme other than geo is ignored.
        if (!"geo".equals(place.getScheme())) {
            return;
        }
        // For example, "geo:12.5,77.6?q=Main Street" has the part "12.5,77.6?q=Main Street", which
        // splits at most once into "12.5,77.6" and "Main Street".
        String[] parts = place.getSchemeSpecificPart().split("\\?q=", 2);
        String[] latLng = parts[0].split(",");
        String address = parts.length > 1 ? parts[1] : null;
        // Only an exact pair of coordinates is sent; any other count drops the place.
        if (latLng.length == 2) {
            // The address serves both as the caption and as the address field.
            sender.send(null, null, address, MediaTypes.LOCATION_MEDIA, latLng[0].trim(), latLng[1].trim(), address, null, null);
        }
    }

    /** Copies the picked content into the folder under its own name, or a new one of its type. */
    private File copy(Uri uri, String folder) throws IOException {
        ContentResolver resolver = fragment.requireContext().getContentResolver();
        String name = null;
        // A content Uri gets its name from DISPLAY_NAME; any other Uri uses its last path segment.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        } else {
            name = uri.getLastPathSegment();
        }
        if (name != null) {
            // Only the last name component is kept, so "a/b/x.pdf" becomes "x.pdf" and the file
            // stays in the folder.
            name = new File(name).getName();
        }
        // "." or ".." would point at the folder or its parent, so they get a generated name, as
        // empty names do.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            // A random UUID plus the extension for the MIME type; for example, "image/png" gives
            // "<uuid>.png".
            name = UUID.randomUUID() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        }
        // If a file of that name already exists in the folder, it is replaced by the new copy.
        File file = new File(folder, name);
        try (InputStream in = resolver.openInputStream(uri)) {
            // copyInputStreamToFile creates the folder when it is missing.
            FileUtils.copyInputStreamToFile(in, file);
        }
        return file;
    }

    private String size(File file) {
        // Formats the byte count as short text; for example, 1,536,000 bytes becomes about "1.5
        // MB".
        return Formatter.formatShortFileSize(fragment.requireContext(), file.length());
    }

    /** A small JPEG of the image in the thumbnails folder, or null when it can't be decoded. */
    private static File thumbnail(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        // For example, 4000x3000 gives 4000/200 = 20, and the decoder rounds that down to a power
        // of two, 16, for about 250x187; an image under 200 pixels, or one that can't be read,
        // gets 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        return saveThumbnail(BitmapFactory.decodeFile(image.getAbsolutePath(), options), CacheHelper.getImageThumbsDir(), image);
    }

    /** The video's first frame, or null when it has none. */
    private static File videoThumbnail(File video) {
        // The retriever is released in finally, on success as well as on failure.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws on a file it cannot read, and the catch returns null.
            retriever.setDataSource(video.getAbsolutePath());
            return saveThumbnail(retriever.getFrameAtTime(), CacheHelper.getVideoThumbsDir(), video);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // An error from release is ignored so that it cannot hide the returned thumbnail.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into the folder and returns that file; it returns null for a
     * null bitmap or a failed write.
     */
    private static File saveThumbnail(Bitmap bitmap, String folder, File of) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from the source file; for example, "clip.mp4" gives "thumb_clip.mp4.jpg".
        File thumb = new File(folder, "thumb_" + of.getName() + ".jpg");
        thumb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // JPEG quality 60 keeps the thumbnail small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            return thumb;
        } catch (IOException e) {
            return null;
        }
    }
}
