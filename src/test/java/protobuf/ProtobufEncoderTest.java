/*
 * Checks that the encoder, driven by per-class object encoders over tagged field descriptors,
 * writes an Outer value as protobuf wire bytes: a length-prefixed string, a length-prefixed nested
 * Inner message, a list written as one tagged varint per element, and a one-entry map written as a
 * nested key/value message.
 */
package protobuf;

import static org.junit.Assert.assertArrayEquals;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProtobufEncoderTest {
    static final class Inner {
        final long id;

        Inner(long id) {
            this.id = id;
        }
    }

    static final class Outer {
        final String name;
        final Inner inner;
        final List<Integer> numbers;
        final Map<String, Integer> tags;

        Outer(String name, Inner inner, List<Integer> numbers, Map<String, Integer> tags) {
            this.name = name;
            this.inner = inner;
            this.numbers = numbers;
            this.tags = tags;
        }
    }

    /**
     * Attaches the protobuf tag as a property with the default integer encoding, which the
     * expected bytes show as plain varints rather than zigzag or fixed-width values.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(new ProtobufAnnotation(tag, Protobuf.IntEncoding.DEFAULT)).build();
    }

    @Test
    public void encodesNestedMessagesRepeatedFieldsAndMapsInWireFormat() throws Exception {
        FieldDescriptor name = field("name", 1);
        FieldDescriptor inner = field("inner", 2);
        FieldDescriptor numbers = field("numbers", 3);
        FieldDescriptor tags = field("tags", 4);
        // Tag 1 again: tags count within each message, so Inner's id and Outer's name can share
        // it.
        FieldDescriptor id = field("id", 1);
        Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        objectEncoders.put(Outer.class, (ObjectEncoder<Outer>) (outer, ctx) -> {
            ctx.add(name, outer.name);
            ctx.add(inner, outer.inner);
            ctx.add(numbers, outer.numbers);
            ctx.add(tags, outer.tags);
        });
        objectEncoders.put(Inner.class, (ObjectEncoder<Inner>) (value, ctx) -> ctx.add(id, value.id));
        Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        ProtobufEncoder encoder = new ProtobufEncoder(objectEncoders, valueEncoders, UnsupportedTypeEncoder.INSTANCE);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.encode(new Outer("hi", new Inner(7), Arrays.asList(1, 0, 300), Collections.singletonMap("a", 5)), out);

        // Each key byte is field number times 8 plus wire type, e.g. 0x12 = 2*8+2
        // (length-delimited field 2), 0x18 = 3*8+0 (varint field 3); 300 takes two varint bytes:
        // low seven bits 0x2C plus the continuation bit give 0xAC, then 300>>7 = 2.
        assertArrayEquals(new byte[] {
                0x0A, 2, 'h', 'i',                 // field 1: string
                0x12, 2, 0x08, 7,                  // field 2: nested message {1: 7}
                0x18, 1, 0x18, 0, 0x18, (byte) 0xAC, 2,  // field 3 repeated, the zero kept
                0x22, 5, 0x0A, 1, 'a', 0x10, 5     // field 4: map entry {key "a", value 5}
        }, out.toByteArray());
    }
}
