/*
 * Forwards a row tap to the `NotesAdapter`'s listener, passing the note found at the stored
 * position in the adapter's `notes` list at the moment of the click.
 */
package app.adapters;

import android.view.View;

public final class NoteClickListener implements View.OnClickListener {
    public final NotesAdapter adapter;
    public final int position;

    public NoteClickListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotesAdapter notesAdapter = this.adapter;
        int position = this.position;
        // `position` is fixed when the row is bound, but the note is looked up in the current list
        // when the row is clicked.
        notesAdapter.listener.onNoteClick(notesAdapter.notes.get(position));
    }
}
