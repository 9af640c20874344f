/*
 * Narrows Glide's RequestBuilder so that each load and option call shown here returns
 * GlideRequestBuilder, which keeps the typed setters available through a whole chain. The load,
 * apply, addListener and clone methods call the parent and cast its result. The option setters
 * write the inherited requestOptions field, first turning it into a GlideRequestOptions when it
 * holds some other RequestOptions. Builders are made through the package-private constructor,
 * which GlideRequestManager.asType calls.
 */
package com.ixsalin.Easyke;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * TranscodeType is the resource class given to the constructor, the type the finished request
 * produces, such as Bitmap or Drawable.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * A null id is passed straight to super.load, with no check here.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // This goes through loadResourceId, which calls super.load directly; calling this.load
        // here instead would recurse without end.
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String s) {
        // As with the Integer overload, loadString reaches super.load, so this override never
        // re-enters itself.
        return loadString(s);
    }

    /**
     * Package-private, so code outside com.ixsalin.Easyke cannot call it and must get builders
     * from GlideRequestManager.
     */
    GlideRequestBuilder(@NonNull Glide glide,
                               @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If getMutableOptions() is already a GlideRequestOptions, the setter runs on it. Otherwise
     * requestOptions is first passed through apply on a fresh GlideRequestOptions, so the typed
     * setter always has one to act on. Field requestOptions is replaced and this is returned, so calls chain. The setters below repeat this
     * pattern.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The setter's return value is stored back rather than dropped, so the field follows
            // it even if the setter hands back a different object than it was called on.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setDiskCacheStrategy(strategy);
        } else {
            // The current options' settings are merged onto a fresh GlideRequestOptions before the
            // setter runs, so choices made earlier in the chain carry over to the new object.
            requestOptions = new GlideRequestOptions().apply(requestOptions).setDiskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setPlaceholderResource(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setPlaceholderResource(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setCenterInside();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setCenterInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Takes only a Bitmap transformation, matching GlideRequestOptions.setBitmapTransform;
            // the options decide how it combines with earlier crops.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setBitmapTransform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setBitmapTransform(transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setCircleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setCircleCrop();
        }
        return this;
    }

    /**
     * These unchecked casts throw ClassCastException unless the super method returns a GlideRequestBuilder.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // A null model is passed to the parent unchanged; what it does with null is left to the
        // parent.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String s) {
        return (GlideRequestBuilder<TranscodeType>) super.load(s);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds only if super.clone returns an object of this runtime class, as
        // Object.clone does.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

}
