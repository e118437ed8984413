/*
 * A shared encoder that hands a Boolean to the encoding context as a primitive boolean.
 */
package app.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes a Boolean as a plain boolean value.
 */
public final class BooleanEncoder implements ValueEncoder<Boolean> {
  public static final BooleanEncoder INSTANCE = new BooleanEncoder();

  @Override
  public void encode(Boolean value, ValueEncoderContext ctx) throws IOException {
    // Unboxing a null value throws a NullPointerException before the context is used.
    ctx.add(value.booleanValue());
  }
}
