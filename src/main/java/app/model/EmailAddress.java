/*
 * Holds one contact info value that Gson fills through the serialized names type, value and label.
 * Values are compared by all three fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * One of a contact's info values: a typed value with its label. Types 4 and 5 hold phone numbers,
 * the others addresses.
 */
public class EmailAddress implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("value")
    private String value;
    @SerializedName("label")
    private String label;

    public EmailAddress(int type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Equality uses type, value and label, so the same value stored under two labels or two types
     * counts as two entries. hashCode uses the same three fields, so the two stay consistent in
     * sets and maps.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EmailAddress.class != o.getClass()) return false;
        EmailAddress that = (EmailAddress) o;
        return type == that.type && Objects.equals(value, that.value) && Objects.equals(label, that.label);
    }

    @Override public int hashCode() {
        return Objects.hash(type, value, label);
    }
}
