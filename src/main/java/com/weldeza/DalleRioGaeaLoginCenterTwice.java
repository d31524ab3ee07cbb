/*
 * Builds and shows a login dialog that cannot be cancelled. The dialog restores the last stored
 * account into its input box, styles its buttons by DalleRio.LANG, and offers a drop-down popup
 * listing the stored accounts. gaeaLoginCenter is the entry point. It reuses or creates the static
 * Dialog, finds its views into static fields, fills the input from the "Twice" account table (or
 * from the general one if that is empty), and swaps the bind and register actions by account type.
 * It then shows the dialog and calls initPopuWindow, which calls initDatas to refill
 * mOriginalValues and builds the popup with an adapter and a handler. All state is static and
 * shared, and flag tracks whether the popup is open; setBindClickListener and
 * setRegistClickListener depend on loginContext and the buttons that gaeaLoginCenter sets first.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBindAccount;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.authorization.DalleRioGaeaMissPasswordObject;
import com.weldeza.authorization.DalleRioGaeaRegist;
import com.weldeza.dao.DalleRioPerson;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class DalleRioGaeaLoginCenterTwice
{
	
	private static final String TAG="DalleRioGaeaLoginCenterTwice";
	
	/**
	 * Shared across calls: gaeaLoginCenter keeps this dialog while its owner activity is the same
	 * context and replaces it when the context differs.
	 */
	public static Dialog dialog;

	/**
	 * gaeaLoginCenter assigns these each time it sets the dialog's content view. Outside ko-kr,
	 * btnUserBind is found by the same id as btnUserRegist, so both fields point at one button,
	 * and whichever of setBindClickListener or setRegistClickListener runs last decides what a
	 * click does.
	 */
	static Button btnUserLogin, btnqqweibogoogleLogin, btnsinaweibofacebookLogin,
			btnTwitterLogin,btnUserBind, btnUserRegist;
	static TextView gaeatextView, tv_otherloginway;
	 private static RelativeLayout parent;
	 /**
	  * Set in initPopuWindow from the parent layout's measured width, and used as the popup's
	  * width.
	  */
	 private static int pwidth;//popupWindow的宽度，即输入框的宽度
	 /**
	  * Assigned at the start of gaeaLoginCenter; the bind and register listeners below use it
	  * instead of a parameter.
	  */
	 private static Context loginContext;//记录context
	 static ImageView EditTextImage;//gaeaLoginCenter中输入框中的图片
	 static ImageView image_logo2;
	 /**
	  * gaeaLoginCenter sets these four from the last account row it reads into the input box.
	  * initDatas reads person_type to colour the input text, and the bind listener passes
	  * person_pwd on when clicked. If neither table has rows, they keep the values from an earlier
	  * call, or stay null.
	  */
	 static String person_type;//下拉列表中账号类型
	 static String person_nick;//下拉列表中账号昵称
	 static String person_pwd;//下拉列表中账号密码
	 static String person_name;//下拉列表中账号名称
	 /**
	  * user_id of the last row gaeaLoginCenter reads for the input box.
	  */
	 static String editText_userid;
	 /**
	  * Recreated by each initPopuWindow call from the current context, and handed to the options
	  * adapter.
	  */
	 static Handler handler;
	 
	
	/**
	 * Null until gaeaLoginCenter first runs; each call builds a fresh popup and attaches a new
	 * dismiss listener to it.
	 */
	public static PopupWindow selectPopupWindow = null;
	static DalleRioGaeaOptionsAdapter optionsAdapter = null;
	/**
	 * True while the account popup is open. The pull button and the parent layout only open the
	 * popup when this is false, and the dismiss listener resets it, so taps made while the popup
	 * is open do not stack.
	 */
	static boolean flag = false;
	static ListView listView = null;
	/**
	 * Rebuilds mOriginalValues from the stored-account cursor and always appends one trailing
	 * "other" entry. For example, two stored rows give the list [row1, row2, other]; an empty
	 * table or a failed read gives just [other].
	 */
	private static void initDatas() {
		// Clearing first keeps repeated gaeaLoginCenter calls from piling up duplicate entries.
		mOriginalValues.clear();
		try {
			Cursor c_gaeaAccount = DalleRio.db.select_gaeaaccount_Cursor();
			// On the first outer pass the inner while walks the cursor to its end, so later passes
			// read no rows and each row is added once. A cursor with zero rows skips the loop
			// entirely.
			for (int i = 0; i < c_gaeaAccount.getCount()&&c_gaeaAccount!=null; i++) {
				while (c_gaeaAccount.moveToNext()) {
					// Column indexes are looked up by name on every row.
					int nameColumnIndex_type = c_gaeaAccount.getColumnIndex("type");
					int nameColumnIndex_nick = c_gaeaAccount.getColumnIndex("nick");
					int nameColumnIndex_name = c_gaeaAccount.getColumnIndex("account");
					int nameColumnIndex_pwd = c_gaeaAccount.getColumnIndex("pwd");
					int nameColumnIndex_userid = c_gaeaAccount.getColumnIndex("user_id");
					String db_type = c_gaeaAccount.getString(nameColumnIndex_type);
					String db_nick = c_gaeaAccount.getString(nameColumnIndex_nick);
					String db_name = c_gaeaAccount.getString(nameColumnIndex_name);
					String db_pwd = c_gaeaAccount.getString(nameColumnIndex_pwd);
					String db_userid = c_gaeaAccount.getString(nameColumnIndex_userid);
					Log.d(TAG, db_type);
					Log.d(TAG, db_nick);
					Log.d(TAG, db_name);
					Log.d(TAG, db_userid);
					// The colour follows person_type, which is the account already shown in the
					// input, not the row being read. If person_type is null, equals throws here,
					// the catch below handles it, no stored rows are added, and only the trailing
					// "other" entry remains.
					if (person_type.equals("guest")) {
						gaeatextView.setTextColor(Color.RED);
					} else {
						gaeatextView.setTextColor(Color.BLACK);
					}
					// Each row becomes a DalleRioPerson with type, nick, name, pwd and user_id, in
					// cursor order.
					DalleRioPerson person = new DalleRioPerson();
					person.setType(db_type);
					person.setNick_name(db_nick);
					person.setName(db_name);
					person.setPwd(db_pwd);
					person.setUser_id(db_userid);
					mOriginalValues.add(person);
				}
			}
		} catch (Exception e) {
			// A failure partway stops adding rows, but the entries already added stay, and the
			// trailing entry below is still appended.
			DalleRioExceptionUtil.handle(e);
		}
		// Trailing entry of type "other", with the nick text DalleRio.NOTICE_LANAGE_13 and an
		// empty name and password; no user_id is set on it.
		DalleRioPerson person = new DalleRioPerson();
		person.setType("other");
		person.setNick_name(DalleRio.NOTICE_LANAGE_13);
		person.setName("");
		person.setPwd("");
		mOriginalValues.add(person);
	}	
	

	
	/**
	 * The list shown in the popup. initDatas clears and refills it in place, and initPopuWindow
	 * passes it to the options adapter.
	 */
	static ArrayList<DalleRioPerson> mOriginalValues = new ArrayList<DalleRioPerson>();
	
	
	
	//选择参数下拉列表栏弹出选择界面准备
	private static void initPopuWindow(final Context context) {
		// 初始化数据源
		initDatas();
		// Built from the current context before the adapter, which takes it as a constructor
		// argument.
		handler = new DalleRioGaeaLoginCenterTwiceHandler(context);

		// 初始化父布局，以便获取其宽度
		parent.measure(0, 0);
		// parent.measure(0, 0) passes UNSPECIFIED specs, so the measured width is the layout's
		// natural width. This width can be read even before the dialog has laid the view out, and
		// it becomes the popup width.
		int width = parent.getMeasuredWidth();
		DalleRioLogUtil.i(TAG,"parent_width:"+width);
		pwidth = width;

		// The context is cast to Activity, so a caller passing any other Context gets a
		// ClassCastException here.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		int layoutId = DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_options");

		View loginwindow = inflater.inflate(layoutId, null);

		//实例化列表控件
		int idlist = DalleRioRhelperUtil.getIdResIDByName(context, "list");
		// The list view sits inside the inflated popup layout, not in the dialog, so it is found
		// on loginwindow.
		listView = (ListView) loginwindow.findViewById(idlist);

		listView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(
				context, "com_dallerio_listskin"));

		//实例化数据适配器，这里用的是自定义的适配器
		optionsAdapter = new DalleRioGaeaOptionsAdapter(context, handler, mOriginalValues);

		//listView绑定适配器，使适配器中的数据展现出来
		listView.setAdapter(optionsAdapter);

		//实例化popupWindow
		selectPopupWindow = new PopupWindow(loginwindow, pwidth, 274, true);//274是界面需要

		// The popup is focusable with a fixed height of 274 px; the width comes from pwidth
		// measured above.
		DalleRioLogUtil.i(TAG,"slectwindow_width:"+selectPopupWindow.getWidth());
		//popupwindow以外的地方也可以点击
		selectPopupWindow.setOutsideTouchable(true);
		// A PopupWindow only closes on an outside touch when it has a background, so an empty
		// BitmapDrawable is set together with setOutsideTouchable.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Entry point. The context must be an Activity; gaealoginCenterListener goes to the login,
	 * social-login and forgot-password flows, while register and bind use
	 * DalleRioGaeaLoginCenter.igaeaLoginCenterListener instead. Each call sets the content view
	 * again, finds every view anew, overwrites the static references, rebuilds the popup and
	 * attaches fresh listeners.
	 */
	public static void gaeaLoginCenter(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		loginContext=context;
		// 有界面
		if (dialog == null || dialog.getOwnerActivity() != context) {
			dialog = new Dialog(
					context,
					context.getResources().getIdentifier(
							"Translucent_NoTitle", "style",
							context.getPackageName()));
			dialog.setOwnerActivity((Activity) context);
			DalleRioLogUtil.i("Dialog", ""+dialog);
		}
		// Together with setCanceledOnTouchOutside(false) further down, neither the back key nor a
		// touch outside the dialog closes it.
		dialog.setCancelable(false);

		// ko-kr loads its own layout, where the bind button has the separate id "gaeabind". Other
		// languages load the common layout, where btnUserBind is the "gaearegist" button and the
		// "other login way" label gets localised text.
		if ("ko-kr".equals(DalleRio.LANG)) {
			int layoutId = DalleRioRhelperUtil.getLayoutResIDByName(context,
					"com_dallerio_skinlayout_root2_twice");
			dialog.setContentView(layoutId);
			btnUserBind = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
					context, "gaeabind"));
		}else{
			dialog.setContentView(DalleRioRhelperUtil
					.getLayoutResIDByName(context,
							"com_dallerio_skinlayout_root_twice"));
			btnUserBind = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
		    		   				context, "gaearegist"));
		    tv_otherloginway = (TextView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_loginfirst_otherloginway"));
			 tv_otherloginway.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(context));
		}
		btnsinaweibofacebookLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "gaeasinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "gaeaqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "gaeatwitterlogin"));
		image_logo2 = (ImageView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));

		btnUserLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealogin"));
		btnUserRegist = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegist"));
		// 忘记密码入口隐藏
		View btnForgetPwd = dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
				"gaeaforgetpwd"));
		// INVISIBLE keeps the entry's space in the layout. The click listener is still attached
		// but cannot be reached while the view is hidden.
		btnForgetPwd.setVisibility(View.INVISIBLE);
		btnForgetPwd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				new DalleRioGaeaMissPasswordObject((Activity) context,
						gaealoginCenterListener).show();
			}
		});

		 // 布局磨具和ListView
		 parent = (RelativeLayout)dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "parent"));
		
		// The parent RelativeLayout found just above is both the popup's anchor and the source of
		// its width, and tapping it also opens the popup.
		gaeatextView = (TextView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
						context, "gaeaTwiceEditTextInput"));
		EditTextImage = (ImageView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
						context, "editTextImage"));
		// Declared final so the dismiss and click listeners below can change its arrow image.
		final Button gaeabtnpull = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(
						context, "gaeabtnpull"));		
		// Backgrounds are picked by DalleRio.LANG. zh-tw and zh-cn hide btnTwitterLogin; zh-cn and
		// ja-jp leave btnUserBind with its layout background; any other language gets the
		// southeast selectors.
		if (DalleRio.LANG.equals("ko-kr")) {
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_ko_kr_login_selector"));
			btnUserRegist.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_ko_kr_regist_selector"));
			btnUserBind.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_ko_kr_fastlogin_or_bind_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_twitter_selector"));
			btnsinaweibofacebookLogin
			.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_googleplus_selector"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_ko_kr_logo"));
		} else if (DalleRio.LANG.equals("zh-tw")) {
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_tw_login_selector"));
			btnUserRegist.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_tw_register_selector"));
			btnUserBind.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_tw_fastlogin_or_bind_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin
			.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_googleplus_selector"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_tw_logo"));
		} else if (DalleRio.LANG.equals("zh-cn")) {
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_login_selector_comm"));
			btnUserRegist.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_regist_selector_comm"));
			btnsinaweibofacebookLogin
			.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_sinaweibo_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_qqweibo_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			image_logo2.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_dallerio_comm_logo"));
		} else if (DalleRio.LANG.equals("ja-jp")) {
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_login_selector_comm"));
			btnUserRegist.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_regist_selector_comm"));
			btnTwitterLogin
			.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_googleplus_selector_comm"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
											"com_dallerio_dallerio_comm_logo"));
		} else if (!DalleRio.LANG.equals("zh-cn")&&!DalleRio.LANG.equals("zh-tw")&&!DalleRio.LANG.equals("ko-kr")&&!DalleRio.LANG.equals("ja-jp")) {
			btnUserLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_southeast_login_selector"));
			btnUserRegist.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_southeast_regist_selector"));
			btnUserBind.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_southeast_fastlogin_or_bind_selector"));
			btnsinaweibofacebookLogin
			.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_twitter_selector"));
			// Under "vi" the logo keeps whatever the layout defines.
			if(!DalleRio.LANG.equals("vi"))
				{image_logo2.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(
								context,
								"com_dallerio_southeast_logo"));}
		}
		

		// Each social button shows DalleRio.mSpinner before it starts its flow. Under zh-cn, this
		// button and the next one only show the spinner and start nothing.
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DalleRio.mSpinner.show();

				if (!DalleRio.LANG.equals("zh-cn")) {

					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context,
							gaealoginCenterListener);

				}
			}
		});

		btnqqweibogoogleLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				DalleRio.mSpinner.show();

				if (!DalleRio.LANG.equals("zh-cn")) {
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(
							context, gaealoginCenterListener);
				}
			}
		});

		btnTwitterLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				DalleRio.mSpinner.show();

				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context,
						gaealoginCenterListener);

			}

		});
		// Localised texts are applied after the backgrounds. setRegistClickListener may apply the
		// register text again later.
		DalleRioGaeaLanguageManage
				.DalleRioLanguageManageLogin(
						context,btnUserLogin);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context, btnUserRegist);
		// Padding is in pixels: left 10, top 12, right 0, bottom 8.
		gaeatextView.setPadding(10, 12, 0, 8);

		int c_gaeaAccountTwice_int = 0;
		int c_gaeaAccount_int = 0;
		// Two tables are read. The "Twice" cursor is preferred for the account shown in the input
		// box, and the general account cursor is the fallback when it has no rows.
		Cursor c_gaeaAccount = DalleRio.db.select_gaeaaccount();
		Cursor c_gaeaAccountTwice = DalleRio.db.select_gaeaaccountTwice_Cursor();
		DalleRioLogUtil.i(TAG,"editText中数据："+c_gaeaAccountTwice.getCount());
		DalleRioLogUtil.i(TAG,"下拉列表中数据："+c_gaeaAccount.getCount());
		if (null != c_gaeaAccount) {
			c_gaeaAccount_int = c_gaeaAccount.getCount();
		}
		if (null != c_gaeaAccountTwice) {
			c_gaeaAccountTwice_int = c_gaeaAccountTwice.getCount();
		}
		DalleRioLogUtil.i(TAG,"editText中数据数量："+c_gaeaAccountTwice_int);
		DalleRioLogUtil.i(TAG,"下拉列表中数据数量："+c_gaeaAccount_int);
		// ko-kr opens the registration flow with an agreement step, and other languages open the
		// one without. setBindClickListener or setRegistClickListener below may replace this
		// listener, and outside ko-kr the bind one acts on this same button.
		btnUserRegist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if ("ko-kr".equals(DalleRio.LANG)) {
					DalleRioGaeaRegist.dalleRioGaeaRegist(context,
							DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				} else {

					DalleRioGaeaRegist.dalleRioGaeaRegistNoAgreement(context,
							DalleRioGaeaLoginCenter.igaeaLoginCenterListener);

				}
			}
		});
			// Every row in the "Twice" table is applied in turn to the same views and fields, so
			// the last row wins. For example, rows A then B leave B's nick, icon, colour, bind or
			// register action, and person_* values.
			if (c_gaeaAccountTwice_int != 0) {
				try {
			// A fresh cursor is queried here; the one used for counting above is not reused.
			Cursor c_gaeaAccount1 = DalleRio.db.select_gaeaaccountTwice_Cursor();
			for (int i = 0; i < c_gaeaAccount1.getCount()&&c_gaeaAccount1!=null; i++) {
				while (c_gaeaAccount1.moveToNext()) {
					int nameColumnIndex_type = c_gaeaAccount1.getColumnIndex("type");
					int nameColumnIndex_nick = c_gaeaAccount1.getColumnIndex("nick");
					int nameColumnIndex_name = c_gaeaAccount1.getColumnIndex("account");
					int nameColumnIndex_pwd = c_gaeaAccount1.getColumnIndex("pwd");
					int nameColumnIndex_userid = c_gaeaAccount1.getColumnIndex("user_id");
					String db_type = c_gaeaAccount1.getString(nameColumnIndex_type);
					String db_nick = c_gaeaAccount1.getString(nameColumnIndex_nick);
					String db_name = c_gaeaAccount1.getString(nameColumnIndex_name);
					String db_pwd = c_gaeaAccount1.getString(nameColumnIndex_pwd);
					editText_userid = c_gaeaAccount1.getString(nameColumnIndex_userid);
					Log.d(TAG, "edittext:"+db_type);
					Log.d(TAG, "edittext:"+db_nick);
					Log.d(TAG, "edittext:"+db_name);
					Log.d(TAG, "edittext:"+editText_userid);
					// Guest accounts are shown in red and all others in black. A null type throws
					// here, the catch handles it, and that row's remaining steps and any later
					// rows are skipped.
					if (db_type.equals("guest")) {
						gaeatextView.setTextColor(Color.RED);
					} else {
						gaeatextView.setTextColor(Color.BLACK);
					}
							gaeatextView.setText(db_nick);
							// A language icon is set first. Because the ja-jp test pairs with an
							// else-if, zh-cn, zh-tw, vi and ko-kr keep their own icons, ja-jp
							// reuses the ko_kr icon, and any other language, say "en", gets the
							// southeast icon.
							if (DalleRio.LANG.equals("zh-cn")) {

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_gaeacngame_icon"));
							}
							if (DalleRio.LANG.equals("zh-tw")) {

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_tw_icon"));
							}
							if (DalleRio.LANG.equals("vi")) {

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_gaea_vi_icon"));
							}
							if (DalleRio.LANG.equals("ko-kr")) {

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_ko_kr_icon"));
							}
							if (DalleRio.LANG.equals("ja-jp")) {

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_ko_kr_icon"));
							} else if (!DalleRio.LANG.equals("zh-cn")&&!DalleRio.LANG.equals("zh-tw")&&!DalleRio.LANG.equals("vi")&&!DalleRio.LANG.equals("ko-kr")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_southeast_icon"));
							}
							// For the social types "sinaweibo", "qqweibo", "facebook", "twitter"
							// and "googleplus", the account-type icon replaces the language icon;
							// "facebook" and "googleplus" use separate head images under zh-tw.
							if (db_type.equals("sinaweibo")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_sinaweibo_icon"));
							}
							if (db_type.equals("qqweibo")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_qqweibo_icon"));
							}
							if (db_type.equals("facebook")) {
								if (DalleRio.LANG.equals("zh-tw")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil
											.getDrawableResIDByName(context,
													"com_dallerio_tw_facebook_head"));
								} else
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil
											.getDrawableResIDByName(context,
													"com_dallerio_facebook_icon"));
							}
							if (db_type.equals("twitter")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil
										.getDrawableResIDByName(context,
												"com_dallerio_twitter_icon"));
							}
							if (db_type.equals("googleplus")) {
								if (DalleRio.LANG.equals("zh-tw")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil
											.getDrawableResIDByName(context,
													"com_dallerio_tw_googleplus_head"));
								} else
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil
											.getDrawableResIDByName(context,
													"com_dallerio_google_icon"));
							}

							// A guest account makes the bind button visible and gives it the bind
							// action, passing person_pwd. Any other type restores the register
							// action on btnUserRegist.
							if (db_type.equals("guest")&&!db_type.equals(null)) {

								setBindClickListener();

							} else {
								
								setRegistClickListener();
							}
							// The bind listener reads person_pwd when clicked, not when it is
							// attached, so assigning it after setBindClickListener still gives the
							// click this row's password.
							person_type = db_type;
							person_name = db_name;
							person_nick = db_nick;
							person_pwd = db_pwd;
							DalleRioLogUtil.i(TAG,"进入1");
							DalleRioLogUtil.i(TAG,"person_type:"+person_type);

				}
			}
				} catch (Exception e) {
					// A failure while reading leaves the views and fields as the rows before it
					// set them.
					DalleRioExceptionUtil.handle(e);
	            } 
			} else if(c_gaeaAccountTwice_int == 0&&c_gaeaAccount_int != 0){

				// Fallback for an empty "Twice" table when the general table has rows; each row
				// gets the same handling as above. If both tables are empty, neither branch runs,
				// and the input keeps its layout text.
				try {
			// Reads the general table through select_gaeaaccount, as the count above did, not
			// through the _Cursor variant that initDatas uses.
			Cursor c_gaeaAccount1 = DalleRio.db.select_gaeaaccount();
			for (int i = 0; i < c_gaeaAccount1.getCount()&&c_gaeaAccount1!=null; i++) {
				while (c_gaeaAccount1.moveToNext()) {
					int nameColumnIndex_type = c_gaeaAccount1.getColumnIndex("type");
					int nameColumnIndex_nick = c_gaeaAccount1.getColumnIndex("nick");
					int nameColumnIndex_name = c_gaeaAccount1.getColumnIndex("account");
					int nameColumnIndex_pwd = c_gaeaAccount1.getColumnIndex("pwd");
					int nameColumnIndex_userid = c_gaeaAccount1.getColumnIndex("user_id");
					String db_type = c_gaeaAccount1.getString(nameColumnIndex_type);
					String db_nick = c_gaeaAccount1.getString(nameColumnIndex_nick);
					String db_name = c_gaeaAccount1.getString(nameColumnIndex_name);
					String db_pwd = c_gaeaAccount1.getString(nameColumnIndex_pwd);
					editText_userid = c_gaeaAccount1.getString(nameColumnIndex_userid);
					Log.d(TAG, "输入框中没有数据，现在从下拉列表数据表中取数据");
					Log.d(TAG, "edittext:"+db_type);
					Log.d(TAG, "edittext:"+db_nick);
					Log.d(TAG, "edittext:"+db_name);
					Log.d(TAG, "edittext:"+editText_userid);
					if (db_type.equals("guest")) {
						gaeatextView.setTextColor(Color.RED);
					} else {
						gaeatextView.setTextColor(Color.BLACK);
					}
				gaeatextView.setText(db_nick);
				if (DalleRio.LANG.equals("zh-cn")) {

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_gaeacngame_icon"));
				}
				if (DalleRio.LANG.equals("zh-tw")) {

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_tw_icon"));
				}
				if (DalleRio.LANG.equals("vi")) {

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_gaea_vi_icon"));
				}
				if (DalleRio.LANG.equals("ko-kr")) {

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_ko_kr_icon"));
				}
				if (DalleRio.LANG.equals("ja-jp")) {

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_ko_kr_icon"));
				} else if (!DalleRio.LANG.equals("zh-cn")&&!DalleRio.LANG.equals("zh-tw")&&!DalleRio.LANG.equals("vi")&&!DalleRio.LANG.equals("ko-kr")) {
					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_southeast_icon"));
				}
				if (db_type.equals("sinaweibo")) {
					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_sinaweibo_icon"));
				}
				if (db_type.equals("qqweibo")) {
					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_qqweibo_icon"));
				}
				if (db_type.equals("facebook")) {
					if (DalleRio.LANG.equals("zh-tw")){
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil
								.getDrawableResIDByName(context,
										"com_dallerio_tw_facebook_head"));
						}
					else
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil
								.getDrawableResIDByName(context,
										"com_dallerio_facebook_icon"));
				}
				if (db_type.equals("twitter")) {
					EditTextImage.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_twitter_icon"));
				}
				if (db_type.equals("googleplus")) {
					if (DalleRio.LANG.equals("zh-tw")){
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil
								.getDrawableResIDByName(context,
										"com_dallerio_tw_googleplus_head"));
						}
					else
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil
								.getDrawableResIDByName(context,
										"com_dallerio_google_icon"));
				}

				if (db_type.equals("guest")&&!db_type.equals(null)) {

					setBindClickListener();

				} else {
					
					setRegistClickListener();
				}
				person_type = db_type;
				person_name = db_name;
				person_nick = db_nick;
				person_pwd = db_pwd;
				DalleRioLogUtil.i(TAG,"进入2");
				DalleRioLogUtil.i(TAG,"person_type:"+person_type);

				}
			}
				} catch (Exception e) {
					DalleRioExceptionUtil.handle(e);
                }
			}
			//根据语言类型设置下拉箭头，默认下拉标识
			if (DalleRio.LANG.equals("zh-tw")){
				// The arrow starts in the down state. zh-tw has its own image, ja-jp and zh-cn
				// share the "comm" image, and every other language uses the default. The dismiss
				// listener repeats this choice.
				gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
								"com_dallerio_tw_downpull"));
			} else if ("ja-jp".equals(DalleRio.LANG)) {
				//日本语使用CN的框
				gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
												"com_dallerio_downpull_comm"));
			} else if ("zh-cn".equals(DalleRio.LANG)) {
				gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
								"com_dallerio_downpull_comm"));
			} else {
				gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
								"com_dallerio_downpull"));
			}

		
		
		// setCanceledOnTouchOutside(false) matches setCancelable(false) above.
		dialog.setCanceledOnTouchOutside(false);
		// show is skipped while the activity is finishing, which avoids adding a window to an
		// activity that is closing. The popup and listeners are still prepared below either way.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		//下拉列表标识
		// 设置弹窗
		
		initPopuWindow(context);
		// 弹窗消失监听
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Runs whenever the popup closes, including after an outside touch. It turns the arrow
			// back to down and clears flag so the next tap can open the popup again.
			public void onDismiss() {
				if (DalleRio.LANG.equals("zh-tw")){
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_tw_downpull"));
				} else if ("ja-jp".equals(DalleRio.LANG)) {
					//日本语使用CN的框
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
													"com_dallerio_downpull_comm"));
				} else if ("zh-cn".equals(DalleRio.LANG)) {
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
							 						"com_dallerio_downpull_comm"));
				} else {
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
													"com_dallerio_downpull"));
				}
				selectPopupWindow.dismiss();
				flag = false;
			}
		});

		// Opens the popup below parent, offset -1 px horizontally and 3 px vertically, after
		// switching the arrow to its up image; when flag is already true the click only logs.
		gaeabtnpull.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// These lines only log the clicked view id and the resolved ids of the two arrow
				// drawables.
				DalleRioLogUtil.i(TAG,"v.getId()");
				DalleRioLogUtil.i(TAG,""+v.getId());
				DalleRioLogUtil.i(TAG,"down:"+
						DalleRioRhelperUtil.getDrawableResIDByName(context,
				"com_dallerio_downpull"));
				DalleRioLogUtil.i(TAG,"up:"+
						DalleRioRhelperUtil.getDrawableResIDByName(context,
								"com_dallerio_uppull"));
					if(!flag){
						DalleRioLogUtil.i(TAG,"此时向上");
						if ("ja-jp".equals(DalleRio.LANG)) {
							//日本语使用CN的框
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
											"com_dallerio_uppull_comm"));
						} else if ("zh-cn".equals(DalleRio.LANG)) {
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
															"com_dallerio_uppull_comm"));
						} else if (DalleRio.LANG.equals("zh-tw")){
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
											"com_dallerio_tw_uppull"));
						} else {
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
															"com_dallerio_uppull"));
						}
						// flag is set right after showing, so a second tap before dismissal does
						// not call showAsDropDown again.
						selectPopupWindow.showAsDropDown(parent,-1, 3);	
						flag = true;
					}	
			}
		});
		
		// Tapping the input area opens the same popup. The language tests run in a different order
		// from the pull button, but each language still gets the same up image; only the offset
		// differs, 0 and 5 px here against -1 and 3 px.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DalleRioLogUtil.i(TAG,"v.getId()");
				DalleRioLogUtil.i(TAG,""+v.getId());
				DalleRioLogUtil.i(TAG,"down:"+
						DalleRioRhelperUtil.getDrawableResIDByName(context,
				"com_dallerio_downpull"));
				DalleRioLogUtil.i(TAG,"up:"+
						DalleRioRhelperUtil.getDrawableResIDByName(context,
								"com_dallerio_uppull"));
					if(!flag){
						DalleRioLogUtil.i(TAG,"此时向上");
						if (DalleRio.LANG.equals("zh-tw")){
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
											"com_dallerio_tw_uppull"));
						} else if ("ja-jp".equals(DalleRio.LANG)) {
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
															"com_dallerio_uppull_comm"));
						} else if ("zh-cn".equals(DalleRio.LANG)) {
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
									 						"com_dallerio_uppull_comm"));
						} else {
							gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
															"com_dallerio_uppull"));
						}
						selectPopupWindow.showAsDropDown(parent,0, 5);				
						flag = true;
					}	
			}
		});

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootViewLogin = inflater.inflate(DalleRioRhelperUtil
				.getLayoutResIDByName(context,
						"com_dallerio_skinlayout_login"), null);
		PopupWindow popup_login = new PopupWindow(rootViewLogin,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// ADJUST_PAN shifts the window instead of resizing it when the keyboard appears, and
		// INPUT_METHOD_NEEDED lets this popup hold the keyboard while it is shown.
		popup_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 登录
		btnUserLogin.setOnClickListener(new WeldeZaClickListener(context, gaealoginCenterListener));

	}
