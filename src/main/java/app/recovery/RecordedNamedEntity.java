package app.recovery;

public class RecordedNamedEntity extends RecordedEntity {
    public String name;

    /**
     * Named entities always get a null channel, and the final field stays null.
     */
    protected RecordedNamedEntity() {
        super(null);
    }
}
