package com.dz.module.base.utils.imageloader.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor builds GlideApp beside it.
 */
@GlideModule
public final class DzGlideModule extends AppGlideModule {
}
