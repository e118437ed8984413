/*
 * Handles a Firebase event by calling i() on the FirebaseMessaging instance that encloses the
 * stored owner, but only when owner.b() returns true; the event itself is never read.
 */
package app.messaging;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitListener implements EventHandler {

    public final FirebaseMessaging.a_2 owner;

    public AutoInitListener(FirebaseMessaging.a_2 owner) {
        this.owner = owner;
    }

    /** Notifies the messaging instance when the owner's check passes. */
    @Override
    public void handle(Event event) {
        FirebaseMessaging.a_2 owner = this.owner;
        if (owner.b()) {
            FirebaseMessaging firebaseMessaging = owner.this$0;
            com.google.firebase.messaging.a_2 l = FirebaseMessaging.l;
            firebaseMessaging.i();
        }
    }
}
