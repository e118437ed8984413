/*
 * Carries a sort position for a set of object ids within one category, stored for JSON as a
 * numeric type code; the constructor and getCategory translate between category and code in both
 * directions.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SortRequest implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("objectIds")
    private Long[] objectIds;
    @SerializedName("sort")
    private double sort;

    /**
     * Each category maps to one code from 1 to 7 in declaration order; a null category throws
     * NullPointerException at the switch. Example: PROFILES stores 4.
     */
    public SortRequest(Category category, Long[] objectIds, double sort) {
        switch (category) {
            case QUEUES:
                type = 1;
                break;
            case VOICE_MAILS:
                type = 2;
                break;
            case EXCHANGE:
                type = 3;
                break;
            case PROFILES:
                type = 4;
                break;
            case EXCHANGE_FOR_ENTIRE_DAY:
                type = 5;
                break;
            case FAVORITES:
                type = 6;
                break;
            case ONLYQUEUES:
                type = 7;
                break;
        }
        this.objectIds = objectIds;
        this.sort = sort;
    }

    public Long[] getObjectIds() {
        return objectIds;
    }

    public double getSort() {
        return sort;
    }

    public Category getCategory() {
        // Reverses the constructor's mapping, so code 4 gives PROFILES again; a code outside 1 to
        // 7, such as the 0 of an unset field, returns null.
        switch (type) {
            case 1:
                return Category.QUEUES;
            case 2:
                return Category.VOICE_MAILS;
            case 3:
                return Category.EXCHANGE;
            case 4:
                return Category.PROFILES;
            case 5:
                return Category.EXCHANGE_FOR_ENTIRE_DAY;
            case 6:
                return Category.FAVORITES;
            case 7:
                return Category.ONLYQUEUES;
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public enum Category {
        QUEUES,
        VOICE_MAILS,
        EXCHANGE,
        PROFILES,
        EXCHANGE_FOR_ENTIRE_DAY,
        FAVORITES,
        ONLYQUEUES
    }
}
