package com.ixmelor;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Has Glide's annotation processor generate the app's Glide API: BeetGlide, GlideRequest and
 * GlideOptions.
 */
@GlideModule(glideName = "BeetGlide")
public final class BeetGlideModule extends AppGlideModule {
}
