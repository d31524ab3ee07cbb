/*
 * Builds, fills and shows a bind-account dialog whose views are held in static fields, so one
 * dialog is reused while its owner activity stays the same. dalleRioGaeaBind first shows the user
 * agreement and opens the dialog from that agreement's click, while dalleRioGaeaBindNoAgreement
 * opens it at once; both then dismiss DalleRioGaeaLoginCenterTwice.dialog. DalleRioGaeaBindAccount
 * runs initDalleRioGaeaBindAccount to inflate a layout chosen by DalleRio.LANG and look up its
 * views, then sets language-specific artwork, shows the dialog and attaches click listeners.
 * Forgot-password and social-login buttons are looked up and wired only outside zh-cn and ja-jp.
 * The back button posts message 2 to DalleRio.DalleRioHandler and reopens a login dialog.
 */
package com.weldeza.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioUserAgreementDialog;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;

public class DalleRioGaeaBindAccount {

	/**
	 * 平台帐号
	 */
	private static final String TAG = "DalleRioGaeaLoginCenterBindaccount";
	// Dialog
	static Dialog dialogBindAccount = null;
	// EditText 注册帐号
	static EditText edtRegistAccount = null;
	static EditText edtRegistPassword = null;
	static EditText edtRegistRePassword = null;
	// 按钮
	static Button registsubmit = null;
	static Button gaearegistback = null;
	static Button btnForgetPwd = null;
	/**
	 * These social-login fields and btnForgetPwd are assigned only for languages other than zh-cn
	 * and ja-jp, so otherwise they keep whatever an earlier call left, null at first.
	 */
	static Button btnsinaweibofacebookLogin = null;
	static Button btnqqweibogoogleLogin = null;
	static Button btnTwitterLogin = null;

	static ImageView logo = null;

