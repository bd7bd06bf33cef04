/*
 * Wraps Glide's RequestBuilder so that every chained setter returns ScheduleRequestBuilder instead
 * of the base type, and callers can keep chaining without casting. Each override only delegates to
 * the superclass and casts the result, and no state of its own is added. The casts hold because
 * the superclass methods hand back this builder or a clone of it, and a clone keeps the runtime
 * class. Instances come from ScheduleRequestManager.as, which passes in its own Glide, manager and
 * context.
 */
package com.bean.vn.schedule.di;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestListener;

public class ScheduleRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so code outside this package gets a builder from ScheduleRequestManager
     * instead of constructing one; the four arguments go unchanged to Glide.
     */
    ScheduleRequestBuilder(Glide glide, RequestManager requestManager,
                           Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> item) {
        // The listener is added to any listeners already set on this builder rather than replacing
        // them.
        return (ScheduleRequestBuilder<TranscodeType>) super.addListener(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Settings from requestOptions are merged into this builder's options, and the merged
        // result keeps the ScheduleRequestBuilder type.
        return (ScheduleRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> clone() {
        // The copy is made through Object.clone, so it has the same runtime class as this builder
        // and the cast cannot fail.
        return (ScheduleRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ScheduleRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ScheduleRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> dontAnimate() {
        return (ScheduleRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (ScheduleRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> error(int resourceId) {
        return (ScheduleRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> fitCenter() {
        return (ScheduleRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> load(Object item) {
        // Overload resolution picks this for arguments typed as Object; a String argument binds to
        // the String overload below.
        return (ScheduleRequestBuilder<TranscodeType>) super.load(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> load(String item) {
        return (ScheduleRequestBuilder<TranscodeType>) super.load(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ScheduleRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ScheduleRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ScheduleRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ScheduleRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> override(int width, int height) {
        return (ScheduleRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> override(int size) {
        return (ScheduleRequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ScheduleRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ScheduleRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> ScheduleRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (ScheduleRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public ScheduleRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (ScheduleRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide scales the target size by this factor and rejects values outside 0 to 1, and that
        // check runs in the superclass before the cast.
        return (ScheduleRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        // The flag is forwarded unchanged; true makes this request bypass the memory cache.
        return (ScheduleRequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    public ScheduleRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformations) {
        // Applies a single Bitmap transformation to this request, delegated entirely to the
        // superclass.
        return (ScheduleRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isModelCacheable) {
        return (ScheduleRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isModelCacheable);
    }
}
