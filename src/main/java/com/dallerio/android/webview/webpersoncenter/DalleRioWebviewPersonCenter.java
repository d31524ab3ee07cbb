/*
 * Shows the page named by the intent extra personcenter_url in a full-screen WebView. That page's
 * JavaScript can call back into the app through an object exposed as _script_2_java_. The page can
 * close the screen, log out by clearing DalleRio's static token and user id, or start an image
 * upload. For an upload, doUploadImage stores the JavaScript callback and picture names and asks
 * DalleRioWebPersonCenterUploadPic to check storage. The picked image arrives in onActivityResult,
 * which decodes it, uploads it asynchronously, stores the returned link and posts message 12 to
 * DalleRio.DalleRioHandler. Each exit reports to DalleRio.web_Person_CenterListener with its own
 * code, from 0 to 4.
 */
package com.dallerio.android.webview.webpersoncenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioWebPersonCenterUploadPic;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioWebviewPersonCenter extends Activity {
	private static final String TAG = "DalleRioWebviewPersonCenter";
	private ProgressDialog mSpinner;
	/**
	 * Static, so it refers to the WebView of the most recently created instance.
	 */
	public static WebView mWebView;
	private FrameLayout mContent;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	/**
	 * Static state shared by onCreate, the JavaScript bridge and the upload callback; each new
	 * instance overwrites value and context.
	 */
	static String value;
	static Context context;
	/**
	 * funcJs and Image_name are set by doUploadImage before the image is picked. imageLink is
	 * written only when the upload response reports code 0.
	 */
	public static String Image_name = null;
	public static String funcJs = null;
	public static String imageLink = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = this.getIntent();
		value = intent.getStringExtra("personcenter_url");
		DalleRioLogUtil.i(TAG, "url:"+ value);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(this);

		setUpWebView();
		DalleRioUtil.logd(TAG,
				"LayoutParams.MATCH_PARENT = " + LayoutParams.MATCH_PARENT);
		addContentView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(this);

		mWebView = new WebView(this);
		mWebView.loadUrl(value);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		// JavaScript must be enabled for the page to reach the interface registered on the next
		// line.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");// 即js端window对象的属性值

		mWebView.setLayoutParams(FILL);
		// Stays hidden while the progress dialog shows; onPageFinished makes it visible.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	final class JavaScriptInterface {
		@JavascriptInterface
		public void doUploadImage(String functionName_JS, String picname) {
			DalleRioLogUtil.i(TAG, "开始上传图片");
			DalleRioWebPersonCenterUploadPic.dalleRioCheckSDcard(context);
			funcJs = functionName_JS;
			Image_name = picname;
		}
		
		@JavascriptInterface
		public void doClose() {
			DalleRioWebviewPersonCenter.this.finish();// 退出
			DalleRio.web_Person_CenterListener
					.oncomplete(3, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			DalleRioWebviewPersonCenter.this.finish();// 退出
			DalleRio.web_Person_CenterListener.oncomplete(4,
					"cmd_finish");
		}

		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			//退出js
			DalleRioWebviewPersonCenter.this.finish();// 退出
			//退出全局变量
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			if(DalleRio.LOGIN_AUTH_TOKEN==null && DalleRio.LOGIN_AUTH_USERID==null)
			{
				DalleRio.web_Person_CenterListener.oncomplete(0, "cmd_logout_success");		
			}
			else
			{
				DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_logout_fail");		
			}
		}
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load every link itself instead of passing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The dialog is created once, on the first page start, and shown again on each later
			// start.
			if (DalleRioWebviewPersonCenter.this.mSpinner == null) {
				DalleRioWebviewPersonCenter.this.mSpinner = new ProgressDialog(
						DalleRioWebviewPersonCenter.this);
				DalleRioWebviewPersonCenter.this.mSpinner
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				DalleRioWebviewPersonCenter.this.mSpinner
						.setMessage("Loading...");
			}

			DalleRioWebviewPersonCenter.this.mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Relies on onPageStarted having created mSpinner before any page finishes.
			DalleRioWebviewPersonCenter.this.mSpinner.dismiss();

			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		/*
		 * 比如在HTTPS中，默认是不接受不是从受信任的ca机构获得的证书的，如果用了非正常认证的证书，那么浏览器就中受到一条ssl
		 * error 然后这里已经写通，失败失败再失败。
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing at once. Only the positive button finishes
		// the screen and reports code 2; the negative button just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						DalleRioWebviewPersonCenter.this.finish();// 退出
						DalleRio.web_Person_CenterListener.oncomplete(2,
								"onBackPressed");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled picks and results without data are ignored.
		if (requestCode == DalleRioWebPersonCenterUploadPic.REQUEST_CODE  && resultCode == -1 && data != null ) {
			Uri mImageCaptureUri = data.getData();
			Bitmap bm = null;
			InputStream inputStream;
			try {
				inputStream = this.getContentResolver().openInputStream(mImageCaptureUri);
				// decodeStream returns null when the data cannot be decoded as an image.
				bm = BitmapFactory.decodeStream(inputStream);
				// 异步上传图片
				DalleRioUploadBitmapFile.asyncRequestUpload(context,DalleRio.PURCHASE_LOG_FILE, bm, "wf",new DalleRio.IRequestUploadFbListener() {							

					@Override
					public void onComplete(String response) {
						JSONObject json;
						DalleRioLogUtil.i(TAG, response);
						try {
							json = new JSONObject(response);
							String status = json.getString("code");
							String message = json.getString("message");
							Log.i(TAG, "uploadimageFile code="+status+",message="+message);
							if (Integer.parseInt(status) == 0) {
								String data = json.getString("data");
								
								JSONObject json_data = null;
								json_data = new JSONObject(data);
								imageLink = json_data.getString("file_link");
								Log.i(TAG, "uploadimageFile imageLink="+imageLink);
								DalleRioLogUtil.i(TAG, "js方法："+funcJs);
								DalleRioLogUtil.i(TAG, "js 图片名字："+Image_name);
							}
							Message msg = new Message();
							msg.what = 12;
							// Sent after any parsed response, whatever its code; when the code is
							// not 0, imageLink keeps its earlier value.
							DalleRio.DalleRioHandler.sendMessage(msg);
						} catch (JSONException e) {
							DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageHaveNoSDcard(context));	
							e.printStackTrace();
						}
					}
				});			
			} catch (FileNotFoundException e) {
				// Reached when the content resolver cannot open the returned URI; nothing is
				// uploaded in that case.
				DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageHaveNoSDcard(context));	
				e.printStackTrace();
			}
		}
	}
}
