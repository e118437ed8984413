/*
 * Holds the encoder configuration, in which a class maps to either an object encoder or a value
 * encoder but not both: each registration path puts the class in one map and removes it from the
 * other. The constructor preloads value encoders for String, Boolean and Date. A later
 * registerEncoder call for the same class replaces the earlier one. Types found in neither map go
 * to fallbackEncoder.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class EncoderRegistry implements EncoderConfig<EncoderRegistry> {
  public static final DateEncoder dateEncoder = new DateEncoder();
  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
  /**
   * The default fallback throws EncodingException naming the class of the object it could not
   * match.
   */
  public ObjectEncoder<Object> fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
  public boolean ignoreNulls = false;

  public EncoderRegistry() {
    valueEncoders.put(String.class, StringEncoder.INSTANCE);
    objectEncoders.remove(String.class);
    valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
    objectEncoders.remove(Boolean.class);
    valueEncoders.put(Date.class, dateEncoder);
    objectEncoders.remove(Date.class);
  }

  @Override
  public <U> EncoderRegistry registerEncoder(Class<U> clazz, ObjectEncoder<? super U> encoder) {
    // Putting and then removing keeps the class in only one map; returning this lets registrations
    // chain.
    objectEncoders.put(clazz, encoder);
    valueEncoders.remove(clazz);

    return this;
  }

  @Override
  public <U> EncoderRegistry registerEncoder(Class<U> clazz, ValueEncoder<? super U> encoder) {
    // The mirror of the object case: a value encoder displaces an object encoder for the class.
    valueEncoders.put(clazz, encoder);
    objectEncoders.remove(clazz);

    return this;
  }

  public static final class DateEncoder implements ValueEncoder<Date> {
    /**
     * Formats as ISO-8601 with milliseconds; for example new Date(0) encodes as
     * 1970-01-01T00:00:00.000Z.
     */
    public static final DateFormat isoFormat = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.US
    );

    static {
      // Runs at class initialization, before any encode call, so the literal Z suffix matches the
      // UTC time actually printed.
      isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void encode(Date date, ValueEncoderContext ctx) throws IOException {
      ctx.add(isoFormat.format(date));
    }
  }
}
