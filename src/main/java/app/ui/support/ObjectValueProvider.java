/*
 * Supplies a shared ShortSlice singleton whose provideValue returns the object reached through a
 * static call chain, without conversion.
 */
package app.ui.support;

import v5.ga_2;

public final class ObjectValueProvider implements ShortSlice
{
   public static final ObjectValueProvider instance = new ObjectValueProvider();

   @Override
   public final Object provideValue()
   {
      final ValueContext valueContext = ValueContexts.current;

      return ga_2.e.a().e();
   }
}
