/*
 * Text watcher for the note editor that acts on each edit in onTextChanged and leaves the other
 * two callbacks empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import dk.valdatro.myfone.activities.NoteActivity;

public final class NoteTextWatcher implements TextWatcher {
    public final NoteActivity activity;

    public NoteTextWatcher(NoteActivity noteActivity) {
        this.activity = noteActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is stored before the save button and the character count are refreshed, and
        // String.valueOf turns a null sequence into "null" instead of throwing.
        this.activity.setNoteText(String.valueOf(s));
        this.activity.updateSaveButton();
        this.activity.updateCharacterCount();
    }
}
