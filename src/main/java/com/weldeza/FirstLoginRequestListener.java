/*
 * Handles the server's reply to the login POST built by FirstLoginClickListener and relays results
 * to the UI as messages on DalleRio.DalleRioHandler. On code 0 it records the user id, reports a
 * login event to Tune and, when a dev key is set, to AppsFlyer, then posts message 2 with the
 * login dialog and message 7 with the context. Other codes post message 5 carrying the server
 * text. Each callback ends by calling the login-center listener, with the server code or a
 * negative code for transport failures.
 */
package com.weldeza;

import android.content.Context;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FirstLoginRequestListener implements DalleRio.IRequestListener
{
  final FirstLoginClickListener outer;
  private final Context context;
  private final String username;
  /**
   * These are the trimmed credentials typed at click time, written to the local account tables
   * once the reply carries a user id.
   */
  private final String userpwd;
  private final DalleRio.IGaeaLoginCenterListener loginCenterListener;

  FirstLoginRequestListener(FirstLoginClickListener outer, Context context, String username, String userpwd, DalleRio.IGaeaLoginCenterListener loginCenterListener)
  {
    this.outer = outer;
    this.context = context;
    this.username = username;
    this.userpwd = userpwd;
    this.loginCenterListener = loginCenterListener;
  }

  @Override
  public void onComplete(String response)
  {
    DalleRioResponse gaeaResponse = new DalleRioResponse(response);
    int code = gaeaResponse.getCode();
    String message = gaeaResponse.getMessage();
    String data = gaeaResponse.getData();
    // Message 4 is posted before the code is checked, so every completed reply sends it, whether
    // or not the login succeeded.
    Message progressMessage = new Message();
    progressMessage.what = 4;
    DalleRio.DalleRioHandler.sendMessage(progressMessage);
    if (code == 0)
    {
      try
      {
        // A parse failure is only printed. LOGIN_AUTH_USERID then keeps its earlier value, and
        // that is what Tune and AppsFlyer receive below.
        JSONObject jsonObject = DalleRioUtil.parseJson(data);
        if (jsonObject.has("user_id"))
          DalleRio.LOGIN_AUTH_USERID = jsonObject.getString("user_id");
      }
      catch (JSONException jsonException)
      {
        jsonException.printStackTrace();
      }
      // Each tracker call has its own try, so a failure in one does not stop the other or the
      // messages that follow.
      try
      {
        Tune tune = Tune.getInstance();
        if (tune != null)
        {
          tune.setUserId(DalleRio.LOGIN_AUTH_USERID);
          tune.measureEvent("login");
          DalleRioLogUtil.i("DalleRioGaeaLoginCenterFirst", "mobileAppTracker statistics login event");
        }
      }
      catch (Exception tuneException)
      {
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterFirst", "MAT submit login error");
        tuneException.printStackTrace();
      }
      try
      {
        if (DalleRioAdstrack.Appflyer_Dev_Key != null)
        {
          Map<String, Object> eventValue = new HashMap<>();
          eventValue.put("af_customer_user_id", DalleRio.LOGIN_AUTH_USERID);
          eventValue.put("af_content_type", "gaeaLogin");
          AppsFlyerLib.getInstance().trackEvent(this.context.getApplicationContext(), "af_login", eventValue);
        }
      }
      catch (Exception appsFlyerException)
      {
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterFirst", "appflyer submit login error");
        appsFlyerException.printStackTrace();
      }
      Message dialogMessage = new Message();
      dialogMessage.what = 2;
      dialogMessage.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
      DalleRio.DalleRioHandler.sendMessage(dialogMessage);
      Message noticeMessage = new Message();
      noticeMessage.what = 7;
      noticeMessage.obj = this.context;
      DalleRio.DalleRioHandler.sendMessage(noticeMessage);
    }
    else
    {
      Message toastMessage = new Message();
      toastMessage.what = 5;
      HashMap<String, Object> toastMap = new HashMap<>();
      toastMap.put("context", this.context);
      toastMap.put("msg", message);
      toastMessage.obj = toastMap;
      DalleRio.DalleRioHandler.sendMessage(toastMessage);
    }
    // This block runs for every response code, not only 0. It overwrites the user id, token and
    // raw data on DalleRio, posts empty message 18, and then writes the credentials to two account
    // stores. A missing user_id or sign throws before any of this happens; the catch then posts
    // message 4 and logs the error.
    try
    {
      JSONObject jsonObject = DalleRioUtil.parseJson(data);
      String userId = jsonObject.getString("user_id");
      String token = jsonObject.getString("sign");
      DalleRio.LOGIN_AUTH_USERID = userId;
      DalleRio.LOGIN_AUTH_TOKEN = token;
      DalleRio.LOGIN_AUTH_DATA = data;
      DalleRio.DalleRioHandler.sendEmptyMessage(18);
      if (DalleRio.db.isHaveGaeaColumn(userId))
        DalleRio.db.insert_gaeaaccount_pwd("gaea", this.username, this.username, this.userpwd, userId);
      else if (!DalleRio.db.isHaveGaeaColumn(userId))
        DalleRio.db.updateGaeaData("gaea", this.username, this.username, this.userpwd, userId);
      // If the second store returns no rows, this login is inserted; otherwise the existing data
      // is updated with it.
      if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0)
        DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", this.username, this.username, this.userpwd, userId);
      else
        DalleRio.db.updateGaeaDataTwice("gaea", this.username, this.username, this.userpwd, userId);
    }
    catch (Exception exception)
    {
      Message exceptionMessage = new Message();
      exceptionMessage.what = 4;
      DalleRio.DalleRioHandler.sendMessage(exceptionMessage);
      DalleRioUtil.logd("DalleRioGaeaLoginCenterFirst", ":Parse Json error:" + exception.getMessage());
    }
    // This call is reached even when the parse above failed, so the caller still gets the server's
    // code, message and raw data.
    this.loginCenterListener.onComplete("login", code, message, data);
  }

  /**
   * Each transport failure posts message 4 and reports empty data with a negative code: -3 for a
   * missing file, -2 for other IO errors and -4 for a malformed URL.
   */
  @Override
  public void onFileNotFoundException(FileNotFoundException exception)
  {
    Message exceptionMessage = new Message();
    exceptionMessage.what = 4;
    DalleRio.DalleRioHandler.sendMessage(exceptionMessage);
    this.loginCenterListener.onComplete("login", -3, exception.getMessage(), "");
  }

  @Override
  public void onIOException(IOException exception)
  {
    Message exceptionMessage = new Message();
    exceptionMessage.what = 4;
    DalleRio.DalleRioHandler.sendMessage(exceptionMessage);
    this.loginCenterListener.onComplete("login", -2, exception.getMessage(), "");
  }

  @Override
  public void onMalformedURLException(MalformedURLException exception)
  {
    Message exceptionMessage = new Message();
    exceptionMessage.what = 4;
    DalleRio.DalleRioHandler.sendMessage(exceptionMessage);
    this.loginCenterListener.onComplete("login", -4, exception.getMessage(), "");
  }
}
