package protobuf;

/**
 * Fallback encoder that rejects every value it is given.
 */
public final class UnsupportedTypeEncoder implements j8.e_2 {
  public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

  /**
   * Always throws; a null o fails with NullPointerException before the message is built.
   */
  @Override public final void a(Object o, Object context) {
    throw new j8.c_2(
            "Couldn't find encoder for type "
                    + o.getClass().getCanonicalName());
  }
}
