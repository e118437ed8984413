/*
 * Checks that EncoderRegistry keeps the object encoders registered with it and that its value
 * encoders write a Date as an ISO-8601 UTC string. The first test hands the registry's encoder
 * maps and fallback encoder to a ProtobufEncoder and compares the bytes of one encoded Event. The
 * second registers an object encoder for Date and expects the value encoder for Date to be
 * removed.
 */
package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

import protobuf.ProtobufAnnotation;
import protobuf.ProtobufEncoder;

public class EncoderRegistryTest {
    static final class Event {
        final Date when;

        Event(Date when) {
            this.when = when;
        }
    }

    @Test
    public void registeredEncodersAreHandedOutAndDatesWrittenAsIsoUtc() throws Exception {
        // Field number 1; the Date written under it comes out as a length-delimited string, as the
        // expected bytes below show.
        FieldDescriptor when = FieldDescriptor.builder("when").withProperty(new ProtobufAnnotation(1, Protobuf.IntEncoding.DEFAULT)).build();
        EncoderRegistry registry = new EncoderRegistry();
        ObjectEncoder<Event> eventEncoder = (event, ctx) -> ctx.add(when, event.when);
        registry.registerEncoder(Event.class, eventEncoder);
        assertSame(eventEncoder, registry.objectEncoders.get(Event.class));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ProtobufEncoder(registry.objectEncoders, registry.valueEncoders, registry.fallbackEncoder)
                .encode(new Event(new Date(1500L)), out);

        // 1500 ms after the epoch is one and a half seconds past midnight UTC, giving this
        // 24-character string.
        byte[] iso = "1970-01-01T00:00:01.500Z".getBytes(StandardCharsets.UTF_8);
        byte[] expected = new byte[iso.length + 2];
        // In protobuf, a tag is the field number shifted left by three, combined with the wire
        // type: 1 << 3 | 2 = 10, so 0x0A is field 1 as length-delimited. The next byte is the
        // length, 24, which fits in a single varint byte.
        expected[0] = 0x0A;
        expected[1] = (byte) iso.length;
        System.arraycopy(iso, 0, expected, 2, iso.length);
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void anObjectEncoderDisplacesTheBuiltInValueEncoder() {
        EncoderRegistry registry = new EncoderRegistry();
        registry.registerEncoder(Date.class, (ObjectEncoder<Date>) (date, ctx) -> { });
        assertFalse(registry.valueEncoders.containsKey(Date.class));
    }
}
