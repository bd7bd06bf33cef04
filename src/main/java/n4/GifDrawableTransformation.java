/*
 * Adapts a bitmap transformation to animated GIFs by transforming the drawable's first frame right
 * away. It then hands the wrapped transformation and that transformed frame to the drawable
 * through setFrameTransformation, and returns the same resource. Cache keys, equality and hash
 * codes all come from the wrapped transformation, so two instances wrapping equal transformations
 * count as the same.
 */
package n4;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifDrawableTransformation implements Transformation<GifDrawable> {

  private final Transformation<Bitmap> wrapped;

  public GifDrawableTransformation(Transformation<Bitmap> transformation) {
    // checkNotNull fails at construction when given null, rather than later when transform runs.
    this.wrapped = Preconditions.checkNotNull(transformation);
  }

  @Override
  public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
    GifDrawable drawable = resource.get();

    BitmapPool pool = Glide.get(context).getBitmapPool();
    // Only the frame returned by getFirstFrame() is passed through the bitmap transformation.
    Bitmap firstFrame = drawable.getFirstFrame();
    Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, pool);
    Resource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
    // release the intermediate resource unless the transformation returned it unchanged
    if (!bitmapResource.equals(transformed)) {
      bitmapResource.recycle();
    }
    Bitmap transformedFrame = transformed.get();
    // The drawable gets both the transformation and its already transformed first frame.
    drawable.setFrameTransformation(wrapped, transformedFrame);

    // The input resource is returned because the drawable itself was changed in place.
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Only the wrapped transformation writes to the digest, so its cache key is identical to the
    // one a bitmap with the same transformation would produce.
    wrapped.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GifDrawableTransformation) {
      GifDrawableTransformation other = (GifDrawableTransformation) o;
      return wrapped.equals(other.wrapped);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }
}
