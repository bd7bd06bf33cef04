/*
 * Supplies a GIF decoder with bitmaps and scratch arrays from Glide's pools and takes them back
 * when they are released. Bitmaps always go through the BitmapPool. The ArrayPool may be null, in
 * which case byte and int arrays are freshly allocated and released arrays are simply dropped.
 */
package n4;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
  private final BitmapPool bitmapPool;
  private final ArrayPool arrayPool;

  public GifBitmapProvider(BitmapPool bitmapPool, ArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @Override
  public Bitmap obtain(int width, int height, Bitmap.Config config) {
    // getDirty may return a reused bitmap whose pixels still hold old content, so the decoder has
    // to overwrite every pixel it uses.
    return bitmapPool.getDirty(width, height, config);
  }

  @Override
  public void release(byte[] bytes) {
    // With no pool, the array is left to the garbage collector.
    if (arrayPool == null) return;
    arrayPool.put(bytes);
  }

  @Override
  public byte[] obtainByteArray(int size) {
    // without an array pool, fall back to a fresh allocation
    if (arrayPool == null) return new byte[size];
    return arrayPool.get(size, byte[].class);
  }

  @Override
  public void release(int[] array) {
    if (arrayPool == null) return;
    arrayPool.put(array);
  }

  @Override
  public int[] obtainIntArray(int size) {
    if (arrayPool == null) return new int[size];
    return arrayPool.get(size, int[].class);
  }

  @Override
  public void release(Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }
}
