/*
 * Fills static drawable ids for a floating panel and its buttons according to DalleRio.LANG.
 * addRescourceByLanguage looks up each drawable by name through
 * DalleRioResourceUtil.getDrawableId, in two independent if-chains. The first chain picks the
 * panel, corner and menu images; the second picks the function buttons and their pressed states.
 * Other code reads the public fields afterwards, so the method has to run before that and again
 * whenever LANG changes. A field that the chosen branch does not assign keeps its earlier value,
 * or 0 if it was never set.
 */
package com.renvonix;

import android.content.Context;

import com.dallerio.android.DalleRio;

/**   
 * @ClassName: DalleRioRescourceManage 
 * @Description: 根据当前语言加入资源中的引用
 */

public class DalleRioRescourceManage {
	
	/**
	 * 浮点背景图片和按钮图标
	 */
	public static int defaultResource; // 面板整体
	/**
	 * Every field holds a resource id returned by getDrawableId, not a drawable. Which fields get
	 * filled depends on the branches taken in addRescourceByLanguage.
	 */
	public static int forumResource; // 论坛按钮
	public static int userCenterResource; // 用户中心按钮
	public static int customServiceResource; // 客服中心按钮
	public static int customServiceAskQuestionResource; // 提问按钮
	public static int customServiceQuestionListResource; // 问题列表按钮
	public static int customServiceFaceBook;//facebook按钮
	public static int customServiceHome;//home按钮
	public static int leftMenuResource; // 左侧菜单图标
	public static int rightMenuResource; // 右侧菜单图标
	public static int focusLeftResource; // 左侧角标
	public static int focusRightResource; // 右侧角标
	/**
	 * The static side images are assigned only in the ko-kr panel branch.
	 */
	public static int leftStaticResource;//左侧静态图标
	public static int rightStaticResource;//右侧静态图标
	
	//按下时显示的图片
	public static int customServiceHome_press;//home按钮
	/**
	 * Pressed images are assigned for ko-kr, zh-cn, ja-jp and en only. After the fallback button
	 * branch they keep whatever an earlier call left, or 0.
	 */
	public static int userCenterResource_press;//用户中心按钮
	public static int customServiceAskQuestionResource_press;//提问按钮
	public static int forumResource_press ;//论坛按钮
	
	/**
	 * floatBtn5 and floatBtn5_press are set only for ko-kr, so other languages see 0 unless an
	 * earlier ko-kr call filled them.
	 */
	public static int floatBtn5;
	//第五个按钮按下时的图标
	public static int floatBtn5_press;
	
	/**
	 * 根据当前语言加入资源中的引用
	 * 
	 * @param context
	 */
	public static void addRescourceByLanguage(Context context) {
		// 面板UI及图标资源
		if (DalleRio.LANG.equals("zh-cn")) {
			// LANG is compared by exact string, so it must be non-null and match case and hyphen
			// exactly. For example, "zh-CN" misses this branch and falls to the _foreign panel
			// set.
			defaultResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_default_zh_cn");
			focusLeftResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_left_zh_cn");
			focusRightResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_right_zh_cn");
			leftMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_left_zh_cn");
			rightMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_right_zh_cn");
			

		} else if (DalleRio.LANG.equals("zh-tw")) {
			// zh-tw has its own panel set, but the button chain below has no zh-tw branch, so its
			// buttons come from the fallback names.
			defaultResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_default_zh_tw");
			focusLeftResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_left_zh_tw");
			focusRightResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_right_zh_tw");
			leftMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_left_zh_tw");
			rightMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_right_zh_tw");
		} else if (DalleRio.LANG.equals("ko-kr")) {
			defaultResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_default_ko_kr");
			focusLeftResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_left_ko_kr");
			focusRightResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_right_ko_kr");
			leftMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_left_ko_kr");
			rightMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_right_ko_kr");
			// Korean is the only language that sets the static left and right images here.
			leftStaticResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_static_left_ko_kr");
			rightStaticResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_static_right_ko_kr");
		}  else if (DalleRio.LANG.equals("ja-jp")) {
			// Japanese reuses the simplified-Chinese panel images, while its buttons below use the
			// _ja_jp names.
			defaultResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_default_zh_cn");
			focusLeftResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_left_zh_cn");
			focusRightResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_right_zh_cn");
			leftMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_left_zh_cn");
			rightMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_right_zh_cn");

		} else {
			// Fallback for any other LANG, en and zh-tw included, uses the _foreign panel images.
			defaultResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_default_foreign");
			focusLeftResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_left_foreign");
			focusRightResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_focus_right_foreign");
			leftMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_left_foreign");
			rightMenuResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_menu_right_foreign");

		}
		// 功能按钮资源
		if (DalleRio.LANG.equals("ko-kr")) {
			// The button chain is separate from the panel chain. For example, en gets the _foreign
			// panel images above but the _ja_jp button images below.
			customServiceHome = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_ko_kr");
			userCenterResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_ko_kr");
			customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_ko_kr");
			forumResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_ko_kr");
			// Korean is the only branch that sets the fifth button and its pressed image.
			floatBtn5 = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_floatbtn5_ko_kr");
			customServiceHome_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_press_ko_kr");
			userCenterResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_press_ko_kr");
			customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_press_ko_kr");
			forumResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_press_ko_kr");
			floatBtn5_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_floatbtn5_press_ko_kr");
		} else if(DalleRio.LANG.equals("zh-cn")){
			customServiceHome = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_zh_cn");
			userCenterResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_zh_cn");
			customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_zh_cn");
			forumResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_zh_cn");
			customServiceHome_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_press_zh_cn");
			userCenterResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_press_zh_cn");
			customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_press_zh_cn");
			forumResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_press_zh_cn");
		}  else if(DalleRio.LANG.equals("ja-jp")){
			customServiceHome = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_ja_jp");
			userCenterResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_ja_jp");
			customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_ja_jp");
			forumResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_ja_jp");
			customServiceHome_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_press_ja_jp");
			userCenterResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_press_ja_jp");
			customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_press_ja_jp");
			forumResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_press_ja_jp");
		} else if(DalleRio.LANG.equals("en")){
			/*特殊处理，英文和日文使用相同资源*/
			customServiceHome = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_ja_jp");
			userCenterResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_ja_jp");
			customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_ja_jp");
			forumResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_ja_jp");
			customServiceHome_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_press_ja_jp");
			userCenterResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center_press_ja_jp");
			customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask_press_ja_jp");
			forumResource_press = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum_press_ja_jp");
		} else {
			// Fallback reached by zh-tw and any unlisted LANG. It sets the unsuffixed button names
			// plus the custom-service, question-list and facebook ids, which no other branch
			// assigns, and leaves all pressed ids untouched.
			forumResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_forum");
			userCenterResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_user_center");
			customServiceResource = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_custom_service");
			customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_ask");
			customServiceQuestionListResource = DalleRioResourceUtil.getDrawableId(
					context, "com_dallerio_float_question_list");
			customServiceFaceBook = DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_facebook");
			// Home takes the _zh_cn name here rather than an unsuffixed name, so every fallback
			// language shows the simplified-Chinese home image.
			customServiceHome =  DalleRioResourceUtil.getDrawableId(context,
					"com_dallerio_float_home_zh_cn");
		}
	}

}
