/*
 * A draggable floating button is added straight to the app's window through WindowManager, with a
 * horizontal popup menu of shortcut entries that open web pages in a webview. The constructor
 * builds the menu data from configured URLs and localized labels, then builds the handle and the
 * popup. show() must be called afterwards to attach the handle, and removeView() detaches it. The
 * touch listener drags the handle, snaps it to the left or right edge on release and saves that
 * position in shared preferences, where the constructor and show() read it back. Tapping the
 * handle toggles the popup on the side held in mPosition.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.GaeaUrlUtils;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.galdeno.DalleRioSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint({ "NewApi", "ViewConstructor" })
public class DalleRioMyfloatView extends LinearLayout {

	private static final String TAG = "DalleRioMyfloatView";
	// Keys for dataList; callers pass these same values in menuKeyArray to pick and order the menu
	// entries.
	private static final int KEY_USER_CENTER= 0;
	private static final int KEY_FORUM= 1; 
	private static final int KEY_QUESTION_ASK= 2;
	private static final int KEY_FACEBOOK=3;
	private static final int KEY_HOME=4;
	private static final int KEY_FLOATBTN5=5;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams = 
			new WindowManager.LayoutParams();
	// Last raw touch position, with y measured from the top of the visible display frame;
	// updateViewPosition subtracts mTouchX and mTouchY from these to place the window.
	public float x;
	private float y;
	private float mTouchX;
	private float mTouchY;
	private boolean isMove = false;
	// Returned by the touch listener; true consumes the event, so after a drag the handle's click
	// listener does not run.
	private boolean isMoveFlag=false;
	// Raw X at ACTION_DOWN and ACTION_UP, compared on release to tell a tap from a drag.
	private float startX=0,lastX=0;
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//获取系统状态栏的高度
			Rect frame = new Rect();
			getWindowVisibleDisplayFrame(frame);
			// The top of the visible frame is used as the status bar height, so that y lines up
			// with the window's y coordinate.
			int statusBarHeight = frame.top;

			//获取系统显示器的宽度
			int screenwidth = getContext().getResources().getDisplayMetrics().widthPixels;
			// While no menu is open, every touch event resets the handle to its default image.
			if(!hasMenuShow()){
				((ImageView) mHandleView).setImageResource(DalleRioRescourceManage.defaultResource);
			}

			//去除resource自带的空白内容
			LayoutParams p = (LayoutParams)mHandleView.getLayoutParams();
			// The edge-tuck margins are cleared before the width is read, so mHandleViewWith holds
			// the full icon width; a drag sets them again on ACTION_UP.
			p.leftMargin=0;
			p.rightMargin=0;
			p.topMargin=0;
			p.bottomMargin=0;
			mHandleView.setLayoutParams(p);
			
			//获取该控件宽度
			mHandleViewWith=mHandleView.getWidth();
			
			//得到该屏幕触摸的坐标（相对于屏幕）
			x = event.getRawX();
			y = event.getRawY() - statusBarHeight;

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// 获取相对view的坐标，即以此view左上角为原点
				mTouchX =  event.getX();
				//                一个是获得相对于任一View的左上角的原点的位置的方法 getX getY，一个是相对于屏幕的getRawX getRawY
				mTouchY = event.getY();
				startX = event.getRawX();
				isMove=false;
				Log.i(TAG, "startX:" + mTouchX + "====startY:"
						+ mTouchY);
				break;
			case MotionEvent.ACTION_MOVE:
				//菜单展开时不拖动
				if(hasMenuShow() ){
					isMove=false;
					isMoveFlag=false;
					return false;
				}

				// The window moves only while the finger is more than 35 px from both side edges:
				// on a 1080 px screen, only for 35 < x < 1045. Outside that band the window stays
				// put.
				if (x > 35 &&
						screenwidth - x > 35 ) {
					// 限定不可滑出边界
					isMove=true;
					isMoveFlag=true;
					updateViewPosition();
				}else{
					isMoveFlag=false;
				}
				break;
			case MotionEvent.ACTION_UP:

				lastX= event.getRawX();
				if(isMove){
					isMove=false;
					// screenwidth / 2 is integer division, so 1081 gives 540.
					float halfScreen = screenwidth/2;

					((ImageView) mHandleView).setImageResource(DalleRioRescourceManage.defaultResource);
					LayoutParams mparams = (LayoutParams)mHandleView.getLayoutParams();
					// Near the top edge the icon gets a negative top margin of 17dp and is partly
					// tucked upward; near the bottom the same amount goes on the bottom margin.
					if(y - mTouchY <=10){
						mparams.topMargin=-DalleRioUtil.dip2px(mContext, 17);
						mparams.bottomMargin=0;
					}
					if(y + mTouchY >=screenheight -10){
						mparams.topMargin=0;
						mparams.bottomMargin=-DalleRioUtil.dip2px(mContext, 17);
					}
					// Snap to the nearer edge. On a 1080 px screen a release at x = 600 is past
					// 540, so x becomes 1080 and the position is Right; a release at 300 gives x =
					// 0 and Left. The icon is shifted 18dp toward that edge.
					if (x<=halfScreen) {
						//当手指滑动在侧边，改变浮窗切图状态
						x=0;
						mparams.leftMargin=-DalleRioUtil.dip2px(mContext, 18);
						mparams.rightMargin=0;
						mHandleView.setLayoutParams(p);
						mPosition=Position.Left;
					}else{
						Log.i(TAG, "up:positionRight RightResource");
						mparams.leftMargin=0;
						mparams.rightMargin=-DalleRioUtil.dip2px(mContext, 18);

						//当手指滑动在侧边，改变浮窗切图状态
						x=screenwidth;
						mPosition=Position.Right;
					}
					mHandleView.setLayoutParams(mparams);

					// This must run before mTouchX is zeroed below, because it places the window
					// at the snapped x minus that offset.
					updateViewPosition();

					// 保存坐标
					int piontX=(int)(x);
					int piontY=(int)(y - mTouchY);

					DalleRioSharedPreferencesUtil.setFloatPositonX(mContext,piontX);
					DalleRioSharedPreferencesUtil.setFloatPositonY(mContext,piontY);
				}
				// Both offsets are cleared after every release, so closeMenu later tests y with a
				// zero mTouchY.
				mTouchY=mTouchX=0;
				//记录ACTION_DOWM和ACTION_UP是否在一次单击事件中
				if (Math.abs(startX-lastX)<10) {
					isMoveFlag=false;
				}else{
					isMoveFlag=true;
				}
				break;
			}

			return isMoveFlag;
		}
	};

	private View mView;  
	private View mHandleView;  
	private LinearLayout mMenuLayout;  
	private LinearLayout popupWindowLinearLayout;  
	private PopupWindow popupWindow;
	private Context mContext;

	private String serverId;
	private String roleId;
	// Menu entries keyed by the KEY_ constants. User center is always present, question-ask is
	// present unless LANG is "vi", and the others only when their URL is non-null and non-empty.
	// idList holds the caller's key order and may be null.
	HashMap<Integer, DalleRioMenuData> dataList;
	ArrayList<Integer> idList;
	// Measured once in createPopupView; used to place the popup to the left of a handle on the
	// right edge.
	private int popupWidth=0;
	private int mHandleViewWith;
	private int screenheight;
	public static enum Position {Left,Right};
	// The edge the handle is snapped to; it picks the popup side, the focus icon and which margin
	// tucks the icon.
	public Position mPosition;

	@SuppressLint("UseSparseArrays")
	public DalleRioMyfloatView(Context context,String serverId,String roleId,ArrayList<Integer> menuKeyArray) {

		super(context);
		Log.i(TAG, "创建一个浮动按钮");
		this.mContext = context;
		this.serverId = serverId;
		this.roleId = roleId;
		isMove=false;

		//获取系统显示器的高度
		screenheight = getContext().getResources().getDisplayMetrics().heightPixels;
		mHandleViewWith =  DalleRioUtil.dip2px(mContext, 40);
		//判断图标从存储中获取位置，并判断图标位于左边还是右边
		int positionX = DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext);
		// Only the stored X decides the side, matching the 0 or screen-width values the release
		// handler saves.
		if (positionX==0) {
			mPosition = Position.Left;
		}else{
			mPosition = Position.Right;
		}
		//待加入数组标识
		this.idList = menuKeyArray;

		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		
		//获取资源
		DalleRioRescourceManage.addRescourceByLanguage(context);
		
		
		//定义每个按钮的url
		String userCenterUrl=DalleRio.WEB_USERCENTER_URL;
		String forumUrl=DalleRioAdstrack.game_forum_url;
		String questionAskUrl=DalleRio.WEB_QUESTION_ASK_URL;
		String faceBookUrl=DalleRioAdstrack.game_facebook_url;
		String homeUrl=DalleRioAdstrack.game_home_url;
		
		//定义每个按钮的文字
		String userCenterTxt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatUserCenter(mContext);
		String forumTxt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatForum(mContext);
		String floatBtn5Txt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatFloatBtn5(context);
		String questionAskTxt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatAskQuestion(mContext);
		String FaceBookTxt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatFaceBook(mContext);
		String HomeTxt=DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatHome(mContext);

		//创建菜单
		dataList = new HashMap<Integer, DalleRioMenuData>();
		dataList.put(KEY_USER_CENTER,addMenuData(KEY_USER_CENTER, DalleRioRescourceManage.userCenterResource,DalleRioRescourceManage.userCenterResource_press, userCenterUrl, userCenterTxt));
		if (!DalleRio.LANG.equals("vi")) {
			dataList.put(KEY_QUESTION_ASK,addMenuData(KEY_QUESTION_ASK, DalleRioRescourceManage.customServiceAskQuestionResource,DalleRioRescourceManage.customServiceAskQuestionResource_press, questionAskUrl, questionAskTxt));
		}
		if (DalleRioAdstrack.game_facebook_url==null || DalleRioAdstrack.game_facebook_url.equals("")) {
		} else {
			dataList.put(KEY_FACEBOOK,addMenuData(KEY_FACEBOOK, DalleRioRescourceManage.customServiceFaceBook,0, faceBookUrl, FaceBookTxt));
		}
		if (DalleRioAdstrack.game_home_url==null || DalleRioAdstrack.game_home_url.equals("")) {
		} else {
			dataList.put(KEY_HOME,addMenuData(KEY_HOME, DalleRioRescourceManage.customServiceHome,DalleRioRescourceManage.customServiceHome_press, homeUrl, HomeTxt));
		}
		if (DalleRioAdstrack.game_forum_url==null || DalleRioAdstrack.game_forum_url.equals("")) {
		} else {
			
				dataList.put(KEY_FORUM,addMenuData(KEY_FORUM, DalleRioRescourceManage.forumResource,DalleRioRescourceManage.forumResource_press, forumUrl, forumTxt));
		}
		if (DalleRioAdstrack.game_floatbtn5_url==null || DalleRioAdstrack.game_floatbtn5_url.equals("")) {
		} else {
			dataList.put(KEY_FLOATBTN5,addMenuData(KEY_FLOATBTN5, DalleRioRescourceManage.floatBtn5,DalleRioRescourceManage.floatBtn5_press, DalleRioAdstrack.game_floatbtn5_url, floatBtn5Txt));
		}
		// view  
		mView = createHandleView(context);
		createPopupView(context,idList);
	}

	public void show() {

		// Gravity TOP|LEFT makes x and y offsets from the top-left corner, which the touch
		// coordinates assume. FLAG_NOT_TOUCH_MODAL lets touches outside this small window reach
		// the windows behind it, and FLAG_NOT_FOCUSABLE leaves key input with the activity.
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		windowManagerParams.format = 1;
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | 
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;
		// 坐标
		windowManagerParams.x=DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext);
		windowManagerParams.y = DalleRioSharedPreferencesUtil.getFloatPoisitionY(mContext);  

		// 窗口宽高
		windowManagerParams.width = LayoutParams.WRAP_CONTENT;  
		// The height is fixed to 40dp, the size of the handle.
		windowManagerParams.height = DalleRioUtil.dip2px(mContext, 40);  


		Log.i(TAG, "android sdk version  ========== " +Build.VERSION.SDK_INT);
		// setClipToOutline exists from API 21; here it is only called on SDK levels above 21.
		if(Build.VERSION.SDK_INT >21){
			Log.i(TAG, "mView.getClipToOutline() ========== " +mView.getClipToOutline());
			mView.setClipToOutline(false);
		}
		windowManager.addView(mView, windowManagerParams);

	}

	/**
	 * 移除当前悬浮按钮
	 */
	public void removeView() {  

		// The popup is dismissed before the handle is detached. isAttachedToWindow exists from API
		// 19, so newer versions skip detaching a view that isn't attached. The finally block nulls
		// windowManager and the views, so this instance can't be shown or moved again afterwards.
		try {
			if (popupWindow!=null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			if(android.os.Build.VERSION.SDK_INT > 18 ) {
				if(mView != null  && mView.isAttachedToWindow()) {
					Log.i(TAG ,"removeWindowView");
					Log.i(TAG, "mView.isAttachedToWindow() ========== " );
					windowManager.removeView(mView);  
				}
			}else{
				if(mView != null ) {
					Log.i(TAG ,"removeWindowView");
					windowManager.removeView(mView);  
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			mHandleView=null;
			mView = null;
			windowManager = null;
		}
		removeAllViews();
	}  

	/**
	 * 将对应的菜单数据写入
	 * @param key
	 * @param resourceId
	 * @param resourceId_press
	 * @param url
	 * @param text
	 * @return
	 */
	private DalleRioMenuData addMenuData(int key,int resourceId,int resourceId_press,String url,String text){

		DalleRioMenuData menuData = new DalleRioMenuData();
		menuData.setKey(key);
		menuData.setResourceId(resourceId);
		menuData.setResourceId_press(resourceId_press);
		menuData.setUrl(url);
		menuData.setText(text);
		return menuData;  
	}

	/**
	 * 更新位置
	 */
	public void updateViewPosition(){  
		// The window's corner is the finger minus its offset inside the view: a finger at (300,
		// 500) that touched 20, 15 into the view puts the window at (280, 485).
		windowManagerParams.x = (int) (x - mTouchX);  
		windowManagerParams.y = (int) (y - mTouchY);  


		windowManager.updateViewLayout(mView, windowManagerParams); 
	}  

	/** 
	 * 默认图标创建 
	 */  
	private View createHandleView(Context context){
		// A 40dp ImageView sits inside a same-size horizontal layout. The layout becomes mView,
		// the window's view, while the ImageView carries the listeners and the images.
		int px_wh=DalleRioUtil.dip2px(context,40);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px_wh, px_wh);
		lp.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout handleViewLayout = new LinearLayout(getContext());
		handleViewLayout.setLayoutParams(lp);
		handleViewLayout.setOrientation(LinearLayout.HORIZONTAL);

		mHandleView = new ImageView(getContext());  
		mHandleView.setLayoutParams(lp);

		//先添加默认图标
		((ImageView)mHandleView).setImageResource(DalleRioRescourceManage.defaultResource);  

		// This only fires when the touch listener returned false on ACTION_UP, that is, on a tap
		// or while the menu is open.
		mHandleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mHandleView onclick come in");
				if(hasMenuShow()){
					closeMenu(mPosition);
				}else{
					showMenu(mPosition);
				}
			}
		});

		mHandleView.setOnTouchListener(touchListener);

		handleViewLayout.addView(mHandleView );

		return handleViewLayout;  
	}  

	/** 
	 * 底部菜单  
	 * @param context,menuKeyArray
	 * @return 
	 * */
	@SuppressLint("SetJavaScriptEnabled") 
	private View createPopupView(Context context, ArrayList<Integer> menuKeyArray) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
				);
		lp.gravity=Gravity.CENTER;

		popupWindowLinearLayout = new LinearLayout(getContext());
		popupWindowLinearLayout.setLayoutParams(lp);
		popupWindowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		popupWindowLinearLayout.setPadding(0, 0, 0, 0);

		//未传入菜单标识时加入全部菜单，否则按标识顺序加入存在的菜单
		if(menuKeyArray==null ||menuKeyArray.size()==0){

			// HashMap iteration order is not insertion order, so with no key list the entries
			// appear in the map's own order.
			Iterator<Map.Entry<Integer, DalleRioMenuData>> iter = dataList.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, DalleRioMenuData> entry = iter.next();
				DalleRioMenuData menuData = entry.getValue();
				if(menuData!=null){
					addMenuLayout(context, menuData);
				}

			}

		}else{
			// Keys with no entry in dataList, such as facebook when its URL is empty, are skipped.
			for (int i = 0; i < menuKeyArray.size(); i++) {
				int key = menuKeyArray.get(i);  
				DalleRioMenuData menuData = dataList.get(key);  
				if(menuData!=null){
					addMenuLayout(context, menuData);
				}  
			}
		}


		popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);

		int ph;
		ph =  DalleRioUtil.dip2px(context, 40);

		// The height matches the 40dp handle. Focusable is passed as true here and then set to
		// false, so the popup doesn't take focus from the activity.
		popupWindow = new PopupWindow(popupWindowLinearLayout, LayoutParams.WRAP_CONTENT, ph,true);
		//setBackgroundDrawable()设置为透明色后，点击external区域就会消失。这里相当与back键时候的逻辑。
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// measure(0, 0) passes unspecified specs, which gives the natural width of all entries; it
		// must come after every entry has been added.
		popupWindow.getContentView().measure(0, 0);  
		popupWidth=popupWindow.getContentView().getMeasuredWidth();  

		Log.i(TAG, "popupMenu width="+popupWidth);
		return popupWindowLinearLayout;
	}

	/**
	 * 添加菜单子项
	 * @param context
	 * @param menuData
	 */
	private void addMenuLayout(Context context,final DalleRioMenuData menuData ){
		LinearLayout.LayoutParams lpMenuLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
				);
		lpMenuLayout.gravity=Gravity.CENTER;


		//菜单子项-线性布局layout
		mMenuLayout = new LinearLayout(getContext());
		mMenuLayout.setLayoutParams(lpMenuLayout);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		int ph = DalleRioUtil.dip2px(context, 6);
		mMenuLayout.setPadding(ph, 0, 0, 0);

		int px_width,px_height;
		// Korean uses smaller icons, 30 by 23.5dp; every other language uses 37 by 30dp.
		if("ko-kr".equals(DalleRio.LANG)){
			px_width=DalleRioUtil.dip2px(context,30);
			px_height=DalleRioUtil.dip2px(context,23.5f);
		}else{
			px_width=DalleRioUtil.dip2px(context,37);
			px_height=DalleRioUtil.dip2px(context,30);
		}

		android.widget.LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(px_width,px_height);
		imageParams.rightMargin=0;
		imageParams.leftMargin=0;
		imageParams.topMargin=0;
		imageParams.bottomMargin=0;
		final ImageView mMenuView = new ImageView(getContext()); 
		mMenuView.setLayoutParams(imageParams);
		mMenuView.setScaleType(ScaleType.FIT_CENTER);  
		mMenuView.setPadding(0, 0, 0, 0);
		// The normal image is set as the background. The touch listener below swaps the foreground
		// image between the pressed and normal resources.
		mMenuView.setBackgroundResource(menuData.getResourceId());
		//菜单子项-文本
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(lpMenuLayout);
		textView.setTextSize(12);
		textView.setTextColor(Color.WHITE);
		textView.setText(menuData.getText());
		//菜单中加入子项
		mMenuLayout.addView(mMenuView);
		mMenuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mMenuView onClick,urlList.get(index)="+ menuData.getUrl());
				// The popup closes before the webview opens. mContext is cast to Activity, so this
				// view has to be built with an Activity context.
				if(hasMenuShow()){
					closeMenu(mPosition);
				}

				String url=GaeaUrlUtils.getWebviewUrl(menuData, serverId, roleId);
				DalleRioFloatWebview webview = new DalleRioFloatWebview((Activity)mContext,url);
				webview.show();
			}  
		});
		mMenuLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMenuView.setImageResource(menuData.getResourceId_press());
					break;
				case MotionEvent.ACTION_UP:
					mMenuView.setImageResource(menuData.getResourceId());
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the layout's click listener
				// still gets the tap.
				return false;
			}
		});
		popupWindowLinearLayout.addView(mMenuLayout);

	}

	// True only while mView exists and is shown.
	public Boolean hasHandleViewShow() {  
		if (mView != null && mView.isShown()) {  
			return true;  
		} else {  
			return false;  
		}  
	}  

	/* 显示侧边栏菜单 */
	private void showPopupWindow(Position position) {

		Log.e(TAG,"show popupwindow come in");


		int[] location = new int[2];  
		mView.getLocationOnScreen(location);

		Log.i(TAG, "android sdk version  ========== " +Build.VERSION.SDK_INT);
		// setAttachedInDecor exists from API 22, so it is only called above 21.
		if(Build.VERSION.SDK_INT >21){
			Log.i(TAG, "popupWindow.isAttachedInDecor() ========== " +popupWindow.isAttachedInDecor());
			popupWindow.setAttachedInDecor(false);
		}

		// Left: the popup starts just right of the handle, so a handle at 0 with width 105 puts it
		// at x = 105. Right: its right edge meets the handle, so a handle at 975 with a 400 px
		// popup puts it at 575. The vertical position comes from the gravity with a zero y offset,
		// not from location[1].
		if(position == Position.Left){
			Log.i(TAG, "Position left width="+location[0] + "," +"location height="+location[1]);
			int offsetX = location[0]+mHandleViewWith;
			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.leftMenuResource);
			popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER_VERTICAL,	offsetX , 0);  
		}else if(position == Position.Right){
			Log.i(TAG, "Position right location width="+location[0] + "," +"location height="+location[1]);
			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
			popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER_VERTICAL, location[0] - popupWidth , 0); 
		}
	}  

	private void showMenu(Position position){
		//浮动条去除边框
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHandleView.getLayoutParams();
		params.leftMargin=0;
		params.rightMargin=0;
		params.bottomMargin=0;
		params.topMargin=0;
		mHandleView.setLayoutParams(params);

		if(position == Position.Left){
			((ImageView)mHandleView).setImageResource(DalleRioRescourceManage.focusLeftResource); 
		}else if(position == Position.Right){
			((ImageView)mHandleView).setImageResource(DalleRioRescourceManage.focusRightResource);
		}

		showPopupWindow(position);

	}
	private void closeMenu(Position position){
		if(popupWindow != null ){

			popupWindow.dismiss();  

			((ImageView)mHandleView).setImageResource(DalleRioRescourceManage.defaultResource);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHandleView.getLayoutParams();

			// The side comes from the mPosition field; the icon is tucked back 18dp toward that
			// edge.
			switch(mPosition){
			case Left:
				params.leftMargin = -DalleRioUtil.dip2px(mContext, 18);
				params.rightMargin=0;
				break;
			case Right:
				params.leftMargin=0;
				params.rightMargin = -DalleRioUtil.dip2px(mContext, 18);
				break;
			default:
				break;
			}

			// y is the last touch position, and mTouchY is zero after any release, so in practice
			// these compare that y with the top and bottom of the screen.
			if(y - mTouchY <=10){
				params.topMargin=-DalleRioUtil.dip2px(mContext, 18);
				params.bottomMargin=0;
			}
			if(y + mTouchY >=screenheight -10){
				params.topMargin=0;
				params.bottomMargin=-DalleRioUtil.dip2px(mContext, 18);
			}


			mHandleView.setLayoutParams(params);
		}
	}

	// True only while the popup exists and is showing.
	private boolean hasMenuShow() {  
		if (popupWindow!=null) {
			if (popupWindow.isShowing()) {  
				return true;
			}
		}
		return false;  
	}  

}
