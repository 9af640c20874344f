package com.ixsalin.Easyke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;

/**
 * Request manager that hands out GlideRequestBuilder instances and keeps options as
 * GlideRequestOptions.
 */
public class GlideRequestManager extends com.bumptech.glide.k {

    /**
     * Routes the parent's a(Class) to asType, so builders made through it are GlideRequestBuilder
     * instances.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.j a(@NonNull Class resourceClass) {
        return asType(resourceClass);
    }

    public GlideRequestManager(@NonNull e_2 glide,
                               @NonNull com.bumptech.glide.manager.h requestTracker, @NonNull com.bumptech.glide.manager.m treeNode, @NonNull Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * The casts below throw ClassCastException unless super returned a GlideRequestBuilder.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> f() {
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<com.bumptech.glide.load.c.e.c_2> g() {
        return (GlideRequestBuilder<com.bumptech.glide.load.c.e.c_2>) super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> h() {
        return (GlideRequestBuilder<Drawable>) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable String model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    /**
     * Makes sure super.a always receives a GlideRequestOptions. Any other instance is wrapped
     * through apply on a fresh one.
     */
    @Override
    protected void a(@NonNull com.bumptech.glide.e.g requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
