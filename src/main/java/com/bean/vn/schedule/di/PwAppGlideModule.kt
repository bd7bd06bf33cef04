/*
 * Configures Glide for the whole app: each request decodes bitmaps as full ARGB_8888 by default,
 * and the bitmap pool is sized by Glide's own memory calculator.
 */
package com.bean.vn.schedule.di

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class PwAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The calculator derives sizes from the device's screen and available memory; only its
        // bitmapPoolSize is used below.
        val bitmapPoolSize = MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2f).build().bitmapPoolSize
        builder.setDefaultRequestOptions(
            RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        )
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))
    }
}
