package protobuf;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

/**
 * Writes one map entry as a message: the key as field 1, the value as field 2.
 */
public final class MapEntryEncoder implements ObjectEncoder<Map.Entry<Object, Object>> {
  public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

  @Override
  public void encode(Map.Entry<Object, Object> entry, ObjectEncoderContext ctx) throws IOException {
    ctx.add(ProtobufWriter.KEY_DESCRIPTOR, entry.getKey());
    ctx.add(ProtobufWriter.VALUE_DESCRIPTOR, entry.getValue());
  }
}
