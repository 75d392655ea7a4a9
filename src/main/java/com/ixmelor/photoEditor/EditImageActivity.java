/*
 * Edits one or more images passed in as a list of StatusStoriesData, using PhotoEditor for text,
 * emoji, stickers, brush strokes and filters. initViews reads the list from the launching intent,
 * shows the first image and, when there are several, builds a thumbnail strip. Tapping a thumbnail
 * saves the current image's pending edits and switches the editor to the tapped entry. Shared
 * fields tie the flow together: position is the entry being edited, isEdited and the per-entry
 * status string track unsaved work, selectedImagePath holds the image to show once an in-flight
 * save finishes, and isSave asks the save to finish the activity. Saved files and captions are
 * written back into the list, which is returned as the activity result under "editImageArray".
 */
package com.ixmelor.photoEditor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.models.StatusStoriesData;
import com.ixmelor.photoEditor.base.BaseActivity;
import com.ixmelor.photoEditor.filters.FilterListener;
import com.ixmelor.photoEditor.filters.FilterTouchListener;
import com.ixmelor.photoEditor.filters.FilterViewAdapter;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.Prefs;

/**
 * Implements the callbacks of the properties, emoji and sticker bottom sheets and of the filter
 * adapter, so each choice made in those sheets reaches mPhotoEditor through the matching method
 * below.
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener,
        PropertiesBSFragment.Properties, EmojiBSFragment.EmojiListener,
        StickerBSFragment.StickerListener, FilterListener {
    /* Member Variables */
    private PhotoEditor mPhotoEditor;
    private PhotoEditorView mPhotoEditorView;
    private PropertiesBSFragment mPropertiesBSFragment;
    private EmojiBSFragment mEmojiBSFragment;
    private StickerBSFragment mStickerBSFragment;
    /**
     * Built at field initialisation with this activity as its listener, so a tapped filter arrives
     * in onFilterSelected.
     */
    private FilterViewAdapter mFilterViewAdapter = new FilterViewAdapter(this);
    LinearLayout llImages;
    String selectedImagePath;
    ImageView mainImageView;
    /**
     * List shared with the caller and returned on finish. Each entry holds the original path, an
     * edited path, a caption and a status string: "1" is set when editing starts on that entry and
     * "2" once its edited file is saved.
     */
    ArrayList<StatusStoriesData> statusStoriesDataArrayList;
    RelativeLayout filterLayout,rlAddCaption;
    /**
     * Measured after the first layout pass and used to push the filter panel fully below its
     * resting place.
     */
    private int filterLayoutHeight;
    RecyclerView filterRecylerview;
    EditText etCaption;
    Context mContext;
    /**
     * Set when a view is added or a filter is chosen, and cleared only by a successful save.
     */
    boolean isEdited = false;
    /**
     * Set by the send button so that a successful save also returns the result and closes the
     * screen; every failure path resets it.
     */
    boolean isSave = false;
    /**
     * Index into statusStoriesDataArrayList of the entry currently shown in the editor.
     */
    int position = 0;
    /**
     * Remembers which entry to save, so the permission callback saves the same entry that asked
     * for it.
     */
    int savePosition = 0;
    FloatingActionButton fabSendBtn;
    TextView filterLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        setContentView(R.layout.activity_edit_image);
        mContext = this;

        initViews();
        // The three bottom sheets are created once and reused, each with this activity registered
        // as its listener before it can be shown.
        mPropertiesBSFragment = new PropertiesBSFragment();
        mEmojiBSFragment = new EmojiBSFragment();
        mStickerBSFragment = new StickerBSFragment();
        mStickerBSFragment.setStickerListener(this);
        mEmojiBSFragment.setEmojiListener(this);
        mPropertiesBSFragment.setPropertiesChangeListener(this);

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk

        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
            }

            // Any added view (text, emoji, sticker or brush) marks the current entry with status
            // "1", which is what lets a thumbnail tap save it before switching. The guard covers a
            // missing or empty list.
            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
                isEdited = true;
                if (statusStoriesDataArrayList != null && statusStoriesDataArrayList.size() > 0) {
                    statusStoriesDataArrayList.get(position).setStatus("1");
                }
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

            }

            @Override
            public void onTouchSourceImage(android.view.MotionEvent event) {

            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {

            }
        });
    }

    private void initViews() {
        // The caller passes a bundle extra holding the serializable "selectedImageArray". Without
        // it the list stays null, no thumbnails are built and the send button does nothing.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            statusStoriesDataArrayList = (ArrayList<StatusStoriesData>) bundle.getSerializable("selectedImageArray");
        }
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        llImages = findViewById(R.id.llImages);

        ImageView imgAddText = findViewById(R.id.add_text_btn);
        imgAddText.setOnClickListener(this);
        ImageView imgAddEmoji = findViewById(R.id.emoji_btn);
        imgAddEmoji.setOnClickListener(this);
        ImageView imgPaint = findViewById(R.id.paint_btn);
        imgPaint.setOnClickListener(this);
        ImageView imgStickers = findViewById(R.id.stickers_btn);
        imgStickers.setOnClickListener(this);
        ImageView imgBack = findViewById(R.id.back_iv);
        imgBack.setOnClickListener(this);
        ImageView imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);
        ImageView imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);
        ImageView imgUser = findViewById(R.id.imgUser);
        // A remote avatar is preferred; otherwise a circle bitmap is generated from the stored
        // full name. With neither, or with no current user, imgUser keeps its layout image.
        Prefs prefs = Prefs.getPrefs(mContext);
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                Utils.getUtils().loadUserImage(mContext, user.getAvatarUrl(), imgUser);
            } else if (!TextUtils.isEmpty(prefs.getUserFullName())) {
                imgUser.setImageBitmap(Utils.generateCircleBitmap(prefs.getUserFullName()));
            }
        }

        mainImageView = findViewById(R.id.image_iv);
        filterRecylerview = findViewById(R.id.filter_list_rv);
        filterLayout = findViewById(R.id.filter_list_layout);
        filterLabel = findViewById(R.id.filter_label);
        etCaption = findViewById(R.id.etCaption);
        rlAddCaption = findViewById(R.id.rlAddCaption);
        fabSendBtn = findViewById(R.id.fabSendBtn);
        fabSendBtn.bringToFront();
        fabSendBtn.setOnClickListener(this);

        // Posted so it runs after layout, when getHeight returns the measured height. Translating
        // by that height hides the panel, and the touch listener receives the same height together
        // with the views it works on.
        filterLayout.post(new Runnable() {
            @Override
            public void run() {
                filterLayoutHeight = filterLayout.getHeight();
                filterLayout.setTranslationY(filterLayoutHeight);
                mPhotoEditorView.setOnTouchListener(new FilterTouchListener(filterLayout, filterLayoutHeight, mainImageView,
                        mPhotoEditorView, filterLabel, fabSendBtn, rlAddCaption));
            }
        });
        filterRecylerview.setAdapter(mFilterViewAdapter);

        // The first entry's original image is always shown first; the strip is built only for two
        // or more entries.
        if (statusStoriesDataArrayList != null && statusStoriesDataArrayList.size() > 0) {
            setGlideImage(statusStoriesDataArrayList.get(0).getSelectedImages());
            if (statusStoriesDataArrayList.size() > 1) {
                for (int i = 0; i < statusStoriesDataArrayList.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.multiple_image_edit, null);
                    ImageView imageView = linearLayout.findViewById(R.id.imageView);

                    BeetGlide.with(mContext).load(statusStoriesDataArrayList.get(i).getSelectedImages())
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.imgWidth),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.imgHeight))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    // The tag carries the entry index, so the one click logic can tell which
                    // thumbnail was tapped.
                    imageView.setTag(i);
                    llImages.addView(linearLayout);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            // Tapping the entry already shown while it has unsaved edits does
                            // nothing. For example, with position 0 and isEdited true, tapping
                            // thumbnail 0 is ignored and tapping thumbnail 1 proceeds.
                            if (pos != position || !isEdited) {
                                // The caption typed for the entry being left is stored on that
                                // entry, the field is cleared, and the tapped entry's own caption,
                                // if any, is loaded with the cursor placed at its end.
                                if (!TextUtils.isEmpty(etCaption.getText().toString().trim())) {
                                    statusStoriesDataArrayList.get(position).setTxtCaption(etCaption.getText().toString().trim());
                                }

                                if (etCaption.getText().length() > 0) {
                                    etCaption.getText().clear();
                                }

                                if (!TextUtils.isEmpty(statusStoriesDataArrayList.get(pos).getTxtCaption())) {
                                    etCaption.setText(statusStoriesDataArrayList.get(pos).getTxtCaption());
                                    etCaption.setSelection(etCaption.getText().length());
                                }

                                // Save pending edits of the current image before switching to the tapped one
                                if (statusStoriesDataArrayList.get(position).getStatus().equalsIgnoreCase("1") && isEdited) {
                                    // Saving is asynchronous. selectedImagePath tells onSuccess
                                    // which image to load afterwards, preferring the tapped
                                    // entry's edited file over its original. position moves on at
                                    // once, while the save still writes to the old index passed
                                    // in.
                                    saveImage(position);
                                    if (!TextUtils.isEmpty(statusStoriesDataArrayList.get(pos).getEditedImages())) {
                                        selectedImagePath = statusStoriesDataArrayList.get(pos).getEditedImages();
                                    } else {
                                        selectedImagePath = statusStoriesDataArrayList.get(pos).getSelectedImages();
                                    }
                                    position = pos;
                                } else if (statusStoriesDataArrayList.get(pos).getStatus().equalsIgnoreCase("2")) {
                                    for (int j = 0; j < statusStoriesDataArrayList.size(); j++) {
                                        if (pos == j) {
                                            position = pos;
                                            setGlideImage(statusStoriesDataArrayList.get(j).getEditedImages());
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < statusStoriesDataArrayList.size(); j++) {
                                        if (pos == j) {
                                            position = pos;
                                            setGlideImage(statusStoriesDataArrayList.get(j).getSelectedImages());
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text_btn:
                // Text entered in the dialog is added to the editor with its chosen colour once
                // the user confirms.
                TextEditorDialogFragment textEditorDialogFragment =
                        TextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        mPhotoEditor.addText(inputText, colorCode);
                    }
                });
                break;
            case R.id.emoji_btn:
                mEmojiBSFragment.show(getSupportFragmentManager(), mEmojiBSFragment.getTag());
                break;
            case R.id.paint_btn:
                // Brush mode is switched on before the properties sheet opens, so colour, opacity
                // and size changes apply to the brush.
                mPhotoEditor.setBrushDrawingMode(true);
                mPropertiesBSFragment.show(getSupportFragmentManager(), mPropertiesBSFragment.getTag());
                break;
            case R.id.stickers_btn:
                mStickerBSFragment.show(getSupportFragmentManager(), mStickerBSFragment.getTag());
                break;
            case R.id.imgUndo:
                mPhotoEditor.undo();
                break;
            case R.id.imgRedo:
                mPhotoEditor.redo();
                break;
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.fabSendBtn:
                // With edits, the save runs first and onSuccess finishes the activity because
                // isSave is set. Without edits, the caption is stored and the list is returned at
                // once. A null or empty list makes the button do nothing.
                if (statusStoriesDataArrayList != null && statusStoriesDataArrayList.size() > 0) {
                    if (isEdited) {
                        isSave = true;
                        saveImage(position);
                    } else {
                        if (!TextUtils.isEmpty(etCaption.getText().toString().trim())) {
                            statusStoriesDataArrayList.get(position).setTxtCaption(etCaption.getText().toString().trim());
                        }
                        onMoveToPreviousScreen();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void saveImage(int pos) {
        // Saving runs only when the permission is already held. Otherwise isPermissionGranted
        // calls this again with the requested position once it is granted.
        savePosition = pos;
        // The branch runs only when requestPermission returns true; loading is shown before the
        // file work and hidden on every outcome below.
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showLoading("Saving...");

            // Target file at the root of external storage, named from the current time in
            // milliseconds plus ".png".
            File file = new File(Environment
                    .getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
            try {
                // An IOException here skips the save entirely and is reported by the catch block.
                file.createNewFile();

                // After saving, the added views are cleared from the editor and transparent areas
                // are kept in the PNG.
                SaveSettings saveSettings = new SaveSettings.Builder()
                        .setClearViewsEnabled(true)
                        .setTransparencyEnabled(true)
                        .build();

                mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String imagePath) {
                        hideLoading();
                        showSnackbar("Image Saved Successfully");
                        // The list is updated only while edits are still pending. The entry
                        // becomes status "2" and records the saved path.
                        if (isEdited && statusStoriesDataArrayList!= null &&statusStoriesDataArrayList.size() > 0) {
                            isEdited = false;
                            statusStoriesDataArrayList.get(pos).setStatus("2");
                            statusStoriesDataArrayList.get(pos).setEditedImages(imagePath);
                            // The caption is stored here only when not switching images, because
                            // the thumbnail handler has already stored it in that case.
                            if (TextUtils.isEmpty(selectedImagePath) && !TextUtils.isEmpty(etCaption.getText().toString().trim())) {
                                statusStoriesDataArrayList.get(pos).setTxtCaption(etCaption.getText().toString().trim());
                            }
                            // When switching, the tapped image is loaded and the pending path is
                            // cleared; otherwise the saved file is reloaded so the editor shows
                            // the flattened result.
                            if (!TextUtils.isEmpty(selectedImagePath)) {
                                setGlideImage(selectedImagePath);
                                selectedImagePath = null;
                            } else {
                                mPhotoEditorView.getSource().setImageURI(Uri.fromFile(new File(imagePath)));
                            }
                            // Only the send button sets isSave, so only that path returns the list
                            // and finishes after saving.
                            if (isSave) {
                                isSave = false;
                                onMoveToPreviousScreen();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // On failure the entry keeps status "1" and isEdited stays true, so the
                        // edits can be saved again.
                        hideLoading();
                        showSnackbar("Failed to save Image");
                        isSave = false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                showSnackbar(e.getMessage());
                isSave = false;
            }
        }
    }

    /**
     * Returns the whole list, with edited paths and captions, to the caller as RESULT_OK under
     * "editImageArray".
     */
    private void onMoveToPreviousScreen() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("editImageArray", statusStoriesDataArrayList);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Loads a path into the editor's source image, center-cropped to a square whose side is the
     * chat_image_portrait dimension.
     */
    private void setGlideImage(String path) {
        BeetGlide.with(mContext).load(path)
                .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                        mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhotoEditorView.getSource());
    }

    /**
     * The methods below forward bottom sheet choices straight to the editor: brush colour, opacity
     * and size, plus emoji and sticker additions.
     */
    @Override
    public void onColorChanged(int colorCode) {
        mPhotoEditor.setBrushColor(colorCode);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setOpacity(opacity);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        mPhotoEditor.setBrushSize(brushSize);
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        mPhotoEditor.addEmoji(emojiUnicode);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        mPhotoEditor.addImage(bitmap);
    }

    /**
     * Called from the permission flow. A grant resumes the save for savePosition; a denial leaves
     * everything unchanged.
     */
    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {
        if (isGranted) {
            saveImage(savePosition);
        }
    }

    /**
     * Save stores the current entry but leaves isSave unset, so after saving the screen stays
     * open. Cancel only dismisses the dialog, and Discard finishes without setting a result.
     */
    private void showSaveDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you want to exit without saving image ?");
        alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage(position);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.create().show();
    }

    /**
     * A filter counts as an edit, so the current entry is marked status "1" in the same way as
     * adding a view.
     */
    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        isEdited = true;
        if (statusStoriesDataArrayList != null && statusStoriesDataArrayList.size() > 0) {
            statusStoriesDataArrayList.get(position).setStatus("1");
        }
        mPhotoEditor.setFilterEffect(photoFilter);
    }

    /**
     * When the editor's cache is not empty, the save dialog is shown instead of leaving straight
     * away.
     */
    @Override
    public void onBackPressed() {
        if (!mPhotoEditor.isCacheEmpty()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }
}
