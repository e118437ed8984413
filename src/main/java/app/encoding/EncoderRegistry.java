package app.encoding;

import j$.util.DesugarTimeZone;

import j8.g_2;
import j8.h_2;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class EncoderRegistry implements k8.b_2 {
  public static final DateEncoder dateEncoder = new DateEncoder();
  public final Map<Class<?>, j8.e_2<?>> objectEncoders = new HashMap<>();
  public final Map<Class<?>, g_2<?>> valueEncoders = new HashMap<>();
  public j8.e_2<Object> fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
  public boolean ignoreNulls = false;

  /**
   * Each type is kept in exactly one of the two maps: adding it to one map removes it from the
   * other.
   */
  public EncoderRegistry() {
    valueEncoders.put(String.class, StringEncoder.INSTANCE);
    objectEncoders.remove(String.class);
    valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
    objectEncoders.remove(Boolean.class);
    valueEncoders.put(Date.class, dateEncoder);
    objectEncoders.remove(Date.class);
  }

  @Override
  public k8.b_2 a(Class clazz, j8.e_2 encoder) {
    // Registering as an object encoder displaces any value encoder for the same class, including
    // the built-in String, Boolean and Date ones.
    objectEncoders.put(clazz, encoder);
    valueEncoders.remove(clazz);

    return this;
  }

  public static final class DateEncoder implements g_2<Date> {
    /**
     * Dates are printed in UTC with a literal Z suffix, so 00:00:00.000 UTC prints as
     * ...T00:00:00.000Z.
     */
    public static final DateFormat isoFormat = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.US
    );

    static {
      isoFormat.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date date, h_2 ctx) throws IOException {
      ctx.b(isoFormat.format(date));
    }
  }
}
