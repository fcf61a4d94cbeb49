/*
 * Empty AppGlideModule whose annotation lets Glide generate the app's Glide API.
 */
package com.QuareTo.integrate;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
