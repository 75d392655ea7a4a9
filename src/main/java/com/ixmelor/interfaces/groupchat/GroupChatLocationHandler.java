/*
 * Location helpers for group chat rows: a static map image of a coordinate pair loaded through
 * Glide, and a handoff to the Google Maps app for navigation. Implementers receive the address and
 * coordinates through setAddress and handleLocation.
 */
package com.ixmelor.interfaces.groupchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixmelor.BeetGlide;
import com.ixmelor.GlideRequest;
import com.ixmelor.R;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zalvovo.xmpp.application.ScrambleApplication;

public interface GroupChatLocationHandler {
    void setAddress(String address);
    void handleLocation(double latitude, double longitude, boolean currentDevice);

    default GlideRequest<Bitmap> getLocationImageGlide(double lat, double lng) {
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        // The coordinates become the map centre at zoom 16 in a 400x200 roadmap image; for
        // example, 51.5 and -0.12 yield center=51.5,-0.12.
        String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY",
                String.valueOf(lat), String.valueOf(lng));

        // The request is returned unstarted so the caller chooses the target. Full disk caching
        // avoids refetching the same map, and map_dummy shows until the bitmap arrives.
        return BeetGlide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.map_dummy);
    }

    default void showDirections(double latitude, double longitude) {
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        try {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            // Required because the activity is started from the application context rather than
            // from an activity.
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Utils.showWarningToast(context, context.getString(R.string.no_app_found));
        }
    }
}
