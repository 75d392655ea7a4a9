/*
 * Bottom-sheet dialog for choosing a profile picture source. It inflates the wallpaper-picker
 * layout, relabels its wallpapers button as a camera button and hides the default-wallpaper
 * button. Gallery, camera and remove taps go to the callback, then the dialog closes. Tapping the
 * outer container closes the dialog without a callback. The remove button's visibility is set at
 * construction and can be changed later through showRemove.
 */
package com.ixmelor.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmelor.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ProfileImagePopUp extends BottomSheetDialog {

    private ProfileImagePopUpCallback callback;
    OvalButton btnRemove;

    public ProfileImagePopUp(Context context, ProfileImagePopUpCallback callback, boolean showRemove) {
        // A non-zero style is passed, so getThemeResId returns it unchanged; the popupTheme lookup
        // runs only for zero.
        super(context, getThemeResId(context, R.style.BottomDialogDim));
        this.callback = callback;

        View view = getInflatedView(context);

        setContentView(view);

        OvalButton btnCamera = view.findViewById(R.id.btnWallpapers);
        btnCamera.setTxtLabel(context.getString(R.string.camera));

        btnRemove = view.findViewById(R.id.btnRemovePhoto);
        // btnRemove is assigned before showRemove runs, because showRemove reads it.
        handleEvents(view);
        showRemove(showRemove);
    }

    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            // If the provided theme is 0, then retrieve the popupTheme from our theme
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.popupTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // Fall back to Theme.Design.Light.BottomSheetDialog
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }

    private View getInflatedView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setContentView then places the view in the sheet.
        View view = inflater.inflate(R.layout.dialog_select_wallpaper, null);
        return view;
    }

    private void handleEvents(View view) {
        view.findViewById(R.id.popupContainer).setOnClickListener(v -> close());

        // Each action calls the callback first and then closes, so the callback runs while the
        // dialog is still showing.
        view.findViewById(R.id.btnGallery).setOnClickListener(v -> {
            callback.onGallery();
            close();
        });

        view.findViewById(R.id.btnWallpapers).setOnClickListener(v -> {
            callback.onCamera();
            close();
        });

        view.findViewById(R.id.btnRemovePhoto).setOnClickListener(v -> {
            callback.onRemove();
            close();
        });

        view.findViewById(R.id.btnDefaultWallpaper).setVisibility(View.GONE);
    }

    public void showRemove(boolean showRemove) {
        if(showRemove)
            btnRemove.setVisibility(View.VISIBLE);
        else
            btnRemove.setVisibility(View.GONE);
    }

    public void show(View view, int b) {
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Dismisses only while showing, so repeated taps do not dismiss twice.
     */
    private void close() {
        if (isShowing())
            super.dismiss();
    }

    public interface ProfileImagePopUpCallback {

        void onGallery();

        void onCamera();

        void onRemove();
    }
}
