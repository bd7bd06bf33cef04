/*
 * Subclass of Glide's RequestOptions that overrides chainable setters only to narrow their return
 * type to ScheduleRequestOptions. Each method delegates and casts, and the cast holds because the
 * superclass returns this instance or a clone of it. ScheduleRequestManager relies on apply here
 * to turn other options into this type before storing them.
 */
package com.bean.vn.schedule.di;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class ScheduleRequestOptions extends RequestOptions {

    @Override
    public ScheduleRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ScheduleRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ScheduleRequestOptions downsample(DownsampleStrategy strategy) {
        return (ScheduleRequestOptions) super.downsample(strategy);
    }

    @Override
    public ScheduleRequestOptions error(int resourceId) {
        return (ScheduleRequestOptions) super.error(resourceId);
    }

    @Override
    public ScheduleRequestOptions format(DecodeFormat format) {
        // DecodeFormat picks the bitmap pixel configuration Glide prefers when decoding; it is
        // passed straight to the superclass.
        return (ScheduleRequestOptions) super.format(format);
    }

    @Override
    public ScheduleRequestOptions optionalCenterCrop() {
        return (ScheduleRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ScheduleRequestOptions optionalCenterInside() {
        return (ScheduleRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ScheduleRequestOptions optionalCircleCrop() {
        return (ScheduleRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ScheduleRequestOptions optionalFitCenter() {
        return (ScheduleRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ScheduleRequestOptions override(int width, int height) {
        return (ScheduleRequestOptions) super.override(width, height);
    }

    @Override
    public ScheduleRequestOptions override(int size) {
        // Square shorthand: override(64) is the same as override(64, 64).
        return (ScheduleRequestOptions) super.override(size);
    }

    @Override
    public ScheduleRequestOptions priority(Priority priority) {
        return (ScheduleRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> ScheduleRequestOptions set(Option<Y> option, Y value) {
        // Y ties the value's type to the option's type, so a mismatched value fails to compile.
        return (ScheduleRequestOptions) super.set(option, value);
    }

    @Override
    public ScheduleRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (ScheduleRequestOptions) super.signature(key);
    }

    @Override
    public ScheduleRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ScheduleRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ScheduleRequestOptions skipMemoryCache(boolean isCacheable) {
        return (ScheduleRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public ScheduleRequestOptions transform(Transformation<Bitmap> transformations) {
        // Applies one Bitmap transformation, delegated entirely to the superclass.
        return (ScheduleRequestOptions) super.transform(transformations);
    }

    @Override
    public ScheduleRequestOptions useUnlimitedSourceGeneratorsPool(boolean isModelCacheable) {
        return (ScheduleRequestOptions) super.useUnlimitedSourceGeneratorsPool(isModelCacheable);
    }

    @Override
    public ScheduleRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Settings present in requestOptions overwrite the same settings here, and the rest are
        // kept. ScheduleRequestManager uses this to convert plain RequestOptions.
        return (ScheduleRequestOptions) super.apply(requestOptions);
    }

    @Override
    public ScheduleRequestOptions autoClone() {
        // After this call, Glide copies these options before applying a later change instead of
        // changing this locked instance.
        return (ScheduleRequestOptions) super.autoClone();
    }

    @Override
    public ScheduleRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is a ScheduleRequestOptions and the
        // cast holds.
        return (ScheduleRequestOptions) super.clone();
    }

    @Override
    public ScheduleRequestOptions decode(Class<?> resourceClass) {
        // Restricts decoding to resourceClass through the superclass.
        return (ScheduleRequestOptions) super.decode(resourceClass);
    }
}
