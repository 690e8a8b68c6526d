/*
 * Turns the alarm broadcast set up by LocalNotificationSender into a visible notification. It
 * reads the id, texts and mute/vibration flags packed as extras. It builds the notification with
 * the app's own launcher icon and posts it under that same id. Mute and vibration arrive as 0/1
 * ints.
 */
package jp.co.cynonex.androidplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras default to 0, so an absent MUTE means sound plays and an absent VIBRATION
		// means no vibration.
		Integer notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
		Integer mute = intent.getIntExtra("MUTE", 0);
		Integer vibration = intent.getIntExtra("VIBRATION", 0);
		String notification = intent.getStringExtra("NOTIFICATION");
		String title = intent.getStringExtra("TITLE");
		String message = intent.getStringExtra("MESSAGE");
		
		// The notification id doubles as the request code, and FLAG_CANCEL_CURRENT drops any
		// earlier PendingIntent with that code before this one is created.
		PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// 通知のアイコンを設定したいので、PackageManagerからアイコンを取得します
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// Without the application info there is no icon, so nothing is posted.
			return;
		}
		int icon = applicationInfo.icon;
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				icon);

		NotificationCompat.Builder b = new NotificationCompat.Builder(context);
		b.setContentIntent(pi);
		b.setTicker(notification);
		b.setSmallIcon(icon);
		b.setContentTitle(title);
		b.setContentText(message);
		// With mute at 0 the default notification sound is played; any other value leaves the
		// sound unset.
		if(mute.equals(0)){
			b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if(!vibration.equals(0)){
			// The pattern waits 0 ms, then gives three 500 ms buzzes separated by 200 ms pauses.
			b.setVibrate(new long[] { 0, 500, 200, 500, 200, 500 });
		}
		b.setLargeIcon(largeIcon);
		b.setWhen(System.currentTimeMillis());
		b.setDefaults(Notification.DEFAULT_LIGHTS);
		// The notification is removed once the user taps it.
		b.setAutoCancel(true);

		// Posting under an id that is already shown replaces that notification.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// 通知を登録
		nm.notify(notificationId, b.build());
	}
}
