package n4;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Bitmaps go to the first pool and arrays to the second. The array pool may be null, in which case
 * arrays are allocated fresh and never returned to a pool.
 */
public final class b_2 implements GifDecoder.BitmapProvider {
  private final BitmapPool a;
  private final ArrayPool b;

  public b_2(BitmapPool bitmapPool, ArrayPool arrayPool) {
    this.a = bitmapPool;
    this.b = arrayPool;
  }

  @Override
  public Bitmap obtain(int width, int height, Bitmap.Config config) {
    return a.getDirty(width, height, config);
  }

  @Override
  public void release(byte[] bytes) {
    // With no array pool, the released array is simply dropped.
    if (b == null) return;
    b.put(bytes);
  }

  @Override
  public byte[] obtainByteArray(int size) {
    // without an array pool, fall back to a fresh allocation
    if (b == null) return new byte[size];
    return b.get(size, byte[].class);
  }

  @Override
  public void release(int[] array) {
    if (b == null) return;
    b.put(array);
  }

  @Override
  public int[] obtainIntArray(int size) {
    if (b == null) return new int[size];
    return b.get(size, int[].class);
  }

  @Override
  public void release(Bitmap bitmap) {
    a.put(bitmap);
  }
}
