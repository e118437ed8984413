package app.encoding;

public final class UnsupportedTypeEncoder implements j8.e_2<Object> {
  public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

  @Override
  public final void a(Object obj, j8.f_2 ctx) {
    EncoderRegistry.DateEncoder dateEncoder = EncoderRegistry.dateEncoder;

    // Always throws for any type with no registered encoder, naming the type in the message.
    throw new j8.c_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }

}
