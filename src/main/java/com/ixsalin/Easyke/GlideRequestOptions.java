/*
 * Extends Glide's RequestOptions with final set-style methods that return GlideRequestOptions, so
 * chained option calls keep the narrow type. Each parent method overridden here forwards to its
 * typed counterpart. The counterpart calls the same parent method through super and casts the
 * result. A call made through a plain RequestOptions reference and a call to the typed setter
 * therefore run the same parent logic and change the same object.
 */
package com.ixsalin.Easyke;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Because the class is final, every instance is exactly a GlideRequestOptions, and that is what
 * lets the casts on this object, or on a copy of it, succeed.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Forwards to the named setter. The setter calls super.diskCacheStrategy, not
     * this.diskCacheStrategy, so the override and the
     * setter never call each other in a loop. The same holds for every override below.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return setPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        // Only this int overload is overridden; placeholder overloads taking other argument types
        // are inherited unchanged and return plain RequestOptions.
        return setPlaceholderResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return setSkipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        // Width and height go to super.override unchanged; this class adds no range check of its
        // own.
        return setSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key signature) {
        return setSignature(signature);
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        // Routed like the setters, so a clone made through a RequestOptions reference still comes
        // back as a GlideRequestOptions.
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class resourceClass) {
        // The raw Class parameter matches the parent signature; setResourceClass accepts it as
        // Class<?> and passes it on.
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return setCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return setFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        return setNoTransformation();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return setCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return setNoAnimation();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return setBitmapTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The FloatRange annotation only marks 0 to 1 for lint; no check is made in this class
        // before the value reaches super.sizeMultiplier.
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        // Like autoClone, this has no @CheckResult, unlike the setters, so calling it only for its
        // effect on this object draws no lint warning.
        return lockOptions();
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return enableAutoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return setCircleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast succeeds when super returns this object or a clone of it, since both are
        // GlideRequestOptions; any other result would throw ClassCastException. Every typed setter
        // below relies on this.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setPlaceholderResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setErrorResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSize(int width, int height) {
        // Renamed from override because a method named override would clash with the parent's
        // override(int, int), which this class already overrides.
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSignature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        // Calls super.clone, not this.clone, because clone forwards here and would otherwise loop.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        // Option and value share the type parameter T, so the compiler rejects a value of the
        // wrong type for its option.
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setNoTransformation() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setNoAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Only a Bitmap transformation is accepted, matching the overridden
        // transform(Transformation<Bitmap>).
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull RequestOptions requestOptions) {
        // GlideRequestBuilder and GlideRequestManager call this on a fresh instance to convert a
        // plain RequestOptions. The argument's settings are merged into this object, and the
        // result is returned as the narrow type.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @NonNull
    public final GlideRequestOptions lockOptions() {
        // The lock comes from the parent; this method only keeps the GlideRequestOptions type, so
        // lock can close a chain of typed setters.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions enableAutoClone() {
        // With auto-clone on, later setters may return a copy instead of this object, which is why
        // GlideRequestBuilder stores each setter's return value.
        return (GlideRequestOptions) super.autoClone();
    }

}
