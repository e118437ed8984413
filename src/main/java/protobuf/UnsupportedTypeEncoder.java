/*
 * Fallback ObjectEncoder that throws EncodingException naming the value's canonical class for
 * every value; INSTANCE serves as one shared object.
 */
package protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Fallback encoder that rejects every value it is given.
 */
public final class UnsupportedTypeEncoder implements ObjectEncoder {
  public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

  @Override public final void encode(Object o, Object context) {
    throw new EncodingException(
            "Couldn't find encoder for type "
                    + o.getClass().getCanonicalName());
  }
}
