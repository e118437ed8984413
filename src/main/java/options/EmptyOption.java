/*
 * Another Option with null name and null value, built through a protected constructor.
 */
package options;

public class EmptyOption extends Option {

    protected EmptyOption() {
        super(null, null);
    }

}
