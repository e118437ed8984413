/*
 * Pairs a label with an optional value; the label-only constructor leaves value null, so hasValue
 * is false.
 */
package app.model;

public class ValueHolder {

    public String label;
    public Object value;

    public ValueHolder(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    public boolean hasValue() {
        return value != null;
    }

    public ValueHolder(String label) {
        this.label = label;
    }
}
