package com.bean.vn.schedule.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import p4.l_2;
import p4.q_2;

import s4.f_2;

/**
 * Request manager that hands out ScheduleRequestBuilder instances, so every load chain started
 * here keeps the narrowed builder type.
 */
public class ScheduleRequestManager extends RequestManager {

    public ScheduleRequestManager(Glide glide, l_2 lifecycle,
                                  q_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public ScheduleRequestBuilder<Bitmap> m() {
        return (ScheduleRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public ScheduleRequestBuilder<Drawable> n() {
        return (ScheduleRequestBuilder<Drawable>) super.n();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public ScheduleRequestBuilder<Drawable> s(String string) {
        return (ScheduleRequestBuilder<Drawable>) super.s(string);
    }

    // Foreign options are merged into a ScheduleRequestOptions before they are stored.
    @Override
    protected void x(f_2 requestOptions) {
        // Options that are already the subtype are passed on as they are.
        if (requestOptions instanceof ScheduleRequestOptions) {
            super.x(requestOptions);
        } else {
            // Other options are copied into a fresh ScheduleRequestOptions, so the stored options
            // always have the subtype.
            super.x(new ScheduleRequestOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType> ScheduleRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {
        // Every typed builder is created here, so this is what gives the builders from the other
        // methods their ScheduleRequestBuilder runtime class.
        return new ScheduleRequestBuilder<>(a, this, resourceClass, b);
    }
}
