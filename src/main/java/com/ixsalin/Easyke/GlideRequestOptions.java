package com.ixsalin.Easyke;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

/**
 * Subclass that gives each parent option method a named, typed counterpart. Each parent override
 * forwards to a named setter. Each setter calls the super version and casts the result back, so
 * chained calls keep the GlideRequestOptions type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.e.g implements Cloneable {

    /**
     * Forwards to the named setter. The setter calls super.b, not this.b, so the override and the
     * setter never call each other in a loop. The same holds for every override below.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.load.engine.i strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.i priority) {
        return setPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@DrawableRes int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g b(@DrawableRes int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(boolean onlyRetrieveFromCache) {
        return setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g b(boolean skipMemoryCache) {
        return setSkipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(int width, int height) {
        return setSize(width, height);
    }

    /**
     * The parameter is named transformation, but it goes to setSignature, which passes it to
     * super.b with the same parameter type.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g b(@NonNull com.bumptech.glide.load.f transformation) {
        return setSignature(transformation);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.e.g a() {
        return cloneOptions();
    }

    /**
     * Never throws CloneNotSupportedException itself. It returns cloneOptions, the same path as
     * a().
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public <T> com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.load.g<T> option, @NonNull T value) {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g b(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.load.c.a.j strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g d() {
        return setCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g e() {
        return setFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g f() {
        return setNoTransformation();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g g() {
        return setCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g h() {
        return setNoAnimation();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.load.k<Bitmap> transformation) {
        return setBitmapTransform(transformation);
    }

    /**
     * The 0.0 to 1.0 range is a lint hint only and is not checked at run time.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g a(@NonNull com.bumptech.glide.e.g requestOptions) {
        return apply(requestOptions);
    }

    @Override
    @NonNull
    public com.bumptech.glide.e.g j() {
        return lockOptions();
    }

    @Override
    @NonNull
    public com.bumptech.glide.e.g k() {
        return enableAutoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.e.g i() {
        return setCircleCrop();
    }

    /**
     * Each cast below throws ClassCastException if super returns an object of another class.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.a(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.i strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setPriority(@NonNull com.bumptech.glide.i priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setPlaceholderResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setErrorResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.b(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setSignature(@NonNull com.bumptech.glide.load.f signature) {
        return (GlideRequestOptions) super.b(signature);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.a();
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull com.bumptech.glide.load.g<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setDownsampleStrategy(@NonNull com.bumptech.glide.load.c.a.j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCenterCrop() {
        return (GlideRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setFitCenter() {
        return (GlideRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setNoTransformation() {
        return (GlideRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCenterInside() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setNoAnimation() {
        return (GlideRequestOptions) super.h();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setBitmapTransform(@NonNull com.bumptech.glide.load.k<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions setCircleCrop() {
        return (GlideRequestOptions) super.i();
    }

    /**
     * The argument may be any instance of the parent type, not only this class.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull com.bumptech.glide.e.g requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @NonNull
    public final GlideRequestOptions lockOptions() {
        return (GlideRequestOptions) super.j();
    }

    @NonNull
    public final GlideRequestOptions enableAutoClone() {
        return (GlideRequestOptions) super.k();
    }

}
