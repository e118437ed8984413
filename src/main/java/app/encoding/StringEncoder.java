/*
 * A shared encoder that passes a String to the encoding context unchanged.
 */
package app.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes a String as a plain string value.
 */
public final class StringEncoder implements ValueEncoder<String> {
  /**
   * A single instance serves every caller, since the encoder keeps no state.
   */
  public static final StringEncoder INSTANCE = new StringEncoder();

  @Override
  public void encode(String value, ValueEncoderContext ctx) throws IOException {
    ctx.add(value);
  }
}
