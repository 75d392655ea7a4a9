/*
 * Abstract base for group chat row holders. It declares the binding methods for message text, date
 * header, icon tint, star and time that each holder implements, and it provides two helpers that
 * build Glide requests for avatars and GIF images.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.BeetGlide;
import com.ixmelor.GlideRequest;
import com.ixmelor.R;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import zalvovo.xmpp.application.ScrambleApplication;

public abstract class BaseGroupChatViewHolder extends RecyclerView.ViewHolder {
    public BaseGroupChatViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setMessage(String message);

    public abstract TextView getTextView();

    public abstract AppCompatTextView getDateHeaderView();

    public abstract void setMessageDrawableColor(Drawable drawable, int resid);

    public abstract void setStarred(boolean value);

    public abstract void setTime(String time);

    /**
     * Picks the avatar source in order: the URL when non-empty, else a circle bitmap generated
     * from a non-empty name, else the default ic_user_image resource. Each request is
     * circle-cropped, uses ic_user_image as placeholder and error image, and caches all variants
     * on disk. The application context ties the load to the app's lifecycle instead of a screen's.
     */
    protected GlideRequest<Drawable> getGlideRequestFromUrl(String avatarUrl, String name) {
        final Context context = ScrambleApplication.getInstance().getApplicationContext();
        if (!TextUtils.isEmpty(avatarUrl)) {
            return BeetGlide.with(context)//Application Context
                    .load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.ic_user_image))
                    .error(R.drawable.ic_user_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            // Stays null when name is empty or generation returns null, which sends the request to
            // the default image.
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(name))
                bitmap = Utils.generateCircleBitmap(name);
            if (bitmap != null) {
                return BeetGlide.with(context)//Application Context
                        .load(bitmap)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_user_image))
                        .error(R.drawable.ic_user_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                return BeetGlide.with(context)
                        .load(R.drawable.ic_user_image)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_user_image))
                        .error(R.drawable.ic_user_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            }
        }
    }

    /**
     * Loads url as an animated GIF, center-cropped into a square whose side is the
     * chat_image_portrait dimension, with image_placeholder for both loading and failure. It uses
     * the caller's context, unlike the avatar helper.
     */
    protected GlideRequest<GifDrawable> getGifGlideRequestFromUrl(Context context, String url) {
        final Drawable drawable = context.getResources().getDrawable(R.drawable.image_placeholder);
        return BeetGlide.with(context)
                .asGif()
                .load(url)
                .placeholder(drawable)
                .error(drawable)
                .override(context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
