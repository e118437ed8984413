/*
 * Supplies a shared ShortSlice singleton whose provideValue reads a value through a static call
 * chain and returns it cast to an int.
 */
package app.ui.support;

import v5.aa_2;

public final class IntValueProvider implements ShortSlice
{
   public static final IntValueProvider instance = new IntValueProvider();

   @Override
   public final Object provideValue()
   {
      final ValueContext valueContext = ValueContexts.current;

      return (int) aa_2.e.a().v();
   }
}
