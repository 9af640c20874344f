package com.ixsalin.Easyke;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.e_2;

/**
 * Request builder whose parent methods are overridden to return GlideRequestBuilder, so calls can
 * be chained without casts.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@Nullable com.bumptech.glide.e.f listener) {
        return addListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@NonNull com.bumptech.glide.e.g requestOptions) {
        return apply(requestOptions);
    }

    /**
     * A null id is passed straight to super.a, with no check here.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@Nullable Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@Nullable String s) {
        return loadString(s);
    }

    /**
     * b() and clone() both end in super.b, so they yield the same result.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.j b() {
        return clone();
    }

    /**
     * Package-private, so outside code gets instances through GlideRequestManager.asType.
     */
    GlideRequestBuilder(@NonNull e_2 glide,
                               @NonNull com.bumptech.glide.k requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If a() is already a GlideRequestOptions, the setter runs on it. Otherwise b is first passed
     * through apply on a fresh GlideRequestOptions, so the typed setter always has one to act on.
     * Field b is replaced and this is returned, so calls chain. The setters below repeat this
     * pattern.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.i strategy) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setDiskCacheStrategy(strategy);
        } else {
            b = new GlideRequestOptions().apply(b).setDiskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setPlaceholderResource(@DrawableRes int resourceId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setPlaceholderResource(resourceId);
        } else {
            b = new GlideRequestOptions().apply(b).setPlaceholderResource(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setCenterInside() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setCenterInside();
        } else {
            b = new GlideRequestOptions().apply(b).setCenterInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setBitmapTransform(@NonNull com.bumptech.glide.load.k<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setBitmapTransform(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).setBitmapTransform(transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setCircleCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).setCircleCrop();
        } else {
            b = new GlideRequestOptions().apply(b).setCircleCrop();
        }
        return this;
    }

    /**
     * These unchecked casts throw ClassCastException unless super.a returns a GlideRequestBuilder.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.e.g requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.e.f<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(listener);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String s) {
        return (GlideRequestBuilder<TranscodeType>) super.a(s);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

}
