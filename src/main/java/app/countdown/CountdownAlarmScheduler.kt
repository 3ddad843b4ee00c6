/*
 * Cancels the scheduled countdown broadcast for one story by rebuilding the PendingIntent aimed at
 * the app's notification receiver, with the story id as request code. If a matching intent exists,
 * both the alarm and the intent itself are cancelled.
 */
package app.countdown

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fentavio.peltedor.util.notification.PeltedorNotificationReceiver
import intents.PendingIntentFlags

class CountdownAlarmScheduler(private val context: Context) {

  private var alarmManager: AlarmManager? = null

  fun createCountdownIntent(storyId: String, flags: Int): PendingIntent? {
    val intent = Intent(context, PeltedorNotificationReceiver::class.java).apply {
      `package` = context.packageName
      action = "com.fentavio.peltedor.ACTION_COUNTDOWN_NOTIFICATION"
    }
    // The story id becomes the request code, so each story matches its own intent; a non-numeric
    // id makes toInt() throw.
    return PendingIntent.getBroadcast(context, storyId.toInt(), intent, PendingIntentFlags.adjust(flags))
  }

  fun cancelCountdown(storyId: String) {
    // Asks only for an existing intent; a null result ends the call because nothing is left to
    // cancel.
    val pendingIntent = createCountdownIntent(storyId, PendingIntent.FLAG_NO_CREATE) ?: return
    val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
    alarmManager = manager
    manager.cancel(pendingIntent)
    pendingIntent.cancel()
  }
}
