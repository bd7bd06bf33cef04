package n4;

import android.content.Context;
import android.graphics.Bitmap;

import c4.v_2;

import java.security.MessageDigest;

public class f_2 implements a4.g_2<c_2> {

  private final a4.g_2<Bitmap> b;

  public f_2(a4.g_2<Bitmap> transformation) {
    this.b = w4.j_2.d(transformation);
  }

  @Override
  public v_2<c_2> a(Context context, v_2<c_2> resource, int outWidth, int outHeight) {
    c_2 drawable = resource.get();

    d4.e_2 pool = com.bumptech.glide.c_2.c(context).f();
    // Only the frame returned by e() is passed through the bitmap transformation.
    Bitmap firstFrame = drawable.e();
    v_2<Bitmap> bitmapResource = new j4.e_2(firstFrame, pool);
    v_2<Bitmap> transformed = b.a(context, bitmapResource, outWidth, outHeight);
    // release the intermediate resource unless the transformation returned it unchanged
    if (!bitmapResource.equals(transformed)) {
      bitmapResource.b();
    }
    Bitmap transformedFrame = transformed.get();
    // The drawable is updated in place, so the same resource object is returned to the caller.
    drawable.m(b, transformedFrame);

    return resource;
  }

  @Override
  public void b(MessageDigest messageDigest) {
    b.b(messageDigest);
  }

  /**
   * Equality, the hash and the digest depend only on the wrapped bitmap transformation, so
   * instances built from equal transformations are interchangeable.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof f_2) {
      f_2 other = (f_2) o;
      return b.equals(other.b);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return b.hashCode();
  }
}