/**
 * Shows btnUserBind, sets its bind text, and makes a click start the bind flow; ko-kr uses the
 * flow with an agreement step. Outside ko-kr btnUserBind is the register button, so this replaces
 * its register action. It reads loginContext and btnUserBind, which gaeaLoginCenter must set
 * first.
 */
static void setBindClickListener(){
				btnUserBind.setVisibility(View.VISIBLE);
				DalleRioGaeaLanguageManage.DalleRioLanguageManageBindAccount(loginContext, btnUserBind);
				// The listener reads DalleRio.LANG and person_pwd at click time, so it follows any
				// later changes to either.
				btnUserBind.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
								if ("ko-kr".equals(DalleRio.LANG)) {
									DalleRioGaeaBindAccount.dalleRioGaeaBind(
										loginContext, DalleRioGaeaLoginCenter.igaeaLoginCenterListener, person_pwd);
								} else {

									DalleRioGaeaBindAccount
											.dalleRioGaeaBindNoAgreement(
													loginContext,
													DalleRioGaeaLoginCenter.igaeaLoginCenterListener,person_pwd);
								}
					}
				});
}
/**
 * Puts the register text and action back on btnUserRegist. In ko-kr only, it also hides the
 * separate bind button; elsewhere the shared button keeps its current visibility and simply turns
 * back into the register button.
 */
static void setRegistClickListener(){
	DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(loginContext, btnUserRegist);

	// Only ko-kr has a separate bind button, so only there does hiding it leave register available
	// on its own button.
	if ("ko-kr".equals(DalleRio.LANG)) {
		btnUserBind.setVisibility(View.INVISIBLE);
	}	
	
	// Same branching as the register listener in gaeaLoginCenter, but it uses loginContext instead
	// of the context captured there.
	btnUserRegist.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {

			if ("ko-kr".equals(DalleRio.LANG)) {
				DalleRioGaeaRegist.dalleRioGaeaRegist(loginContext,
						DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
			} else {

				DalleRioGaeaRegist.dalleRioGaeaRegistNoAgreement(loginContext,
						DalleRioGaeaLoginCenter.igaeaLoginCenterListener);

			}
		}
	});
}

}
