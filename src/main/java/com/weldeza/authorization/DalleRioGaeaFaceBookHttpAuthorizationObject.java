/*
 * Runs the Facebook web sign-in flow in a full-screen WebView dialog. It trades the returned
 * authorization code for an access token, reads the user's id and name, and then registers or logs
 * that user in on the game's own server. setUpWebView, called from onCreate, loads the authorize
 * page, and TYWebViewClient watches each page start for the redirect URI. On a match the dialog
 * closes and the work moves to a background thread, then through two async request callbacks that
 * end in FaceBook_autoRegist. Failures along that chain post a message with what = 4 to
 * DalleRioHandler and report to the listener with "facebook" and a numeric code. The static
 * nick_name is written by the user-info callback before FaceBook_autoRegist reads it, and that
 * order must hold.
 */
package com.weldeza.authorization;

import static com.dallerio.android.DalleRio.DalleRioHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IGaeaLoginCenterListener;
import com.dallerio.android.DalleRio.IInitCallbackListener;
import com.dallerio.android.DalleRio.IRequestListener;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioHttpsUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Facebook 网页授权登录对话框
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaFaceBookHttpAuthorizationObject extends Dialog {
    /**
     * Match-parent size that setUpWebView gives the WebView so it fills the dialog.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private static final String TAG = "GaeaGamefbHttpObject";
    /**
     * Static, so it is shared by every instance; it holds the name from the latest parsed
     * user-info response and stays null until one has been parsed.
     */
    static String nick_name;
    /**
     * Receives the final login result, both from loginFailed and from FaceBook_autoRegist.
     */
    private IGaeaLoginCenterListener IfacebookLoginListener;
    private FrameLayout mContent;
    /**
     * The hosting Activity; it is handed to FaceBook_autoRegist as the context for device data,
     * the database-driven dialog messages and analytics.
     */
    private android.app.Activity payContent;
    /**
     * Shown at every page start and dismissed at every page finish by TYWebViewClient.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;

    public DalleRioGaeaFaceBookHttpAuthorizationObject(Activity context, IGaeaLoginCenterListener fb_LoginListener) {
        // The theme makes the dialog full screen with no title bar, so the sign-in page takes the
        // whole display.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        payContent = context;
        IfacebookLoginListener = fb_LoginListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is built before setUpWebView starts loading, so it is non-null by the time
        // onPageStarted calls show on it.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        // Android only accepts requestWindowFeature before content is added, so this must stay
        // ahead of addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
                + LayoutParams.MATCH_PARENT);
        addContentView(mContent, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setUpWebView() {
        // The WebView sits in a LinearLayout that is then placed in mContent, which onCreate
        // attaches to the dialog.
        Context myApp = this.getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // All page events go to TYWebViewClient, which detects the redirect and drives the rest of
        // the login.
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // Kept hidden until onPageFinished makes it visible, so a half-drawn page is never shown
        // behind the spinner.
        mWebView.setVisibility(View.INVISIBLE);
        // Stops the WebView from offering to store the password typed into the sign-in form.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        Bundle parameters = new Bundle();
        parameters.putString("client_id", DalleRioAdstrack.AppId_fb);
        // This redirect_uri must match the one sent in the token exchange and the prefix that
        // onPageStarted checks; otherwise the code is never caught or the exchange fails.
        parameters.putString("redirect_uri", DalleRioAdstrack.callbackurl_fb);
        parameters.putString("scope", "email,read_stream,status_update");
        // The encoded query string is appended straight onto fb_Token with no separator added
        // here.
        String url = DalleRioHttpConstant.fb_Token + DalleRioUtil.encodeUrl(parameters);
        mWebView.loadUrl(url);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    /**
     * 解析 access_token 响应（支持 JSON 与 key=value 两种格式），失败返回 null
     */
    private static String[] parseAccessToken(String result) {
        // A JSON body such as {"access_token":"abc","expires_in":99} gives ["access_token","abc"].
        // A form body such as access_token=abc&expires=99 is split on & and then on =, which gives
        // the same pair. Only the first pair is read, and its key is returned unchecked. A body
        // with no = yields a single element and so returns null. A null body throws inside the try
        // and also returns null.
        try {
            if (result.trim().startsWith("{")) {
                return new String[] {"access_token", new JSONObject(result).getString("access_token")};
            }
            String[] pair = result.split("&")[0].split("=");
            return pair.length > 1 ? pair : null;
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
            return null;
        }
    }

    private void loginFailed(int code, String message) {
        // Posts what = 4 to DalleRioHandler, then reports code and message with empty data. It can
        // be called from the UI thread, from the background thread and from request callbacks, so
        // the listener may run off the main thread.
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRioHandler.sendMessage(exception_msg);
        IfacebookLoginListener.onComplete("facebook", code, message, "");
    }

    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every link and redirect itself, so the
            // callback URL still reaches onPageStarted.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, final int errorCode,
                final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The dialog closes before the failure is reported with code -1.
            dismiss();
            loginFailed(-1, "Network error.");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", url + "开始加载界面。。。。。");
            mSpinner.show();
            // 当url到达一定界面的时候 将返回值带回
            if (url.startsWith(DalleRioAdstrack.callbackurl_fb)) {
                view.cancelLongPress();
                // Stops the redirect target from loading, since only its query string is needed.
                view.stopLoading();
                Uri uri = Uri.parse(url);
                final String code = uri.getQueryParameter("code");
                Log.e(TAG, DalleRioHttpConstant.fb_ACCESS_TOKEN + code);

                // The dialog is gone before any network work, so later failures report only
                // through the listener.
                dismiss();
                if (code == null) {
                    // String.valueOf turns a missing error parameter into the text "null" rather
                    // than passing null on.
                    loginFailed(1, String.valueOf(uri.getQueryParameter("error")));
                    return;
                }
                // 用授权码换取 access_token，再获取用户信息
                new Thread(){
                    // HttpsPost returns the response body directly, so the token exchange runs
                    // here off the UI thread.
                    public void run() {
                        if (code != null) {
                            Bundle parameters = new Bundle();
                            parameters.putString("client_id",DalleRioAdstrack.AppId_fb);
                            parameters.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
                            parameters.putString("client_secret", DalleRioAdstrack.APPSecret_fb);
                            // client_id and redirect_uri repeat the authorize request, and the
                            // client secret is added. The code is appended raw after the encoded
                            // parameters.
                            String access_token1=DalleRioHttpConstant.fb_ACCESS_TOKEN+DalleRioUtil.encodeUrl(parameters)+"&code="+code;
                            String result = DalleRioHttpsUtil.HttpsPost(access_token1, "");
                            Log.e("Https地址",DalleRioHttpConstant.fb_ACCESS_TOKEN);
                            final String[] access_token_1 = parseAccessToken(result);
                            if (access_token_1 == null) {
                                // Reached when the body was null, had no usable pair, or was JSON
                                // without access_token.
                                loginFailed(-1, "Login failed.");
                                return;
                            }
                            // Only the key is logged, never the token value.
                            DalleRioLogUtil.i(TAG, access_token_1[0]);

                            Bundle parameters1;
                            parameters1 = new Bundle();
                            parameters1.putString("access_token", access_token_1[1]);
                            // User-info request with the token as its only parameter. The
                            // exception callbacks map IO to -2, file-not-found to -3 and malformed
                            // URL to -4, the same codes FaceBook_autoRegist uses.
                            DalleRio.asyncRequest(
                                    DalleRioHttpConstant.fb_user,
                                    parameters1, "GET",
                                    new IRequestListener() {
                                        @Override
                                        public void onIOException(IOException ex) {
                                            loginFailed(-2, ex.getMessage());
                                        }

                                        @Override
                                        public void onFileNotFoundException(
                                                FileNotFoundException ex) {
                                            loginFailed(-3, ex.getMessage());
                                        }

                                        @Override
                                        public void onMalformedURLException(
                                                MalformedURLException ex) {
                                            loginFailed(-4, ex.getMessage());
                                        }

                                        @Override
                                        public void onComplete(String response) {
                                            DalleRioLogUtil.i(TAG, response);
                                            JSONObject json;
                                            try {
                                                // The response must carry both id and name. A
                                                // missing key throws and is reported as -1 with the
                                                // exception message.
                                                json = new JSONObject(response);
                                                String user_id = json.getString("id");
                                                // Must be set before FaceBook_autoRegist, which
                                                // writes this name into the saved account rows.
                                                nick_name=json.getString("name");
                                                // 自动快速注册
                                                FaceBook_autoRegist(payContent, user_id, access_token_1[1], IfacebookLoginListener);
                                            } catch (Exception e) {
                                                DalleRioExceptionUtil.handle(e);
                                                loginFailed(-1, e.getMessage());
                                            }
                                        }
                                    });
                        }
                    }
                }.start();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with the show in onPageStarted, so the spinner disappears once each page has
            // loaded.
            mSpinner.dismiss();
            DalleRioLogUtil.i(TAG, "11111");
            mContent.setBackgroundColor(Color.TRANSPARENT);
            // Reveals the WebView that setUpWebView created invisible.
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Any certificate error aborts that load instead of proceeding.
            handler.cancel();
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing the dialog right away.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(DalleRio.NOTICE_LANAGE_9);
        builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming closes the dialog and reports code 1, "cmd_OnBackPressed", to
                        // the static listener on DalleRioGaeaLoginCenter, not to the listener
                        // given to the constructor. It then posts what = 4.
                        DalleRioGaeaFaceBookHttpAuthorizationObject.this.dismiss();
                        // 记录用户的取消操作
                        DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed", "");
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRioHandler.sendMessage(exception_msg);
                    }
                });
        // The negative button does nothing, which leaves the sign-in dialog open.
        builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * 自动注册逻辑
     */
    public static void FaceBook_autoRegist(final Context context, final String user_id, String access_token, final IGaeaLoginCenterListener facebook_listener) {
        // Registers or logs in the Facebook user with a POST to API_FREGIST_URL. mob_id is the
        // Facebook id and access_token is the Facebook token. The result goes to
        // facebook_listener, and a successful call saves the account to the local database.
        Bundle parameters = new Bundle();
        parameters.putString("mob_id", user_id);
        parameters.putString("access_token", access_token);
        parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
        parameters.putString("expand_mark", "facebook");
        // The device id is used when present; otherwise the MAC address is sent as udid.
        if(DalleRioUtil.getLocalDeviceId(context) != null){
            parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
        }else{
            parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
        }
        parameters.putString("product_id", DalleRio.GAME_ID);
        parameters.putString("union_id", DalleRio.UNION_ID);
        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
        parameters.putString("game_code", DalleRio.GAMECODE);
        parameters.putString("v", "Android5.2.8");
        // The signature is the MD5 of Facebook user id, then GAMECODE, then KEY, joined in that
        // order. For example, id "123", code "g" and key "k" hash "123gk".
        parameters.putString("sign", DalleRioUtil.md5(user_id + DalleRio.GAMECODE + DalleRio.KEY));
        parameters.putString("googleAdid", DalleRio.googleAdid);
        DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",new IRequestListener() {
            @Override
            public void onMalformedURLException(final MalformedURLException ex) {
                // The three exception callbacks post what = 4 and report -4, -2 or -3 with empty
                // data.
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRioHandler.sendMessage(exception_msg);
                facebook_listener.onComplete("facebook", -4, ex.getMessage(), "");
            }

            @Override
            public void onIOException(final IOException ex) {
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRioHandler.sendMessage(exception_msg);
                facebook_listener.onComplete("facebook", -2, ex.getMessage(), "");
            }

            @Override
            public void onFileNotFoundException(final FileNotFoundException ex) {
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRioHandler.sendMessage(exception_msg);
                facebook_listener.onComplete("facebook", -3, ex.getMessage(), "");
            }

            @Override
            public void onComplete(String response) {
                // The server reply is split into a numeric code, a message and a data string.
                DalleRioResponse tyr = new DalleRioResponse(response);
                int code = tyr.getCode();
                String message = tyr.getMessage();
                String data = tyr.getData();
                DalleRioLogUtil.i(TAG, "code:" + code);
                DalleRioLogUtil.i(TAG, "msg:" + message);
                DalleRioLogUtil.i(TAG, "data:" + data);
                // what = 4 is posted for every completed response, before the code is examined.
                Message pd_msg = new Message();
                pd_msg.what = 4;
                DalleRioHandler.sendMessage(pd_msg);
                // Code 0 means the server accepted the login. Each analytics call below has its
                // own try, so a failure in one neither blocks the others nor the save.
                if (code == 0) {
                    // >>>>>>>>>> facebook statistics <<<<<<<<<<
                    AppEventsLogger logger = null;
                    try{
                        // If creating the Facebook App Events logger throws, logger stays null and
                        // the registration event is skipped.
                        logger = AppEventsLogger.newLogger(context);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(logger != null){
                        Bundle parameters = new Bundle();
                        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Facebook");
                        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
                    }
                    // >>>>>>>>>> MAT statistics <<<<<<<<<<
                    try{
                        Tune mobileAppTracker = Tune.getInstance();
                        if(mobileAppTracker != null){
                            // LOGIN_AUTH_USERID is only updated further down from this response,
                            // so here it still holds the value from before this login.
                            mobileAppTracker.setUserId(DalleRio.LOGIN_AUTH_USERID);
                            mobileAppTracker.measureEvent("login");
                            DalleRioLogUtil.i(TAG, "mobileAppTracker statistics login event");
                        }
                    }catch(Exception e){
                        DalleRioLogUtil.i(TAG, "MAT submit login error");
                        e.printStackTrace();
                    }
                    // >>>>>>> apps flyer statistics <<<<<<<
                    try{
                        // The AppsFlyer login event is sent only when a dev key is configured;
                        // like Tune, it receives the previous LOGIN_AUTH_USERID.
                        if(DalleRioAdstrack.Appflyer_Dev_Key != null){
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, DalleRio.LOGIN_AUTH_USERID);
                            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "gaeaLogin");
                            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.LOGIN, eventValue);
                        }
                    }catch(Exception e){
                        DalleRioLogUtil.i(TAG, "appflyer submit login error");
                        e.printStackTrace();
                    }
                    // >>>>>>> Adwords statistics <<<<<<<
                    DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID,  DalleRio.ActionNameAutoRegist, new IInitCallbackListener() {

                        @Override
                        public void onFailed(int codes, String msg) {
                        }

                        @Override
                        public void onComplete(int code, String msg) {
                            DalleRioLogUtil.i(TAG, "google注册unionconfig：code="+code+";msg:"+msg);
                        }
                    });
                    Message noticeMsg = new Message();
                    // what = 7 is posted with the context as its object.
                    noticeMsg.what = 7;
                    noticeMsg.obj = context;
                    DalleRioHandler.sendMessage(noticeMsg);
                    DalleRioLogUtil.i(TAG,"消失参数"+DalleRio.db.select_gaeaaccount().getCount());
                    DalleRioLogUtil.i(TAG,"消失参数"+DalleRio.db.select_gaeaaccount_Cursor().getCount());
                    DalleRioLogUtil.i(TAG,"消失参数"+DalleRio.db.select_gaeaaccountTwice_Cursor().getCount());
                    // 登录接口中用户自动快速注册成功，让登录接口消失
                    if(DalleRioGaeaLoginCenter.dialogLoginCenter!=null||DalleRioGaeaLoginCenterTwice.dialog!=null){
                        if(DalleRio.db.select_gaeaaccount().getCount()==0){
                            DalleRioLogUtil.i(TAG,"让popup消失");
                            Message msg = new Message();
                            msg.what=2;
                            msg.obj=DalleRioGaeaLoginCenter.dialogLoginCenter;
                            DalleRioHandler.sendMessage(msg);

                        }else if(DalleRio.db.select_gaeaaccount().getCount()!=0){
                            DalleRioLogUtil.i(TAG,"让dialog消失");
                            Message msg = new Message();
                            msg.what=2;
                            msg.obj=DalleRioGaeaLoginCenterTwice.dialog;
                            DalleRioHandler.sendMessage(msg);
                        }
                    }
                    try {
                        // data must hold user_id and sign. They become the global user id and auth
                        // token, and the raw data is kept as LOGIN_AUTH_DATA.
                        JSONObject json_data = new JSONObject(data);
                        String userid = json_data.getString("user_id");
                        String token =json_data.getString("sign");
                        DalleRio.LOGIN_AUTH_USERID = userid;
                        DalleRio.LOGIN_AUTH_TOKEN = token;
                        DalleRio.LOGIN_AUTH_DATA = data;

                        // A true result leads to an insert and false to an update; the existing
                        // comments read true as "not yet stored".
                        if(DalleRio.db.isHaveGaeaColumn(userid) == true){
                            DalleRioLogUtil.i(TAG,userid);
                            //不存在就插入
                            DalleRioLogUtil.i(TAG,"进行插入");
                            // Each row stores the platform label, nick_name, Facebook id, Facebook
                            // token and server user id.
                            DalleRio.db.insert_gaeaaccount_pwd("facebook", nick_name, user_id, access_token, userid);
                        }else if(DalleRio.db.isHaveGaeaColumn(userid) ==false){
                            //存在就进行修改
                            DalleRioLogUtil.i(TAG,"进行修改");
                            DalleRio.db.updateGaeaData("facebook", nick_name, user_id, access_token, userid);
                        }


                        // The second table is inserted into only when it has no rows at all;
                        // otherwise it is updated.
                        if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
                            DalleRio.db.insert_gaeaaccount_pwdTwice("facebook", nick_name, user_id, access_token, userid);
                        }else{
                            DalleRio.db.updateGaeaDataTwice("facebook", nick_name, user_id, access_token, userid);
                        }
                    } catch (Exception e) {
                        // A JSON or database failure posts what = 4, but control still falls
                        // through to the listener call below with the server's code.
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRioHandler.sendMessage(exception_msg);
                        DalleRioExceptionUtil.handle(e);
                    }
                }
                // Reached for every server reply, success or not, passing the server's code,
                // message and raw data on unchanged.
                facebook_listener.onComplete("facebook", code, message, data);
            }
        });
    }

}
