/*
 * Schedules and cancels the alarms that fire LocalNotificationReceiver, using the current Unity
 * activity's application context. The notification id serves both as the PendingIntent request
 * code and as the id the receiver posts under, which is what lets a cancel find its alarm.
 */
package jp.co.cynonex.androidplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotificationSender {
	public static void setLocalNotification(int notificationId,
			String notification, String title, String message, long secAfter,
			boolean mute, boolean vibration) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION", notification);
		intent.putExtra("TITLE", title);
		intent.putExtra("MESSAGE", message);
		// Booleans go in as 1/0 because the receiver reads them as ints.
		intent.putExtra("MUTE", mute?1:0);
		intent.putExtra("VIBRATION", vibration?1:0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// secAfter is cast to int, so 60 schedules the alarm one minute from now.
		calendar.add(Calendar.SECOND, (int)secAfter);

		PendingIntent broadcast = PendingIntent.getBroadcast(context,
				notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
	}
	public static void cancelLocalNotification(int notificationId)
	{
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		// Intent matching ignores extras, so this bare intent with the same id and target finds
		// the scheduled one.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am  = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(broadcast);
	}
}
