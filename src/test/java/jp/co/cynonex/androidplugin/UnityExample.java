package jp.co.cynonex.androidplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// Does Unity's part: schedules two notifications, cancels one, fires the alarms and prints what is posted.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	// Sets the activity, as Unity does, and gives the installed package an icon, as the game has.
	static Context start() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		return context;
	}

	@Test
	public void run() {
		Context context = start();
		LocalNotificationSender.setLocalNotification(1, "Stamina", "Stamina", "Stamina is full.", 600, false, true);
		LocalNotificationSender.setLocalNotification(2, "Event", "Event", "The event began.", 3600, false, false);
		LocalNotificationSender.cancelLocalNotification(2);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		while (alarms.peekNextScheduledAlarm() != null) {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		}
		ShadowLooper.idleMainLooper();
		for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
		}
	}
}
