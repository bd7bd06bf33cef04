package n4;

public class e_2 extends l4.b_2<c_2> {

  /**
   * Resource wrapper for a c_2; every method reads the inherited field a.
   */
  public e_2(c_2 drawable) {
    super(drawable);
  }

  @Override
  public int a() {
    return a.i();
  }

  @Override
  public void b() {
    a.stop();
    a.k();
  }

  @Override
  public Class<c_2> d() {
    return c_2.class;
  }

  @Override
  public void c() {
    a.e().prepareToDraw();
  }
}
