/*
 * Holds three untyped values in fixed public fields that cannot be reassigned.
 */
package app.ui.support;

public final class Triple {
    public final Object first;

    public final Object second;

    public final Object third;

    public Triple(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
