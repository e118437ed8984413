/*
 * Object encoder that throws EncodingException on every call, with the object's canonical class
 * name in the message, so using it as a fallback turns any unregistered type into an error.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class UnsupportedTypeEncoder implements ObjectEncoder<Object> {
  public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

  @Override
  public final void encode(Object obj, ObjectEncoderContext ctx) {
    EncoderRegistry.DateEncoder dateEncoder = EncoderRegistry.dateEncoder;

    throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }

}
