package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.dallerio.android.DalleRio;
import com.galdeno.DalleRioDBHelper;
import com.weldeza.DalleRioGaeaLoginCenter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.cocos2dx.cpp.NewAppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.PlayBilling;
import standin.StandIns;

/** The program's start as a test drives it: the launcher, then AppActivity, booted until the SDK's init answered. */
public final class Boot {

	private Boot() {
	}

	/** Sets an int meta-data of the application (StoreChannel, LoginChannel, UMENG_CHANNEL) before the start. */
	public static void setMetaData(String key, int value) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 128 is PackageManager.GET_META_DATA, without which metaData is null.
		ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128);
		info.metaData.putInt(key, value);
		// Both the returned info and the shadow's stored one are written, so later lookups see the
		// value whichever object they read.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt(key, value);
	}

	/**
	 * Starts the stand-ins, launches NewAppActivity, follows it to AppActivity and runs until the SDK's init answered.
	 * The SDK's handlers, spinner and login centre that an earlier start bound to its activity are dropped first.
	 */
	public static AppActivity start() throws Exception {
		StandIns.start();
		PlayBilling.install(RuntimeEnvironment.getApplication());
		GameCalls.clear();
		// These statics still hold the previous start's activity and views, so they are cleared
		// before booting again.
		DalleRioDBHelper.Insatance = null;
		DalleRio.DalleRioHandler = null;
		DalleRio.DalleRioHandlerResume = null;
		DalleRio.DalleRioHandlerStart = null;
		DalleRio.mSpinner = null;
		DalleRioGaeaLoginCenter.dialogLoginCenter = null;
		Field initialised = AppActivity.class.getDeclaredField("isinitsdk");
		initialised.setAccessible(true);
		// isinitsdk is private static, hence null as the target. If it stayed true, the wait below
		// would end before the new init.
		initialised.setBoolean(null, false);

		Activity launcher = Robolectric.buildActivity(NewAppActivity.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		// The intent the launcher started is passed on, so AppActivity sees the launcher's extras.
		AppActivity game = Robolectric.buildActivity(AppActivity.class, started).setup().get();
		idleUntil(JniTestHelper::isInitSdk);
		return game;
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// A timeout does not throw. Callers that must fail assert the returned value.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads time to post their results.
			Thread.sleep(20);
		}
		// One last idle runs work posted just before the condition turned true or the deadline
		// passed.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}
}
