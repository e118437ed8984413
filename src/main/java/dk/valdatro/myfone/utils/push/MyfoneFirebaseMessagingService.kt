/*
 * Turns each incoming Firebase push that has a notification title or body into a system
 * notification. Tapping it opens SplashActivity, with the message's data entries carried as intent
 * extras. onMessageReceived builds the intent, wraps it in a PendingIntent, sets up the
 * notification channel on Android 8 and later, and posts the notification. onNewToken hands
 * refreshed tokens to PushTokenHelper.
 */
package dk.valdatro.myfone.utils.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import app.ui.support.PushTokenHelper

import com.google.firebase.messaging.FirebaseMessagingService

import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.SplashActivity
import dk.valdatro.myfone.utils.App

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.RemoteMessage

/**
 * Firebase callbacks to receive push messages
 */

class MyfoneFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Builds and shows a notification for a received push message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Only the notification payload supplies the texts; a data-only message has both null and
        // is dropped below.
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body

        // The message's data map (the library leaves out its internal keys: google.*, gcm.*, from,
        // message_type, collapse_key). Entries with a null key or value are dropped before they
        // are copied into the intent extras.
        val data = remoteMessage.data.filter { it.key != null && it.value != null }

        if (title == null && body == null) {
            Log.e("MyfoneFirebaseMessagingService", "Received push with null title & body")
            return
        }

        val intent = Intent(this, SplashActivity::class.java)
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK removes the app's
        // existing task so the splash screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        for ((k, v) in data) {
            intent.putExtra(k, v)
        }

        val pendingIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android SDK >= 23
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            // Android SDK < 23
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The request code is fixed, so every push reuses one PendingIntent for SplashActivity,
        // and FLAG_UPDATE_CURRENT replaces its extras with the newest message's data.
        val pendingIntent = PendingIntent.getActivity(this, 19324, intent, pendingIntentFlag)

        val notificationSoundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = getString(R.string.firebase_push_notifications_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(body)
        notificationBuilder.setSmallIcon(R.drawable.push_notification_icon)
        notificationBuilder.color = ContextCompat.getColor(App.instance, R.color.dodger_blue)
        notificationBuilder.setSound(notificationSoundUrl)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setAutoCancel(true)

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not reset the user's settings for it, so doing it on every message keeps one
        // channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_DEFAULT)
            nm.createNotificationChannel(notificationChannel)
        }

        // A fixed id makes each new push replace the notification already shown instead of
        // stacking.
        val id = 82378
        nm.notify(id, notificationBuilder.build())
    }

    /**
     * Refresh token callback
     */
    override fun onNewToken(token: String) {
        PushTokenHelper.handleNewToken(applicationContext, token)
    }
}
