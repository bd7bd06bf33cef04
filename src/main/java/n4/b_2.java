package n4;

import android.graphics.Bitmap;

/**
 * Bitmaps go to the first pool and arrays to the second. The array pool may be null, in which case
 * arrays are allocated fresh and never returned to a pool.
 */
public final class b_2 implements z3.a_2.a_3 {
  private final d4.e_2 a;
  private final d4.b_2 b;

  public b_2(d4.e_2 bitmapPool, d4.b_2 arrayPool) {
    this.a = bitmapPool;
    this.b = arrayPool;
  }

  @Override
  public Bitmap a(int width, int height, Bitmap.Config config) {
    return a.e(width, height, config);
  }

  @Override
  public void b(byte[] bytes) {
    // With no array pool, the released array is simply dropped.
    if (b == null) return;
    b.put(bytes);
  }

  @Override
  public byte[] c(int size) {
    // without an array pool, fall back to a fresh allocation
    if (b == null) return new byte[size];
    return b.d(size, byte[].class);
  }

  @Override
  public void d(int[] array) {
    if (b == null) return;
    b.put(array);
  }

  @Override
  public int[] e(int size) {
    if (b == null) return new int[size];
    return b.d(size, int[].class);
  }

  @Override
  public void f(Bitmap bitmap) {
    a.d(bitmap);
  }
}
