/*
 * Hosts one purchase in an Activity with no title bar, a blank vertical layout and a loading
 * spinner. onCreate reads productId, pay_ext and serverId from the launching Intent and starts the
 * purchase through DalleRioGoogleInAppPurchaseV3 with the global pay listener. The static ctx
 * keeps the latest instance for the AppsFlyer calls. Activity results go to the shared billing
 * helper first; when the helper handles one, an AppsFlyer validation listener is registered and a
 * static AppflyerPurchaseListener is prepared that reports the values saved by the inventory-query
 * step. Pressing Back or tapping the layout finishes the Activity.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

public class DalleRioGooglePlayV3Activity extends Activity {

    private static final String TAG = "GaeaGameGooglePlayV3Activity";


    /**
     * Overwritten on each onCreate, so it refers to the most recently created instance.
     */
    static DalleRioGooglePlayV3Activity ctx;
    /**
     * Set true only while the setup block in onCreate runs and reset at its end, so each later
     * onCreate runs the block again.
     */
    static boolean bCreated=false;
    /**
     * Built in onActivityResult only after the billing helper handles a result; it stays null
     * until then.
     */
    public static AppflyerPurchaseListener appflyerPurchaseListener;

    /**
     * Created in onCreate and dismissed in onDestroy.
     */
    private ProgressDialog googlemSpinner;


    LinearLayout layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DalleRioLogUtil.i(TAG,"DalleRioGooglePlayV3Activity oncreate");
        if (bCreated == false) {
            bCreated = true;
            ctx=this;
            googlemSpinner = new ProgressDialog(ctx);
            googlemSpinner.setMessage("Loading...");
            googlemSpinner.show();
            // Requesting the window feature must come before setContentView, which Android
            // requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            setContentView(layout);
            DalleRioLogUtil.i(TAG, "new\u51fa\u6765\u7684\u900f\u660e\u7684activity\uff1a" + this +"");
            DalleRioLogUtil.i(TAG, "new\u51fa\u6765\u7684\u900f\u660e\u7684activity_context\uff1a" + ctx +"");
            Intent intent = getIntent();
            String productId = intent.getStringExtra("productId");
            String pay_ext = intent.getStringExtra("pay_ext");
            String serverId = intent.getStringExtra("serverId");
            // Results reach DalleRio.gaeaPayListener, the same listener the Back key reports
            // cancellation to.
            DalleRioGoogleInAppPurchaseV3.googleInAppPurchasev3(this,productId, pay_ext,serverId, DalleRio.gaeaPayListener);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            bCreated = false;
        }
    }

 @Override
 public boolean onKeyDown(int keyCode,KeyEvent event) {
  boolean r=false;
  // Only the first Back press (repeat count 0) reports -1 "onCancel", finishes and consumes the
  // event; other keys get default handling.
  if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()== 0)) {
      DalleRio.gaeaPayListener.onComplete(-1, "onCancel");
      finish();
      r=true;
  }
  else{
      r= super.onKeyDown(keyCode,event);
  }
  return r;
 }


    @Override
    protected void onDestroy() {
        googlemSpinner.dismiss();
        super.onDestroy();
        Log.d(TAG,"called ondestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DalleRioLogUtil.i(TAG,"\u6267\u884conActivityResult\u65b9\u6cd5");
        try {
            // Pass on the activity result to the helper for handling
            if (DalleRioGoogleInAppPurchaseV3.mHelper != null) {
                if (!DalleRioGoogleInAppPurchaseV3.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves (here's where you'd
                    // perform any handling of activity results not related to in-app
                    // billing...
                    super.onActivityResult(requestCode, resultCode, data);
                    DalleRioLogUtil.i(TAG,"DalleRioGoogleInAppPurchaseV3.mHelper.handleActivityResult(requestCode, resultCode, data)=false");
                    DalleRioLogUtil.i(TAG,"onActivityResult1");
                } else {
                    // Registers the validation callbacks, which only log success or the error
                    // text.
                    AppsFlyerLib.getInstance().registerValidatorListener(ctx, new AppsFlyerInAppPurchaseValidatorListener() {
                        @Override
                        public void onValidateInApp() {
                            DalleRioLogUtil.i(TAG,"Purchase validated successfully");
                        }
                        @Override
                        public void onValidateInAppFailure(String error) {
                            DalleRioLogUtil.i(TAG,"onValidateInAppFailure called: " + error);
                        }
                    });

                    // Building this listener does not send anything; validation and tracking run
                    // only when gotoAfPurchase is invoked, using whatever static values are
                    // current at that time.
                    appflyerPurchaseListener = new AppflyerPurchaseListener() {
                        @Override
                        public void gotoAfPurchase(){
                            DalleRioLogUtil.i(TAG,"AppflyerPurchaseListener+++++");
                            DalleRioLogUtil.i(TAG,"DalleRioAdstrack.google_play_key===="+ DalleRioAdstrack.google_play_key);
                            DalleRioLogUtil.i(TAG,"DalleRioGoogleInAppPurchaseV3.signature===="+ DalleRioGoogleInAppPurchaseV3.signature);
                            DalleRioLogUtil.i(TAG,"DalleRioGoogleInAppPurchaseV3.purchaseData===="+ DalleRioGoogleInAppPurchaseV3.purchaseData);
                            DalleRioLogUtil.i(TAG,"DalleRioGoogleInAppPurchaseV3.pay_amount===="+ DalleRioGoogleInAppPurchaseV3.pay_amount);
                            DalleRioLogUtil.i(TAG,"DalleRioGoogleInAppPurchaseV3.pay_currency===="+ DalleRioGoogleInAppPurchaseV3.pay_currency);
                            AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(ctx, DalleRioAdstrack.google_play_key, DalleRioGoogleInAppPurchaseV3.signature,
                                    DalleRioGoogleInAppPurchaseV3.purchaseData,  DalleRioGoogleInAppPurchaseV3.pay_amount,  DalleRioGoogleInAppPurchaseV3.pay_currency, null);
                        }
                    };

                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                    DalleRioLogUtil.i(TAG,"onActivityResult2");
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e){
            // The Activity is finished on any exception, but only if ctx has been set by onCreate.
            if(ctx != null) {
                finish();
            }
            DalleRioLogUtil.i(TAG,"onActivityResult3");
            DalleRioExceptionUtil.handle(e);
        }

    }

    /**
     * Callback used to trigger AppsFlyer purchase validation and tracking after the billing helper
     * has handled a purchase result.
     */
    public interface AppflyerPurchaseListener {
        public void gotoAfPurchase();
    }


}
