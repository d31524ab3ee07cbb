/*
 * Builds a login request when the login view is clicked, from the username and password fields of
 * DalleRioGaeaLoginCenter, device identifiers and the fixed game and union identifiers held on
 * DalleRio. It posts the request asynchronously to the login URL. The reply goes to a
 * FirstLoginRequestListener, which receives the same trimmed credentials so it can store them once
 * the server answers.
 */
package com.weldeza;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

class FirstLoginClickListener
  implements View.OnClickListener
{
  private final Context context;
  private final DalleRio.IGaeaLoginCenterListener loginCenterListener;

  FirstLoginClickListener(Context context, DalleRio.IGaeaLoginCenterListener loginCenterListener)
  {
    this.context = context;
    this.loginCenterListener = loginCenterListener;
  }

  @Override
  public void onClick(View view)
  {
    // Both fields are static views on DalleRioGaeaLoginCenter and must be set before a click.
    // Trimming keeps surrounding spaces out of both the request and the stored account.
    String username = DalleRioGaeaLoginCenter.userName.getText().toString().trim();
    String userpwd = DalleRioGaeaLoginCenter.userPwd.getText().toString().trim();
    Bundle parameters = new Bundle();
    parameters.putString("username", username);
    parameters.putString("password", userpwd);
    // Fall back to the MAC address when no device id is available
    if (DalleRioUtil.getLocalDeviceId(this.context) != null)
      parameters.putString("udid", DalleRioUtil.getLocalDeviceId(this.context));
    else
      parameters.putString("udid", DalleRioUtil.getLocalMacAddress(this.context));
    parameters.putString("product_id", DalleRio.GAME_ID);
    parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(this.context));
    parameters.putString("union_id", DalleRio.UNION_ID);
    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
    parameters.putString("game_code", DalleRio.GAMECODE);
    parameters.putString("v", "Android5.2.8");
    DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters, "POST", new FirstLoginRequestListener(this, this.context, username, userpwd, this.loginCenterListener));
  }
}
