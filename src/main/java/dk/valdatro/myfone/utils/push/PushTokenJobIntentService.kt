/*
 * Sends or removes this client's Firebase push token on the backend from a background work queue.
 * Callers use enqueue, which packs the action and token into an intent. onHandleWork later reads
 * them back and makes one blocking REST call keyed by the client UUID.
 */
package dk.valdatro.myfone.utils.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import app.network.RestClient
import app.sync.PreferencesHelper.getClientUuid as getClientUUID

import androidx.core.app.JobIntentService

import app.request.FirebaseTokenRequest as PushTokenRequest
/**
 * Runs on background thread and sends or deletes FCM push token
 */

class PushTokenJobIntentService : JobIntentService() {

    enum class PushTokenAction {
        PUT, DELETE
    }

    companion object {
        private const val JOB_ID = 7446
        private const val TYPE_EXTRA = "TYPE_EXTRA"
        private const val PUSH_TOKEN_EXTRA = "PUSH_TOKEN_EXTRA"

        /**
         * Call to schedule delete or put operations
         */
        @JvmStatic
        fun enqueue(context: Context?, pushTokenAction: PushTokenAction?, pushToken: String?) {
            // A null action is still enqueued, but onHandleWork() then returns without doing anything.
            val intent = Intent(context, PushTokenJobIntentService::class.java)
            intent.putExtra(TYPE_EXTRA, pushTokenAction)
            intent.putExtra(PUSH_TOKEN_EXTRA, pushToken)
            // context must not be null, since the !! throws before anything is queued. All work
            // uses the one JOB_ID, as JobIntentService expects for a single service class.
            enqueueWork(context!!, ComponentName(context, PushTokenJobIntentService::class.java), JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra, or one that is not a PushTokenAction, ends the work silently.
        val pushTokenAction = intent.getSerializableExtra(TYPE_EXTRA) as? PushTokenAction ?: return
        val pushToken = intent.getStringExtra(PUSH_TOKEN_EXTRA)
        val uuid: String = getClientUUID()

        if (pushTokenAction == PushTokenAction.PUT) {

            if (pushToken == null) {
                Log.e("PushTokenJobIntentService", "put - pushToken == null")
                return
            }

            // Send push token to the backend
            try {
                // execute() runs the call synchronously on the worker thread; a thrown exception
                // is only logged, so this service does not send the token again.
                RestClient.getApi().updateFirebaseToken(uuid, PushTokenRequest(pushToken)).execute()
            } catch (e: Exception) {
                Log.e("PushTokenJobIntentService", "", e)
            }
        } else if (pushTokenAction == PushTokenAction.DELETE) {

            // Delete push token on the backend
            try {
                RestClient.getApi().deleteFirebaseToken(uuid).execute()
            } catch (e: Exception) {
                Log.e("PushTokenJobIntentService", "", e)
            }
        }
    }
}