	/**
	 * Closes any open agreement dialog, makes sure a dialog exists for this activity, inflates the
	 * language's layout and stores its views in the static fields; the context must be an Activity
	 * because of the cast below.
	 */
	private static void initDalleRioGaeaBindAccount(Context context) {
		// 关闭UserAgreement Dialog
		if (DalleRioUserAgreementDialog.userAgreementDialog != null) {
			DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
			DalleRioUserAgreementDialog.userAgreementDialog = null;
		}

		// A dialog is tied to the activity it was built with, so a new one is made on first use or
		// when the caller's activity differs from the stored owner.
		if (dialogBindAccount == null
				|| dialogBindAccount.getOwnerActivity() != context) {
			dialogBindAccount = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
			dialogBindAccount.setOwnerActivity((Activity) context);
		}
		// 点击屏幕不消失
		dialogBindAccount.setCancelable(false);

		// zh-cn and ja-jp get the "comm" layout; the same language test is repeated below to
		// decide which views exist, so the conditions must stay in step.
		if ("zh-cn".equals(DalleRio.LANG) || "ja-jp".equals(DalleRio.LANG)) {
			dialogBindAccount.setContentView(DalleRioRhelperUtil
					.getLayoutResIDByName(context,
							"com_dallerio_skinlayout_regist_comm"));

		} else {
			dialogBindAccount.setContentView(DalleRioRhelperUtil
					.getLayoutResIDByName(context,
							"com_dallerio_skinlayout_regist"));
		}

		// Ids are resolved by name at run time, so the ids must exist in whichever layout was
		// inflated above.
		edtRegistAccount = (EditText) dialogBindAccount.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount"));
		edtRegistPassword = (EditText) dialogBindAccount
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegistpassword"));
		edtRegistRePassword = (EditText) dialogBindAccount
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegistrepassword"));
		registsubmit = (Button) dialogBindAccount
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegistsubmit"));
		gaearegistback = (Button) dialogBindAccount
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegistback"));
		logo = (ImageView) dialogBindAccount.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "root2_logo"));
		if (!("zh-cn".equals(DalleRio.LANG))
				&& !("ja-jp".equals(DalleRio.LANG))) {
			btnForgetPwd = (Button) dialogBindAccount
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeaforgetpwd"));
			btnsinaweibofacebookLogin = (Button) dialogBindAccount
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeasinaweibofacebooklogin"));
			btnqqweibogoogleLogin = (Button) dialogBindAccount
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeaqqweibogooglelogin"));
			btnTwitterLogin = (Button) dialogBindAccount
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeatwitterlogin"));
		}
		// Localized text is applied to the submit button and to the three input hints.
		DalleRioGaeaLanguageManage
				.DalleRioLanguageManageBindAccount(context, registsubmit);
		edtRegistAccount.setHint(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageInputName(context));
		edtRegistPassword.setHint(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageInputPwd(context));
		edtRegistRePassword.setHint(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageInputRePwd(context));
	}

	/**
	 * Opens the bind dialog only after the agreement dialog's button is clicked; at that moment
	 * DalleRioGaeaLoginCenterTwice.dialog must be non-null, or the dismiss call throws.
	 */
	public static void dalleRioGaeaBind(final Context context,
			final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener,final String token) {
		DalleRioUserAgreementDialog.showAgreementDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DalleRioGaeaBindAccount(context, gaealoginCenterListener,token);
				DalleRioGaeaLoginCenterTwice.dialog.dismiss();
			}
		});
	}
	
	/**
	 * Same as dalleRioGaeaBind but skips the agreement step and dismisses the Twice dialog
	 * immediately, so that dialog must already exist.
	 */
	public static void dalleRioGaeaBindNoAgreement(final Context context,
			final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener,final String token) {
				DalleRioGaeaBindAccount(context, gaealoginCenterListener,token);
				DalleRioGaeaLoginCenterTwice.dialog.dismiss();
	}

	/*
	 * 绑定帐号界面
	 */
	public static void DalleRioGaeaBindAccount(final Context context,
			final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener,final String token) {
		// Must run first, since every branch below reads the fields it sets.
		initDalleRioGaeaBindAccount(context);

		// 判斷顯示語言
		if (DalleRio.LANG.equals("zh-cn") || "ja-jp".equals(DalleRio.LANG)) {
			registsubmit
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_login_selector_comm"));
			logo.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_dallerio_comm_logo"));
		} else if (DalleRio.LANG.equals("zh-tw")) {
			registsubmit
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_tw_login_selector"));
			logo.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context, "com_dallerio_tw_logo"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector"));
		} else if (DalleRio.LANG.equals("ko-kr")) {
			registsubmit
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_ko_kr_login_selector"));
			logo.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector"));
			btnTwitterLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_twitter_selector"));
		} else if (!DalleRio.LANG.equals("zh-cn")
				&& !DalleRio.LANG.equals("zh-tw")
				&& !DalleRio.LANG.equals("ko-kr")) {
			registsubmit
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_southeast_login_selector"));

			if (!DalleRio.LANG.equals("vi")) {
				logo.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
								"com_dallerio_gaea_logo"));
			}

			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector"));
			btnTwitterLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_twitter_selector"));
		}

		// The dialog is shown only while the owning activity is alive.
		if (!((Activity) context).isFinishing()) {
			dialogBindAccount.show();
		}

		// 忘记密码
		if (!"zh-cn".equals(DalleRio.LANG)
				&& !"ja-jp".equals(DalleRio.LANG)) {
			// The forgot-password dialog is created on each click with the same activity and
			// listener.
			btnForgetPwd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DalleRioGaeaMissPasswordObject gaeagameobject = new DalleRioGaeaMissPasswordObject(
							(Activity) context, gaealoginCenterListener);
					gaeagameobject.show();
				}
			});
			

			// Facebook 登录按钮单击事件
			btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 进度条启动
					DalleRio.mSpinner.show();

					if (!DalleRio.LANG.equals("zh-cn")) {
						// Facebook Login
						DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
					} 
				}
			});

			/**
			 * Google 登录按钮事件
			 * */
			btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 进度条启动
					DalleRio.mSpinner.show();

					if (!DalleRio.LANG.equals("zh-cn")) {
						// Google Plus Login
						DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context, gaealoginCenterListener);
					}

				}
			});

			/**
			 * Twitter 登录按钮事件
			 * */
			btnTwitterLogin.setOnClickListener(new View.OnClickListener() {

				// Unlike the two buttons above, the Twitter click has no language check inside it.
				@Override
				public void onClick(View v) {
					// 进度条启动
					DalleRio.mSpinner.show();
					
					// Twitter Login
					DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context, gaealoginCenterListener);
				}
			});

		}

		// 返回按钮
		gaearegistback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler receives the dialog itself as msg.obj, tagged with what = 2.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogBindAccount;
				DalleRio.DalleRioHandler.sendMessage(msg);

				// Returns to the second-stage login dialog when one exists, otherwise to the main
				// login center dialog.
				if (DalleRioGaeaLoginCenterTwice.dialog != null) {
					DalleRioGaeaLoginCenterTwice.dialog.show();
				} else {
					DalleRioGaeaLoginCenter.dialogLoginCenter.show();
				}
			}
		});

		// 返回按钮
		gaearegistback.setOnClickListener(new View.OnClickListener() {
			// A View keeps only one click listener, so this registration replaces the identical
			// one set just above, and only this one runs.
			@Override
			public void onClick(View v) {

				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogBindAccount;

				DalleRio.DalleRioHandler.sendMessage(msg);

				if (DalleRioGaeaLoginCenterTwice.dialog != null) {
					DalleRioGaeaLoginCenterTwice.dialog.show();
				} else {
					DalleRioGaeaLoginCenter.dialogLoginCenter.show();
				}
			}
		});
		// 提交
		registsubmit.setOnClickListener(new DalleRioBindAccountSubmitListener(context,gaealoginCenterListener));
	}
}
