/*
 * Binds WallpaperPopUp's gallery, wallpapers and default-wallpaper views by id from a given source
 * view, and clears those fields on unbind. Each lookup is required and returns a plain View.
 */
package com.ixmelor.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelor.R;

public class WallpaperPopUp_ViewBinding implements Unbinder {
  private WallpaperPopUp target;

  public WallpaperPopUp_ViewBinding(WallpaperPopUp target, View source) {
    this.target = target;

    target.btnGallery = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery'");
    target.btnWallpapers = Utils.findRequiredView(source, R.id.btnWallpapers, "field 'btnWallpapers'");
    target.btnDefaultWallpaper = Utils.findRequiredView(source, R.id.btnDefaultWallpaper, "field 'btnDefaultWallpaper'");
  }

  @Override
  public void unbind() {
    WallpaperPopUp target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGallery = null;
    target.btnWallpapers = null;
    target.btnDefaultWallpaper = null;
  }
}
