/*
 * Empty Glide AppGlideModule subclass that adds no options or components of its own.
 */
package com.ixsalin.Easyke;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
