/*
 * Glide application module that switches off parsing of modules declared in the manifest. It
 * registers no extra components and changes no builder options, so Glide otherwise runs on its
 * defaults.
 */
package ru.caldelin.patee;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class PateeGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
