package protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Encodes objects to protobuf using the registered encoders.
 */
public class ProtobufEncoder {
  public final Map<Class<?>, j8.e_2<?>> objectEncoders;
  public final Map<Class<?>, j8.g_2<?>> valueEncoders;
  public final j8.e_2<Object> fallbackEncoder;

  public ProtobufEncoder(Map<Class<?>, j8.e_2<?>> objectEncoders, Map<Class<?>, j8.g_2<?>> valueEncoders,
                         j8.e_2<Object> fallbackEncoder) {
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * A null obj writes nothing. The top-level type needs an object encoder for its exact class;
   * value encoders and the fallback apply only to fields.
   */
  public void encode(Object obj, OutputStream stream) throws IOException {
    // A fresh writer per call keeps no state between calls.
    ProtobufWriter writer = new ProtobufWriter(stream, this.objectEncoders, this.valueEncoders,
            this.fallbackEncoder);
    if (obj != null) {
      j8.e_2<Object> encoder =
              (j8.e_2<Object>) this.objectEncoders.get(obj.getClass());

      if (encoder != null) {
        encoder.a(obj, writer);
      } else {
        throw new j8.c_2("No encoder for " + obj.getClass());
      }
    }
  }

}
