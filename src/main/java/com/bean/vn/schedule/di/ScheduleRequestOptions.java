package com.bean.vn.schedule.di;

import a4.d_2;
import a4.g_2;

import android.graphics.Bitmap;

import c4.j_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;

import j4.l_2;

import s4.f_2;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class ScheduleRequestOptions extends f_2 {

    /**
     * Each override only narrows the return type so chained calls keep this class. The cast fails
     * at runtime if the superclass returns an instance of any other class.
     */
    @Override
    public ScheduleRequestOptions g(j_2 diskCacheStrategy) {
        return (ScheduleRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public ScheduleRequestOptions j(l_2 strategy) {
        return (ScheduleRequestOptions) super.j(strategy);
    }

    @Override
    public ScheduleRequestOptions k(int resourceId) {
        return (ScheduleRequestOptions) super.k(resourceId);
    }

    @Override
    public ScheduleRequestOptions m(DecodeFormat format) {
        return (ScheduleRequestOptions) super.m(format);
    }

    /**
     * Calls without arguments are narrowed the same way as configuring ones, so a chain never
     * drops back to the base type partway.
     */
    @Override
    public ScheduleRequestOptions X() {
        return (ScheduleRequestOptions) super.X();
    }

    @Override
    public ScheduleRequestOptions Y() {
        return (ScheduleRequestOptions) super.Y();
    }

    @Override
    public ScheduleRequestOptions Z() {
        return (ScheduleRequestOptions) super.Z();
    }

    @Override
    public ScheduleRequestOptions a0() {
        return (ScheduleRequestOptions) super.a0();
    }

    @Override
    public ScheduleRequestOptions d0(int width, int height) {
        return (ScheduleRequestOptions) super.d0(width, height);
    }

    @Override
    public ScheduleRequestOptions e0(int size) {
        return (ScheduleRequestOptions) super.e0(size);
    }

    @Override
    public ScheduleRequestOptions f0(Priority priority) {
        return (ScheduleRequestOptions) super.f0(priority);
    }

    /**
     * The type parameter ties the option to its value, so a mismatched pair is rejected at compile
     * time. The cast adds no check on the pair itself.
     */
    @Override
    public <Y> ScheduleRequestOptions k0(d_2<Y> option, Y value) {
        return (ScheduleRequestOptions) super.k0(option, value);
    }

    @Override
    public ScheduleRequestOptions l0(a4.c_2 key) {
        return (ScheduleRequestOptions) super.l0(key);
    }

    @Override
    public ScheduleRequestOptions m0(float sizeMultiplier) {
        return (ScheduleRequestOptions) super.m0(sizeMultiplier);
    }

    @Override
    public ScheduleRequestOptions n0(boolean isCacheable) {
        return (ScheduleRequestOptions) super.n0(isCacheable);
    }

    @Override
    public ScheduleRequestOptions o0(g_2<Bitmap> transformations) {
        return (ScheduleRequestOptions) super.o0(transformations);
    }

    @Override
    public ScheduleRequestOptions s0(boolean isModelCacheable) {
        return (ScheduleRequestOptions) super.s0(isModelCacheable);
    }

    /**
     * Merged options may be of any subclass, but the result is still cast to this class, so it
     * must be the receiver's type.
     */
    @Override
    public ScheduleRequestOptions a(s4.a_2<?> requestOptions) {
        return (ScheduleRequestOptions) super.a(requestOptions);
    }

    @Override
    public ScheduleRequestOptions b() {
        return (ScheduleRequestOptions) super.b();
    }

    /**
     * The copy must also be a ScheduleRequestOptions, or the narrowed return type cannot hold.
     */
    @Override
    public ScheduleRequestOptions clone() {
        return (ScheduleRequestOptions) super.clone();
    }

    @Override
    public ScheduleRequestOptions f(Class<?> resourceClass) {
        return (ScheduleRequestOptions) super.f(resourceClass);
    }
}
