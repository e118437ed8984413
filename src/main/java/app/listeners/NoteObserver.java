/*
 * Observer that reacts to every notification, whatever the arguments, by posting an ActivityTask
 * with code 6 for NoteActivity onto the main handler, so that work runs on the UI thread.
 */
package app.listeners;

import dk.valdatro.myfone.activities.NoteActivity;
import app.ui.support.AppExecutors;
import tasks.ActivityTask;

import java.util.Observable;
import java.util.Observer;

public final class NoteObserver implements Observer {
    public final NoteActivity activity;

    public NoteObserver(NoteActivity noteActivity) {
        this.activity = noteActivity;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        NoteActivity noteActivity = this.activity;
        AppExecutors.getMainHandler().post(new ActivityTask(noteActivity, 6));
    }
}
