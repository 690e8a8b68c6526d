/*
 * Robolectric tests of scheduling, cancelling and posting local notifications. setUp runs
 * UnityExample.start, which sets the Unity activity and gives the package an icon, then keeps the
 * shadow alarm manager. Each test schedules through LocalNotificationSender and checks the saved
 * alarm, or fires it and reads the posted notifications.
 */
package jp.co.cynonex.androidplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		context = UnityExample.start();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private void schedule(int id, boolean mute, boolean vibration) {
		LocalNotificationSender.setLocalNotification(id, "ticker", "title", "text", 60, mute, vibration);
	}

	/**
	 * Fires the next scheduled alarm, then idles the main looper so the broadcast reaches the
	 * receiver before the notification manager is read.
	 */
	private ShadowNotificationManager fire(int id, boolean mute, boolean vibration) {
		schedule(id, mute, vibration);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void scheduleSetsOneAlarmPerId() {
		long now = System.currentTimeMillis();
		schedule(1, true, false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Expects the trigger 60 s from now, with a 5000 ms tolerance for time passing during the
		// call.
		assertEquals(now + 60000, alarm.getTriggerAtMs(), 5000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("MUTE", -1));
		assertEquals(0, intent.getIntExtra("VIBRATION", -1));
		// Scheduling id 1 again replaces its alarm, so ids 1 and 2 leave two alarms, not three.
		schedule(1, true, false);
		schedule(2, true, false);
		assertEquals(2, alarms.getScheduledAlarms().size());
	}

	@Test
	public void cancelRemovesOnlyItsAlarm() {
		schedule(1, false, false);
		schedule(2, false, false);
		LocalNotificationSender.cancelLocalNotification(1);
		// getNextScheduledAlarm removes the alarm it returns, so the null that follows shows only
		// id 2's alarm was left.
		assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void firedAlarmPostsNotification() {
		Notification n = fire(7, false, true).getNotification(7);
		assertEquals("ticker", n.tickerText);
		assertEquals("title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(android.R.drawable.sym_def_app_icon, n.icon);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertNotNull(n.sound);
		assertArrayEquals(new long[] { 0, 500, 200, 500, 200, 500 }, n.vibrate);
		assertEquals(Notification.DEFAULT_LIGHTS, n.defaults);
		// Firing id 7 again with mute on replaces the first notification, so there is still one,
		// now with no sound or vibration.
		ShadowNotificationManager notifications = fire(7, true, false);
		assertEquals(1, notifications.size());
		assertNull(notifications.getNotification(7).sound);
		assertNull(notifications.getNotification(7).vibrate);
	}

	@Test
	public void noApplicationInfoPostsNothing() {
		// Removing the package removes its application info, so firing then posts nothing.
		shadowOf(context.getPackageManager()).removePackage(context.getPackageName());
		assertEquals(0, fire(7, false, false).size());
	}
}
