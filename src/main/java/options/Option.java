/*
 * A name and value pair held in public final fields; either may be null.
 */
package options;

public class Option {

    public final String name;
    public final Object value;

    public Option(String name, Object value) {
        this.name = name;
        this.value = value;
    }

}
