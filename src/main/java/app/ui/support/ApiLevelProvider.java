/*
 * Supplies, on request, an int obtained by calling into another package's objects and casting the
 * returned value.
 */
package app.ui.support;

import v5.da_2;
import v5.ea_2;

public final class ApiLevelProvider implements ValueProvider {
    public static final ApiLevelProvider instance = new ApiLevelProvider();

    @Override
    public final Object currentValue() {
        ValueContext context = ValueContexts.current;
        return (int) ((ea_2) da_2.e.d.a()).a();
    }
}
