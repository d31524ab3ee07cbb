/*
 * Measures response times to a list of server IPs and stores the result as an event.
 * startPingServer schedules a repeating task that waits until the user has an account id and a
 * server id. On each run it fetches the IP list over HTTP through getIpList if none is cached in
 * ips, and otherwise probes the cached list with initSocket. The probe runs through
 * GATATaskServerUtil and times three socket exchanges per IP. initBaseData then saves the joined
 * timings as a new event through DBEventDao.
 */
package com.quadatix.android.gatasdkbase.timer;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATATaskServerUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetWorkUtil 
 */
public class GATANetWorkUtil
{
	/**
	 * Set only in getInstall, together with the singleton, so get depends on getInstall having run
	 * first.
	 */
	private static HCKHttpClient client;
	private static GATANetWorkUtil netWorkUtil;
	private Timer timer;
	/**
	 * IP list from the server; while it is null or empty, each tick fetches it again instead of
	 * probing.
	 */
	private ArrayList<String> ips;
	/**
	 * Set to true for the duration of a probe run, so initSocket does not submit a second run
	 * while one is active.
	 */
	private boolean isRunning = false;

	public static GATANetWorkUtil getInstall()
	{
		if (netWorkUtil == null)
		{
			netWorkUtil = new GATANetWorkUtil();
			client = new HCKHttpClient();
		}
		return netWorkUtil;
	}

	/** use HttpUtil get */
	public void get(String urlString, RequestParams params, HCKHttpResponseHandler res)
	{
		client.get(urlString, params, res);
	}

	/** start task： getServerIp */
	public void startPingServer(final Context context)
	{
		GATALogger.d("start ping server ");
		// An interval of -1 turns pinging off, and no timer is created.
		if (ConfigBean.getInstance().getNetPingInterval() == -1)
		{
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
				// Nothing is fetched or pinged until the user has both an account id and a server
				// id.
				if (userBean == null || GATAStrUtil.isEmpty(userBean.getAccountId())
						|| GATAStrUtil.isEmpty(userBean.getServerId()))
				{
					return;
				}
				if (ips == null || ips.size() == 0)
				{
					getIpList(context, userBean.getServerId());
				} else
				{
					initSocket(context, ips);
				}
			}
		}, 0, ConfigBean.getInstance().getNetPingInterval());

	}

	/** PauseTimerTask */
	public void PausePingServer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		} 
	}

	/**
	 *  read ServerIp
	 */
	public void getIpList(final Context context, String serverId)
	{
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameInfo.getAppId(context));
		params.put("serverId", (serverId == null) ? "" : serverId);
		// The params are built first, but with pinging off (-1) no request is sent.
		if (ConfigBean.getInstance().getNetPingInterval() == -1)
		{
			return;
		}
		get(GATAConstant.GETIPLIST, params, new HCKHttpResponseHandler()
		{

			@Override
			public void onFailure(Throwable error, String content)
			{
				GATALogger.d("getIpList failed!");
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				if (statusCode == 200)
				{
					GATALogger.d("getIpList onFinish:\n" + content);
					try
					{
						JSONObject object = new JSONObject(content);
						// Only code 0 replaces ips with the data array parsed as strings; any
						// other code or a JSON error keeps the previous list.
						if (object.getInt("code") == 0)
						{
							JSONArray array = object.getJSONArray("data");
							ips = new ArrayList<String>();
							Gson gson = new Gson();
							ips = gson.fromJson(array.toString(), new TypeToken<ArrayList<String>>()
							{
							}.getType());
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					// A non-empty list is probed right away rather than on the next timer tick.
					if (ips != null && ips.size() > 0)
					{
						initSocket(context, ips);
					}
				}
			}

			@Override
			public void onFinish(String url)
			{
				super.onFinish(url);
				GATALogger.d("ipList onFinish");
			}
		});
	}

	/** ping Service 访问多个ip contact ips 以 ";"分割，ip以逗号分割 */

	public void initSocket(final Context context, final ArrayList<String> ips)
	{
		// The result has one entry per IP. For two IPs a and b it could be
		// "a:12,-1,30;b:-1,-1,-1", where each IP is followed by three timings in milliseconds and
		// -1 marks a failed try or one with no reply.
		Runnable socketRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				GATALogger.d("ping server start");
				isRunning = true;
				StringBuffer ret = new StringBuffer();
				StringBuffer buffer;
				Socket socket;
				OutputStream ou;
				BufferedReader bff;
				String str;
				GATALogger.d("ip list size:" + ips.size());
				for (int index = 0; index < ips.size(); index++)
				{
					String ip = ips.get(index);
					buffer = new StringBuffer(ip + ":");
					// Each IP gets three attempts, each on a new socket to port 80 with the
					// configured connect timeout.
					for (int i = 0; i < 3; i++)
					{
						try
						{
							socket = new Socket();
							socket.connect(new InetSocketAddress(ip, 80), ConfigBean.getInstance().getNetPingTimeout());
							// Timing starts after connect returns, so it covers sending the
							// request and reading the first reply character, but not connection
							// setup.
							long startTime = System.currentTimeMillis();
							ou = socket.getOutputStream();
							ou.write("GET / HTTP/1.1\nHost:192.168.0.0:80\n\n".getBytes("gbk"));
							ou.flush();
							bff = new BufferedReader(new InputStreamReader(socket.getInputStream()));
							// read returns -1 at end of stream, so a connection that closes
							// without replying records -1.
							if (bff.read() > 0)
							{
								long endTime = System.currentTimeMillis();
								buffer.append((endTime - startTime) + ",");
							} else
							{
								buffer.append("-1,");
							}
							socket.close();
						} catch (Exception e)
						{
							// Any exception, including a connect timeout, records -1 for this
							// attempt, and the loop moves on to the next try.
							buffer.append("-1,");
							e.printStackTrace();
						}
					}
					// Drops the trailing comma of the last timing and ends this IP's entry with
					// ";".
					str = buffer.substring(0, buffer.length() - 1) + ";";
					ret.append(str);
				}
				// With an empty IP list ret stays empty and nothing is stored; otherwise the final
				// ";" is removed before saving.
				if (ret.length() > 1)
				{
					initBaseData(context, ret.substring(0, ret.length() - 1).toString());
				}
				isRunning = false;
			}
		};
		// If a run is already active, this request is dropped rather than queued.
		if (!isRunning)
		{
			GATATaskServerUtil.getTaskServerInstall().task(socketRunnable);
		}
	}

	/**
	 * Saves the ping string only when a user with an account id exists. DaoUtil fills in the user,
	 * device and open id fields before the begin time is set to now.
	 */
	private void initBaseData(Context context, String netStatus)
	{
		GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
		if (userBean == null || GATAStrUtil.isEmpty(userBean.getAccountId()))
		{
			return;
		}
		DBEventDao eventDao = DBEventDao.getinstall(context);
		GATAEventBean eventBean = new GATAEventBean();
		eventBean.setDataType(20); // ping time
		eventBean = DaoUtil.initUserBean(context, eventBean);
		eventBean = DaoUtil.initDeviceBean(context, eventBean);
		eventBean = DaoUtil.initOpenId(context, eventBean);
		eventBean.setBeginTime(System.currentTimeMillis());
		eventBean.setNetStatus(netStatus);
		eventDao.add(eventBean);
	}

}
