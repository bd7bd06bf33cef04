package com.bean.vn.schedule.di;

import a4.d_2;
import a4.g_2;

import android.content.Context;
import android.graphics.Bitmap;

import c4.j_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import j4.l_2;

import s4.e_2;

/**
 * Builder whose configuring calls all return this subtype, so a chain started from
 * ScheduleRequestManager stays typed as ScheduleRequestBuilder. Any call that is not overridden
 * here returns the base RequestBuilder and breaks the chain's type.
 */
public class ScheduleRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in this package, such as ScheduleRequestManager, creates
     * builders.
     */
    ScheduleRequestBuilder(Glide glide, RequestManager requestManager,
                           Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Every override below only casts the superclass result. The cast is unchecked, so a wrong
     * runtime type surfaces at the caller rather than here.
     */
    @Override
    public ScheduleRequestBuilder<TranscodeType> t0(e_2<TranscodeType> item) {
        return (ScheduleRequestBuilder<TranscodeType>) super.t0(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> a(s4.a_2<?> requestOptions) {
        return (ScheduleRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * A cloned builder keeps this subtype only if the superclass copy preserves the runtime class.
     */
    @Override
    public ScheduleRequestBuilder<TranscodeType> clone() {
        return (ScheduleRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (ScheduleRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> g(j_2 diskCacheStrategy) {
        return (ScheduleRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> h() {
        return (ScheduleRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> j(l_2 strategy) {
        return (ScheduleRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> k(int resourceId) {
        return (ScheduleRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> l() {
        return (ScheduleRequestBuilder<TranscodeType>) super.l();
    }

    /**
     * The model given here is typed as Object, so the compiler cannot check it against the
     * transcode type.
     */
    @Override
    public ScheduleRequestBuilder<TranscodeType> G0(Object item) {
        return (ScheduleRequestBuilder<TranscodeType>) super.G0(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> H0(String item) {
        return (ScheduleRequestBuilder<TranscodeType>) super.H0(item);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> X() {
        return (ScheduleRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> Y() {
        return (ScheduleRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> Z() {
        return (ScheduleRequestBuilder<TranscodeType>) super.Z();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> a0() {
        return (ScheduleRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> d0(int width, int height) {
        return (ScheduleRequestBuilder<TranscodeType>) super.d0(width, height);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> e0(int size) {
        return (ScheduleRequestBuilder<TranscodeType>) super.e0(size);
    }

    /**
     * The annotation only silences the unchecked-cast warning and changes no behaviour.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ScheduleRequestBuilder<TranscodeType> f0(Priority priority) {
        return (ScheduleRequestBuilder<TranscodeType>) super.f0(priority);
    }

    @Override
    public <Y> ScheduleRequestBuilder<TranscodeType> k0(d_2<Y> option, Y value) {
        return (ScheduleRequestBuilder<TranscodeType>) super.k0(option, value);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public ScheduleRequestBuilder<TranscodeType> l0(a4.c_2 key) {
        return (ScheduleRequestBuilder<TranscodeType>) super.l0(key);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> m0(float sizeMultiplier) {
        return (ScheduleRequestBuilder<TranscodeType>) super.m0(sizeMultiplier);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> n0(boolean isCacheable) {
        return (ScheduleRequestBuilder<TranscodeType>) super.n0(isCacheable);
    }

    /**
     * The transformation is typed for Bitmap whatever the transcode type is.
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    public ScheduleRequestBuilder<TranscodeType> o0(g_2<Bitmap> transformations) {
        return (ScheduleRequestBuilder<TranscodeType>) super.o0(transformations);
    }

    @Override
    public ScheduleRequestBuilder<TranscodeType> s0(boolean isModelCacheable) {
        return (ScheduleRequestBuilder<TranscodeType>) super.s0(isModelCacheable);
    }
}
