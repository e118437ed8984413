package app.model;

/**
 * Only the person count can change after creation; the other fields have getters but no setters.
 */
public class ConferenceRoom {

    @z8.c_2("id")
    private long id;
    @z8.c_2("name")
    private String name;
    @z8.c_2("numberOfPersons")
    private int numberOfPersons;
    @z8.c_2("requiresPassword")
    private boolean requiresPassword;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfPersons() {
        return numberOfPersons;
    }

    public boolean isRequiresPassword() {
        return requiresPassword;
    }

    public void setNumberOfPersons(int numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }
}
