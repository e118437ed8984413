/*
 * An Option whose name and value are both null, constructible only within the package or by
 * subclasses.
 */
package options;

public class DefaultOption extends Option {

    protected DefaultOption() {
        super(null, null);
    }

}
