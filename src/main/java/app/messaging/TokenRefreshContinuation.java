/*
 * Runs after a token fetch succeeds: it saves a value built from the new token in the messaging
 * preferences and, when there was no previous token or the new one differs from it, sends a
 * NEW_TOKEN intent for the default app through MessageIntentHandler. The returned task's result is
 * the token string itself, so later steps in the chain receive it unchanged.
 */
package app.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/** Stores a fetched token and announces it when it differs from the previous one. */
public final class TokenRefreshContinuation implements SuccessContinuation {
    public final FirebaseMessaging messaging;
    public final String scope;
    /**
     * Null when nothing was stored before, which counts as a change.
     */
    public final com.google.firebase.messaging.a_2.a_3 previousToken;

    public TokenRefreshContinuation(FirebaseMessaging firebaseMessaging, String scope, com.google.firebase.messaging.a_2.a_3 previousToken) {
        this.messaging = firebaseMessaging;
        this.scope = scope;
        this.previousToken = previousToken;
    }

    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging;
        firebaseMessaging = this.messaging;
        String scope = this.scope;
        com.google.firebase.messaging.a_2.a_3 previousToken = this.previousToken;
        String subtype1 = (String) obj;
        com.google.firebase.messaging.a_2 l_;
        l_= FirebaseMessaging.d(firebaseMessaging.d);
        String senderId = firebaseMessaging.e();
        String token;
        String cached1 = firebaseMessaging.i.a();
        // The write happens while holding the lock of l_, so concurrent writers don't interleave;
        // commit() finishes the write before the lock is released, and nothing is written when
        // a_3.a returns null.
        synchronized (l_) {
            token = com.google.firebase.messaging.a_2.a_3.a(subtype1, cached1, System.currentTimeMillis());
            if (token != null) {
                SharedPreferences.Editor edit = l_.a.edit();
                // The key is built from the sender id and the scope.
                edit.putString(l_.a(senderId, scope), token);
                edit.commit();
            }
        }

        // Example: previous "x" and new "x" skip the broadcast; previous "x" and new "y", or no
        // previous token, send it.
        if (previousToken == null || !subtype1.equals(previousToken.a)) {
            FirebaseApp firebaseMessaging2 = firebaseMessaging.a;
            firebaseMessaging2.a();
            // Only the app named "[DEFAULT]" announces the token; other instances just store it.
            if ("[DEFAULT]".equals(firebaseMessaging2.b)) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    firebaseMessaging.a.a();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", subtype1);
                // The intent goes through handleIntent, so it takes the same queued or direct path
                // as incoming messages; its task is not awaited.
                new MessageIntentHandler(firebaseMessaging.d).handleIntent(intent);
            }
        }
        return Tasks.forResult(subtype1);
    }
}
