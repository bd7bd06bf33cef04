/*
 * Wraps a GifDrawable as a Glide resource: it reports the drawable's size, stops and recycles it
 * when released, and prepares its first frame for drawing on initialization.
 */
package n4;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> {

  /**
   * Resource wrapper for a GifDrawable; every method reads the inherited field drawable.
   */
  public GifDrawableResource(GifDrawable drawable) {
    super(drawable);
  }

  @Override
  public int getSize() {
    return drawable.getSize();
  }

  @Override
  public void recycle() {
    drawable.stop();
    drawable.recycle();
  }

  @Override
  public Class<GifDrawable> getResourceClass() {
    return GifDrawable.class;
  }

  @Override
  public void initialize() {
    drawable.getFirstFrame().prepareToDraw();
  }
}
