/*
 * Serializes objects into protobuf wire format on out, acting as the ObjectEncoderContext that
 * registered encoders call back into. encodeField picks the record by value type: strings, byte
 * arrays, map entries and objects become length-delimited records, doubles and floats become fixed
 * little-endian records, other numbers, booleans and enums become varints, and each collection
 * element repeats the field. Nested records are encoded twice, first into a ByteCountingStream to
 * learn the length, so out is swapped and then restored.
 */
package protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufWriter implements ObjectEncoderContext {
  public static final Charset UTF_8;
  /**
   * Tags 1 and 2 are the field numbers protobuf gives the key and the value of a map entry.
   */
  public static final FieldDescriptor KEY_DESCRIPTOR;
  public static final FieldDescriptor VALUE_DESCRIPTOR;
  public static final ObjectEncoder<Map.Entry<Object, Object>> MAP_ENTRY_ENCODER;
  /**
   * Not final: during its measuring pass, encodeNested points it at a counting stream, so writes
   * made then are counted, not emitted.
   */
  public OutputStream out;

  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  public final ObjectEncoder<Object> fallbackEncoder;
  /**
   * One FieldContext is reused for every value-encoder call, and encodeField overwrites its state
   * before each use.
   */
  public final FieldContext fieldContext = new FieldContext(this);

  static {
    Protobuf.IntEncoding intEncoding = Protobuf.IntEncoding.DEFAULT;
    UTF_8 = Charset.forName("UTF-8");
    Annotation keyAnnotation = new ProtobufAnnotation(1, intEncoding);
    KEY_DESCRIPTOR = FieldDescriptor.builder("key").withProperty(keyAnnotation).build();
    Annotation valueAnnotation = new ProtobufAnnotation(2, intEncoding);
    VALUE_DESCRIPTOR = FieldDescriptor.builder("value").withProperty(valueAnnotation).build();
    MAP_ENTRY_ENCODER = MapEntryEncoder.INSTANCE;
  }

  public ProtobufWriter(OutputStream out,
                 Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                 Map<Class<?>, ValueEncoder<?>> valueEncoders,
                 ObjectEncoder<Object> fallbackEncoder) {
    this.out = out;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Protobuf fixed64 and fixed32 values are little-endian, so the double 1.0 is written as 00 00
   * 00 00 00 00 F0 3F.
   */
  public static ByteBuffer allocateLittleEndian(int bytes) {
    return ByteBuffer.allocate(bytes).order(ByteOrder.LITTLE_ENDIAN);
  }

  public static Protobuf protobufConfig(FieldDescriptor descriptor) {
    Protobuf protobuf = descriptor.getProperty(Protobuf.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    return protobuf;
  }

  /**
   * Same check as protobufConfig, then a cast, so a Protobuf property of any other class fails
   * with ClassCastException.
   */
  public static int fieldNumber(FieldDescriptor descriptor) {
    Protobuf protobuf = descriptor.getProperty(Protobuf.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    return ((ProtobufAnnotation) protobuf).tag;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
    return this.encodeField(field, value,true);
  }

  public ObjectEncoderContext encodeField(
          FieldDescriptor field,
          Object value,
          boolean skipDefault) throws IOException {
    // Null writes nothing whatever skipDefault says, so null elements inside a collection are
    // dropped too.
    if (value == null) {
      return this;
    } else if (value instanceof CharSequence) {
      CharSequence charSequence = (CharSequence) value;
      if (skipDefault && charSequence.length() == 0) {
        // skipped
        return this;
      }
      // wire type 2: length-delimited
      this.writeVarint32(fieldNumber(field) << 3 | 2);
      // The length prefix counts UTF-8 bytes, not chars: "é" has length 1 but writes 2 bytes. For
      // field 3 the key above is 3 << 3 | 2 = 26.
      byte[] bytes = charSequence.toString().getBytes(UTF_8);
      writeVarint32(bytes.length);
      this.out.write(bytes);
    } else if (value instanceof Collection) {
      // Each element becomes its own record under the same field number, and skipDefault false
      // keeps zeros and empty strings.
      for (Object o : (Collection<?>) value) {
        encodeField(field, o,false);
      }
    } else if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // With skipDefault false, an entry that encodes to zero bytes still writes its tag and
        // length 0.
        this.encodeNested(MAP_ENTRY_ENCODER, field, (Map.Entry<Object, Object>) entry, false);
      }
    } else if (value instanceof Double) {
      double doubleVal = (double) value;
      // -0.0 == 0 is true, so negative zero is skipped like 0.0, but NaN is written.
      if (skipDefault && doubleVal == 0) {
        return this;
      }
      // wire type 1: 64-bit
      this.writeVarint32(fieldNumber(field) << 3 | 1);
      this.out.write(allocateLittleEndian(Double.SIZE / Byte.SIZE).putDouble(doubleVal).array());
    } else if (value instanceof Float) {
      float floatVal = (float) value;
      if (skipDefault && floatVal == 0) {
        return this;
      }
      // wire type 5: 32-bit
      this.writeVarint32(fieldNumber(field) << 3 | 5);
      this.out.write(allocateLittleEndian(Float.SIZE / Byte.SIZE).putFloat(floatVal).array());
      // Numbers and Booleans are implicitly serialized into varints
    } else if (value instanceof Number) {
      // Reached only after Double and Float, so Integer, Long, Short and Byte become 64-bit
      // varints; Integer -1 takes ten bytes.
      encodeLong(field, ((Number) value).longValue(), skipDefault);
    } else if (value instanceof Boolean) {
      encodeInt(field, (boolean) value ? 1 : 0, skipDefault);
    } else if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      if (skipDefault && bytes.length == 0) {
        return this;
      }
      this.writeVarint32(fieldNumber(field) << 3 | 2);
      writeVarint32(bytes.length);
      this.out.write(bytes);
    } else {
      // The lookup uses the exact runtime class, so subclasses are not matched. Precedence: object
      // encoder, value encoder, ProtoEnum number, Enum ordinal, then fallback.
      ObjectEncoder<Object> objectEncoder =
              (ObjectEncoder<Object>) this.objectEncoders.get(value.getClass());
      if (objectEncoder != null) {
        encodeNested(objectEncoder, field, value, skipDefault);
      } else {
        ValueEncoder<Object> valueEncoder =
                (ValueEncoder<Object>) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
          // The value encoder writes through fieldContext, so its field, skip flag and cleared
          // hasValue must be set first.
          fieldContext.skipDefault = skipDefault;
          fieldContext.field = field;
          fieldContext.hasValue = false;
          valueEncoder.encode(value, fieldContext);
        } else if (value instanceof ProtoEnum) {
          // Passes true rather than skipDefault, so a zero enum number is omitted even inside a
          // collection.
          encodeInt(field, ((ProtoEnum) value).getNumber(), true);
        } else if (value instanceof Enum) {
          // The ordinal is the wire value, so reordering an enum's constants changes the encoded
          // output.
          encodeInt(field, ((Enum<?>) value).ordinal(), true);
        } else {
          encodeNested(fallbackEncoder, field, value, skipDefault);
        }
      }
    }

    return this;
  }

  /**
   * The key keeps wire type 0 in its low three bits. A negative int is written as its unsigned
   * 32-bit pattern, so -1 becomes the five bytes FF FF FF FF 0F.
   */
  public ProtobufWriter encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      // skipped
      return this;
    }
    this.writeVarint32(((ProtobufAnnotation) protobufConfig(field)).tag << 3);
    this.writeVarint32(value);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
    encodeInt(field, value ? 1 : 0, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
    encodeLong(field, value, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
    encodeInt(field, value, true);
    return this;
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
    return encodeField(field, value, true);
  }

  @Override
  public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
    return encodeField(field, value, true);
  }

  // Named fields carry no @Protobuf tag, so they fail in fieldNumber like any untagged field.
  @Override
  public ObjectEncoderContext add(String name, Object value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, double value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, int value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, long value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  @Override
  public ObjectEncoderContext add(String name, boolean value) throws IOException {
    return add(FieldDescriptor.of(name), value);
  }

  /**
   * Writes the object's fields straight into the current message, with no tag or length of its
   * own.
   */
  @Override
  public ObjectEncoderContext inline(Object value) throws IOException {
    // Null is a no-op. Only objectEncoders are consulted, by exact class; value encoders and the
    // fallback are not tried.
    if (value == null) {
      return this;
    }
    ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) this.objectEncoders.get(value.getClass());
    if (encoder == null) {
      throw new EncodingException("No encoder for " + value.getClass());
    }
    encoder.encode(value, this);
    return this;
  }

  @Override
  public ObjectEncoderContext nested(String name) {
    throw new EncodingException("nested() is not implemented for protobuf encoding.");
  }

  @Override
  public ObjectEncoderContext nested(FieldDescriptor field) {
    throw new EncodingException("nested() is not implemented for protobuf encoding.");
  }

  public ProtobufWriter encodeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      // skipped
      return this;
    }
    this.writeVarint32(((ProtobufAnnotation) protobufConfig(field)).tag << 3);
    this.writeVarint64(value);
    return this;
  }

  /**
   * The encoder runs twice per record, to measure and then to write, so it must produce the same
   * bytes both times. Nesting compounds this: an encoder three levels deep runs eight times.
   */
  public final <T> ProtobufWriter encodeNested(
          ObjectEncoder<T> encoder, FieldDescriptor field, T value, boolean skipDefault) throws IOException {
    long length;
    // encode once into a counting stream to learn the length prefix
    try (ByteCountingStream stream = new ByteCountingStream()) {
      OutputStream oldOut = this.out;
      this.out = stream;
      try {
        encoder.encode(value, this);
      } finally {
        // Restored in finally, so an encoder that throws while measuring does not leave out
        // pointing at the counter.
        this.out = oldOut;
      }
      length = stream.byteCount;
    }
    if (skipDefault && length == 0) {
      // skipped
      return this;
    }
    this.writeVarint32(fieldNumber(field) << 3 | 2);
    this.writeVarint64(length);
    encoder.encode(value, this);
    return this;
  }

  /**
   * Emits seven bits per byte, low bits first, with 0x80 set on every byte but the last, so 300
   * becomes AC 02.
   */
  public final void writeVarint32(int val) throws IOException {
    while ((val & ~0x7F) != 0) {
      this.out.write(val & 0x7F | 0x80);
      val >>>= 7;
    }
    this.out.write(val & 0x7F);
  }

  /**
   * Uses the same scheme for 64 bits, in up to ten bytes; the int cast keeps the low 32 bits and
   * the mask keeps seven of them.
   */
  public final void writeVarint64(long val) throws IOException {
    while ((val & ~0x7FL) != 0) {
      this.out.write(((int) val) & 0x7F | 0x80);
      val >>>= 7;
    }
    this.out.write(((int) val) & 0x7F);
  }
}
