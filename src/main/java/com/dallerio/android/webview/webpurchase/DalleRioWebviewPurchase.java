/*
 * Hosts a purchase web page in a full-screen WebView and reports the outcome through
 * DalleRio.PURCHASE_LISTENER. onCreate reads the URL from the "purchase_url" extra, builds the
 * layout, and setUpWebView loads the page. The WebView client shows a spinner while pages load and
 * reveals the view once loading finishes; a load error closes the screen with code 1. Page script
 * calls the bridge registered as "_script_2_java_" to finish with code 0, close with code 1, or
 * start a Google in-app purchase whose result returns through onActivityResult. Pressing back asks
 * for confirmation before closing with code 1.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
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

public class DalleRioWebviewPurchase extends Activity {
    /**
     * Both dimensions are -1, the match-parent value, so the WebView fills its container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(-1, -1);
    private static final String TAG = "DalleRioWebviewPurchase";
    /**
     * Static, so the URL from the most recent launch is shared by every instance of this activity.
     */
    static String value;
    private FrameLayout mContent;
    private ProgressDialog mSpinner;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        value = getIntent().getStringExtra("purchase_url");
        DalleRioLogUtil.i(TAG, "url:" + value);
        // Window features must be requested before any content is added, so this comes ahead of
        // addContentView.
        requestWindowFeature(1);
        mContent = new FrameLayout(this);
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.FILL_PARENT = -1");
        addContentView(mContent, new ViewGroup.LayoutParams(-1, -1));
    }

    private void setUpWebView() {
        LinearLayout webViewContainer = new LinearLayout(this);
        mWebView = new WebView(this);
        mWebView.loadUrl(value);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the JavaScriptInterface methods through this name, so the page and
        // this string must agree.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
        mWebView.setLayoutParams(FILL);
        // Visibility 4 hides the view until onPageFinished sets it to 0, so a half-loaded page is
        // not shown.
        mWebView.setVisibility(4);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    private class TYWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is created once on the first page start and then reused by every later
            // load.
            if (mSpinner == null) {
                mSpinner = new ProgressDialog(DalleRioWebviewPurchase.this);
                mSpinner.requestWindowFeature(1);
                mSpinner.setMessage("Loading...");
            }
            mSpinner.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
            // Color 0 makes the container background transparent once the page is ready.
            mContent.setBackgroundColor(0);
            mWebView.setVisibility(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The activity finishes first and then the listener gets failure code 1.
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onComplete(1, "onReceivedError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops any page whose certificate fails, and the listener is not called.
            handler.cancel();
        }
    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void doFinish(String mycard_str) {
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "mycard_str：" + mycard_str);
        }

        @JavascriptInterface
        public void doClose() {
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onComplete(1, "cmd_close");
        }

        @JavascriptInterface
        public void doGoogle(String item, String sid, String pay_ext) {
            Log.e("info","Google IAB begin");
            DalleRioWebViewGoogleInAppPurchasev3.googleInAppPurchasev3(DalleRioWebviewPurchase.this, item, sid, pay_ext);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "item:" + item);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "sid:" + sid);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "pay_ext:" + pay_ext);
        }

        @JavascriptInterface
        public void alipayInAppPurchase(String orderid, String amount, String itemname, String itemdesc) {
            Log.e("info", "AliPay begin");
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "orderid:" + orderid);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "amount:" + amount);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "itemname:" + itemname);
            DalleRioLogUtil.i("DalleRioWebviewPurchase", "itemdesc:" + itemdesc);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. The positive button finishes with code 1, and
        // the negative button only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(DalleRio.NOTICE_LANAGE_9);
        alertDialog.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                DalleRioWebviewPurchase.this.finish();
                DalleRio.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
            }
        });
        alertDialog.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static purchase helper gets the first chance at the result and returns true when it
        // consumed it.
        if (DalleRioWebViewGoogleInAppPurchasev3.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
