/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush push service). No push server
 * is reached: the work JPush does on the device is done here. A local notification is scheduled with
 * the AlarmManager and posted through the NotificationManager at its broadcast time; setAlias checks
 * the alias as JPush does, keeps it, and answers the callback on the main thread.
 */
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPush";
	private static final String CHANNEL_ID = "jpush_local";
	private static final int MAX_ALIAS_BYTES = 40;

	private static boolean debugMode;
	private static boolean initialized;
	private static boolean resumed;
	private static String alias;
	private static final Map<Long, AlarmManager.OnAlarmListener> scheduled = new HashMap<Long, AlarmManager.OnAlarmListener>();
	private static final Set<Long> posted = new HashSet<Long>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only sets a flag and logs in debug mode. JPush's init starts its push service and registers
	 * the device.
	 */
	public static void init(Context context) {
		initialized = true;
		if (debugMode) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static boolean isResumed() {
		return resumed;
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}

	/**
	 * The result code comes from local checks only and is posted to the main thread at once. JPush
	 * sends the alias to its server and reports later, which can include network failures and
	 * timeouts.
	 */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		final int code;
		if (newAlias == null) {
			code = 6001;
		} else if (newAlias.getBytes(StandardCharsets.UTF_8).length > MAX_ALIAS_BYTES) {
			code = 6004;
		} else if (!newAlias.matches("[\\p{L}\\p{N}_@!#$&*+=.|]*")) {
			code = 6003;
		} else {
			code = 0;
			alias = newAlias.isEmpty() ? null : newAlias;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, newAlias, null);
				}
			});
		}
	}

	public static synchronized void addLocalNotification(Context context, final JPushLocalNotification notification) {
		final Context app = context.getApplicationContext();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		removeLocalNotification(app, notification.getNotificationId());
		AlarmManager.OnAlarmListener post = new AlarmManager.OnAlarmListener() {
			@Override
			public void onAlarm() {
				synchronized (JPushInterface.class) {
					scheduled.remove(notification.getNotificationId());
					posted.add(notification.getNotificationId());
				}
				show(app, notification);
			}
		};
		scheduled.put(notification.getNotificationId(), post);
		alarms.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), TAG, post, new Handler(Looper.getMainLooper()));
	}

	public static synchronized void removeLocalNotification(Context context, long notificationId) {
		AlarmManager.OnAlarmListener post = scheduled.remove(notificationId);
		if (post != null) {
			((AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE)).cancel(post);
		}
		posted.remove(notificationId);
		manager(context).cancel((int) notificationId);
	}

	public static synchronized void clearLocalNotifications(Context context) {
		AlarmManager alarms = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		for (AlarmManager.OnAlarmListener post : scheduled.values()) {
			alarms.cancel(post);
		}
		for (Long id : posted) {
			manager(context).cancel(id.intValue());
		}
		scheduled.clear();
		posted.clear();
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void show(Context context, JPushLocalNotification notification) {
		NotificationManager manager = manager(context);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getContent())
				.setWhen(notification.getBroadcastTime())
				.setAutoCancel(true);
		manager.notify((int) notification.getNotificationId(), builder.build());
	}
}
