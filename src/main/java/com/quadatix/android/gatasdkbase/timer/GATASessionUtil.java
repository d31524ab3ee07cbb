/*
 * Holds the current session id and a one-shot 30-second timer. When the timer fires, its task
 * moves any cached record from GATASpHelper into the event database and clears that cache. It then
 * uploads all data, resets the login time to -1 and starts a new session id. cancelTimer stops the
 * timer before this happens.
 */
package com.quadatix.android.gatasdkbase.timer;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATASpHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameTime;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class GATASessionUtil
{

	private String session;
	private static GATASessionUtil sessionUtil;
	private Timer timer;
	/**
	 * Delay in milliseconds before the timer task runs once.
	 */
	private final static int taskTime = 30000;

	public static synchronized GATASessionUtil getInstance()
	{
		if (sessionUtil == null)
		{
			sessionUtil = new GATASessionUtil();
		}
		return sessionUtil;
	}

	public String getSession()
	{
		return session;
	}

	/** start sessionTimer */
	public void startTimer(final Context context)
	{
		try
		{
			GATALogger.d("start session timer");
			timer = new Timer();
			timer.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					String lastRecord = GATASpHelper.getRecord(context);
					if (!GATAStrUtil.isEmpty(lastRecord))
					{

						GATAEventBean eventBean = GATAEventBean.JsonToBean(lastRecord);
						DBEventDao eventDao = DBEventDao.getinstall(context);
						eventDao.add(eventBean);
						GATASpHelper.setCache(context, null, null, null);
					}
					GATAUploader.getInstall().uploadAll();
					GATAGameTime.getGameTimeInstall().setLoginTime(-1);
					// After the timer fires, later activity is recorded under this fresh session
					// id.
					session = UUID.randomUUID().toString();
					// The task is scheduled only once, so cancelling from inside it ends the
					// Timer's thread.
					if (timer != null)
					{
						timer.cancel();
					}
				}
			}, taskTime);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/** createSession start */
	public void createSession()
	{
		session = UUID.randomUUID().toString();
	}

	/** cancel timer */
	public void cancelTimer()
	{
		GATALogger.d("cancel session timer");
		if (timer != null)
		{
			timer.cancel();
		}

	}

}
