package com.ixmelor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixmelor.R;

/**
 * Bottom sheet for the chat wallpaper: a picture from the gallery, one of the app's wallpapers, or
 * the default background. Each choice fires its callback and then dismisses.
 */
public class WallpaperPopUp extends BottomSheetDialog {

    @BindView(R.id.btnGallery)
    View btnGallery;

    @BindView(R.id.btnWallpapers)
    View btnWallpapers;

    @BindView(R.id.btnDefaultWallpaper)
    View btnDefaultWallpaper;

    public WallpaperPopUp(Context context, WallpaperPopUpCallback callback) {
        super(context, R.style.BottomDialogDim);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_wallpaper, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // The layout is shared with the profile picture sheet; removing a photo has no place here.
        view.findViewById(R.id.btnRemovePhoto).setVisibility(View.GONE);
        view.findViewById(R.id.popupContainer).setOnClickListener(v -> close());
        btnGallery.setOnClickListener(v -> {
            callback.onGallery();
            close();
        });
        btnWallpapers.setOnClickListener(v -> {
            callback.onWallpapers();
            close();
        });
        btnDefaultWallpaper.setOnClickListener(v -> {
            callback.onDefaultWallpaper();
            close();
        });
    }

    private void close() {
        if (isShowing())
            super.dismiss();
    }

    public interface WallpaperPopUpCallback {

        void onGallery();

        void onWallpapers();

        void onDefaultWallpaper();
    }
}
