/*
 * Supplies, on request, the result of j() on the object that rb_2.e.a() returns.
 */
package app.ui.support;

import v5.rb_2;

public final class FlagProvider implements ValueProvider {
    public static final FlagProvider instance = new FlagProvider();

    @Override
    public final Object currentValue() {
        ValueContext context = ValueContexts.current;
        return rb_2.e.a().j();
    }
}
