/*
 * A Glide RequestManager whose builders and stored options are the Schedule subclasses, so
 * requests started from it return ScheduleRequestBuilder. The as override is the factory that the
 * typed entry points go through, and setRequestOptions converts incoming options before the
 * superclass stores them.
 */
package com.bean.vn.schedule.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public class ScheduleRequestManager extends RequestManager {

    public ScheduleRequestManager(Glide glide, Lifecycle lifecycle,
                                  RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public ScheduleRequestBuilder<Bitmap> asBitmap() {
        // The cast succeeds because the superclass builds the bitmap request through as, which is
        // overridden below.
        return (ScheduleRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ScheduleRequestBuilder<Drawable> asDrawable() {
        return (ScheduleRequestBuilder<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public ScheduleRequestBuilder<Drawable> load(String string) {
        return (ScheduleRequestBuilder<Drawable>) super.load(string);
    }

    // Foreign options are merged into a ScheduleRequestOptions before they are stored.
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof ScheduleRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies the settings of the given options onto a fresh ScheduleRequestOptions,
            // so both branches store that type.
            super.setRequestOptions(new ScheduleRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> ScheduleRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each builder shares this manager's Glide and context, and it is returned typed as
        // ScheduleRequestBuilder.
        return new ScheduleRequestBuilder<>(glide, this, resourceClass, context);
    }
}
