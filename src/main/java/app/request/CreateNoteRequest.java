package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/employees/{employeeId}/notes: the note text and, when known, the contact id as
 * text.
 */
public class CreateNoteRequest {
    @SerializedName("text")
    private String text;
    @SerializedName("contactId")
    private String contactId;

    public CreateNoteRequest(String text, String contactId) {
        this.text = text;
        this.contactId = contactId;
    }
}
