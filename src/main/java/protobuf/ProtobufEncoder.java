/*
 * Encodes one top-level object. Each encode call wraps the stream in a new ProtobufWriter that
 * shares the three encoder tables, then hands the object to the ObjectEncoder registered for its
 * exact runtime class. A null object writes nothing.
 */
package protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

/**
 * Encodes objects to protobuf using the registered encoders.
 */
public class ProtobufEncoder {
  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  public final ObjectEncoder<Object> fallbackEncoder;

  public ProtobufEncoder(Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
                         ObjectEncoder<Object> fallbackEncoder) {
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  public void encode(Object obj, OutputStream stream) throws IOException {
    ProtobufWriter writer = new ProtobufWriter(stream, this.objectEncoders, this.valueEncoders,
            this.fallbackEncoder);
    if (obj != null) {
      // Only objectEncoders are searched here, by exact class; value encoders and the fallback
      // apply only to fields, so an unregistered top-level class throws.
      ObjectEncoder<Object> encoder =
              (ObjectEncoder<Object>) this.objectEncoders.get(obj.getClass());

      if (encoder != null) {
        encoder.encode(obj, writer);
      } else {
        throw new EncodingException("No encoder for " + obj.getClass());
      }
    }
  }

}
