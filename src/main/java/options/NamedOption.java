/*
 * An Option whose name is the option string and whose value is the argument string.
 */
package options;

public class NamedOption extends Option {

    public NamedOption(String option, String argument) {
        super(option, argument);
    }

}
