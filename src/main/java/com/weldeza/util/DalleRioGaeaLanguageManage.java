/*
 * Turns the shared static DalleRio.languageCode into a per-language string resource name, then
 * either shows that text on a Button or returns it as a String. Each method runs its own if/else
 * chain of exact, case-sensitive String.equals tests on the code. The matching branch picks a
 * prefix such as zh_tw_ and joins it to a fixed key. DalleRioRhelperUtil.getStringResIDByName
 * turns the full name into an id, which goes to Button.setText(int) or Context.getString(int). The
 * class keeps no state, so each call re-reads languageCode and any change to that field shows up
 * on the next call; codes that match nothing use the zh_other_ resources.
 */
package com.weldeza.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

/*
 * 多语言管理类
 */

public class DalleRioGaeaLanguageManage {

	/**
	 * 设置提交按钮
	 * @param context
	 * @param buttton
	 */
	public static void DalleRioLanguageManageSubmit(Context context,Button buttton)
	{
		// The branch chosen here decides only the prefix of the resource name; the
		// _com_dallerio_login_submit ending is the same in every branch. Because the test is
		// String.equals, "zh-cn" hits this first branch while "ZH-CN" or "zh-CN" matches nothing
		// and ends in the final else. languageCode must be non-null before this method runs, since
		// calling equals on null throws NullPointerException before any caption is set.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			// Button.setText(int) takes the number as a string resource id and loads the text
			// itself, so no Context.getString call is needed in the button methods. Like any
			// change to a view, it has to run on the thread that owns the button's view hierarchy.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_login_submit"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_login_submit"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			// Prefixes follow the code lowercased with its hyphen turned into an underscore:
			// "ja-JP" gives ja_jp_, "zh-tw" gives zh_tw_ and "ko-KR" gives ko_kr_. The shared
			// English branch below is the one place where that pattern does not hold.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_login_submit"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"vi_com_dallerio_login_submit"));
		}
		else if(DalleRio.languageCode.equals("id")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"id_com_dallerio_login_submit"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"en_com_dallerio_login_submit"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_login_submit"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_login_submit"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_login_submit"));
		}else
		{
			// Every code not listed above lands here, including an empty string or a differently
			// cased code such as "ja-jp" or "th-TH". The button is then given the zh_other_
			// caption rather than being left with its old text.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_login_submit"));
		}

	}
	
	/**
	 * 快速登录
	 * @param context
	 * @param buttton
	 */
	public static void DalleRioLanguageManageFastLogin(Context context,Button buttton)
	{
		// This is the same lookup as the submit caption, with the _com_dallerio_fastlogin ending.
		// The branch order differs, with ja-JP tested second, but the literals are all distinct,
		// so at most one branch can match and reordering never changes the result. Example:
		// "ko-KR" fails every earlier test and selects ko_kr_com_dallerio_fastlogin.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("vi")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("id")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_fastlogin"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_fastlogin"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_fastlogin"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_fastlogin"));
		}
		else
		{
			// The fallback means this method always sets some resource text. It never skips the
			// setText call, whatever non-null code is in force.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_fastlogin"));
		}

	}
	
	/**
	 * 登录
	 * @param context
	 * @param buttton
	 */
	public static void DalleRioLanguageManageLogin(Context context,Button buttton)
	{
		// Each resource name is built inside its own branch rather than from a shared table. A new
		// language therefore has to be added to this chain and to every other chain in the class,
		// or this login caption will show the zh_other_ text for it. Example: "id" selects
		// id_com_dallerio_login.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("vi")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"vi_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("id")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_login"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_login"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_login"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_login"));
		}
		else
		{
			// An unlisted code such as "fr" reaches this branch after failing all earlier tests
			// and gets zh_other_com_dallerio_login.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_login"));
		}

	}

	/**
	 * 注册
	 * @param context
	 * @param buttton
	 */
	public static void DalleRioLanguageManageRegist(Context context,Button buttton)
	{
		// In this chain ja-JP is the last test before the fallback. Moving it is harmless, because
		// the codes cannot overlap. Example: "ja-JP" fails the zh-cn, zh-tw, vi, id, en/en-sea,
		// th, zh-sg and ko-KR tests and then selects ja_jp_com_dallerio_regist.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_regist"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_regist"));
		}else if(DalleRio.languageCode.equals("vi")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"vi_com_dallerio_regist"));
		}else if(DalleRio.languageCode.equals("id")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_regist"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_regist"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_regist"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_regist"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_regist"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")) {
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_regist"));
		}
		else
		{
			// A code like "ja" without its region part does not equal "ja-JP" and ends here with
			// the zh_other_ registration caption.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_regist"));
		}

	}

	/**
	 * 账号不能为空
	 * @param context
	 * @return 
	 */
	public static String DalleRioLanguageManageAccountIsNull(Context context)
	{
		// The empty initial value never reaches the caller. The chain ends in a plain else, so
		// every path overwrites text before the return.
		String text = "";
		// Unlike the button methods, this one turns the id into a String with Context.getString
		// and leaves the display to the caller. Example: languageCode "vi" returns the text stored
		// under vi_com_dallerio_name_is_null.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			// Context.getString(int) throws Resources.NotFoundException when the id matches no
			// string resource. A missing key for the chosen language therefore surfaces as an
			// exception here, not as an empty result.
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("vi")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("id")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_name_is_null"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_name_is_null"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_name_is_null"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_name_is_null"));
		}
		else
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_name_is_null"));
		}
		
		// No emptiness check comes before this return, so an empty resource string is handed back
		// as is. The later methods that end in a TextUtils.isEmpty test behave differently.
		return text;
	}
	
	/**
	 * 密码和确定密码不一致
	 * @param context
	 * @return 
	 */
	public static String DalleRioLanguageManageAccountPwdIsNotSame(Context context)
	{
		
		String text = "";
		// This has the same shape as the empty-account message, with the
		// _com_dallerio_pwd_isnot_same ending. Example: "th" returns the text of
		// th_com_dallerio_pwd_isnot_same, and "en-sea" returns the en_ variant.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("vi")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("id")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_pwd_isnot_same"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_pwd_isnot_same"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_pwd_isnot_same"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_pwd_isnot_same"));
		}
		else
		{
			// An unmatched code returns the zh_other_ wording. The caller cannot tell from the
			// result whether its languageCode was recognised.
			text = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_pwd_isnot_same"));
		}
		
		// The returned String comes straight from resources; nothing here trims, formats or caches
		// it, so each call repeats the lookup.
		return text;
	}
	
	
	/**
	 * 请输入账号
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageInputName(Context context)
	{
		// An info-level entry goes to DalleRioLogUtil on every call, before languageCode is
		// examined. It is written even when the lookup later throws, and this is the only method
		// in the class that logs.
		DalleRioLogUtil.i("info", "开始查找string");
		String str = "";
		// From here on this is the usual chain, ending in _com_dallerio_input_name. Example:
		// "zh-sg" selects zh_sg_com_dallerio_input_name.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_input_name"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_input_name"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_input_name"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_input_name"));
		}
		else
		{
			// Codes outside the list get the zh_other_ text for the account prompt.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_input_name"));
		}
		
		return str;
	}
	
	/**
	 * 请输入密码
	 * @param context
	 * @return 
	 */
	public static String DalleRioLanguageManageInputPwd(Context context)
	{
		String str = "";
		// This chain builds names ending in _com_dallerio_input_pwd. Example: "en" and "en-sea"
		// both select en_com_dallerio_input_pwd, while "zh-tw" selects
		// zh_tw_com_dallerio_input_pwd.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_input_pwd"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_input_pwd"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_input_pwd"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_input_pwd"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_input_pwd"));
		}
		
		// Every branch assigns str, so the "" set above can never be returned.
		return str;
	}
	
	/**
	 * 确定密码
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageInputRePwd(Context context)
	{
		String str = "";
		// The _com_dallerio_input_repwd key follows the same per-language pattern. Example:
		// "ko-KR" returns ko_kr_com_dallerio_input_repwd, and "ko" alone falls through to
		// zh_other_com_dallerio_input_repwd.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_input_repwd"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_input_repwd"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_input_repwd"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_input_repwd"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_input_repwd"));
		}
		
		// The result is returned without an emptiness check, as with the other password and
		// account prompts above.
		return str;
	}

	/**
	 * 绑定账号
	 * @param context
	 * @param buttton
	 */
	public static void DalleRioLanguageManageBindAccount(Context context,Button buttton)
	{
		// This is a button method like the submit caption. The caption is written into the Button
		// passed in and nothing is returned, so the Button must be non-null and belong to a view
		// tree the caller can update. Example: "id" selects id_com_dallerio_bind_account.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_bind_account"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_bind_account"));
		}else if(DalleRio.languageCode.equals("vi")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"vi_com_dallerio_bind_account"));
		}else if(DalleRio.languageCode.equals("id")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_bind_account"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_bind_account"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_bind_account"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_bind_account"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_bind_account"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")) {
			// As in the registration caption, ja-JP is tested last, just before the fallback. The
			// result is the same as if it were tested earlier.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_bind_account"));
		}
		else
		{
			// Unmatched codes give the zh_other_ bind caption, so the button always ends up with
			// text.
			buttton.setText(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_bind_account"));
		}

	}

	//////////////////版本更新提示
	
	/**
	 * 版本更新
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateNotice(Context context)
	{
		String str = "";
		// Every method in this group that ends in version_update_ follows the same chain and only
		// changes the key ending. Example: "vi" returns the text under
		// vi_com_dallerio_version_update_notice, and an unrecognised code returns
		// zh_other_com_dallerio_version_update_notice.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_notice"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_notice"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_notice"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_notice"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_notice"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_notice"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_notice"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_notice"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_notice"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_notice"));
		}
		
		// There is no empty-string fallback here. A blank translation is passed to the caller
		// unchanged.
		return str;
	}
	
	/**
	 * 版本文字1
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateNoticeText1(Context context)
	{
		String str = "";
		// Example: "zh-cn" returns the text of zh_cn_com_dallerio_version_update_text1. This text
		// and the one from the text2 method are separate resources, so updating one leaves the
		// other as it was.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_text1"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_text1"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_text1"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_text1"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_text1"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_text1"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_text1"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_text1"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_text1"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_text1"));
		}
		
		// The return value depends only on languageCode and the app's resources, so two calls with
		// the same code give the same text.
		return str;
	}
	
	/**
	 * 版本文字2
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateNoticeText2(Context context)
	{
		String str = "";
		// The English test is written without spaces around ||, but it is the same two-code
		// condition as elsewhere: "en" or "en-sea" selects en_com_dallerio_version_update_text2.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_text2"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_text2"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_text2"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_text2"));
		}else if(DalleRio.languageCode.equals("en")||DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_text2"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_text2"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_text2"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_text2"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_text2"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_text2"));
		}
		
		// The result is returned as looked up, with no English fallback.
		return str;
	}
	
	/**
	 * 版本确定
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateNoticeOK(Context context)
	{
		String str = "";
		// This builds names ending in _com_dallerio_version_update_ok. Example: "th" returns
		// th_com_dallerio_version_update_ok, and "ja-JP" returns the ja_jp_ variant from its
		// branch just before the else.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_ok"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_ok"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_ok"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_ok"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_ok"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_ok"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_ok"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_ok"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_ok"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_ok"));
		}
		
		// An empty resource comes back as an empty String here.
		return str;
	}
	
	/**
	 * 版本取消
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateNoticeCancel(Context context)
	{
		String str = "";
		// This is the same pattern with the _com_dallerio_version_update_cancel ending. Example:
		// "zh-sg" returns zh_sg_com_dallerio_version_update_cancel.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_cancel"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_cancel"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_cancel"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_cancel"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_cancel"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_cancel"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_cancel"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_cancel"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_cancel"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_cancel"));
		}
		
		// The caller gets the cancel label for the current languageCode, read at the moment of the
		// call.
		return str;
	}

	
	//绑定提示用到
	
	/**
	 * 绑定账号提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateAccountNotice(Context context)
	{
		String str = "";
		// Keys in this group end in _com_dallerio_version_update_account_notice. Example: "ko-KR"
		// returns ko_kr_com_dallerio_version_update_account_notice, and "en-sea" returns the en_
		// text.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_account_notice"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_account_notice"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_account_notice"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_account_notice"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_account_notice"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_account_notice"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_account_notice"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_account_notice"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_account_notice"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_account_notice"));
		}
		
		// The result is returned without an emptiness check.
		return str;
	}
	
	
	/**
	 * Facebook 绑定提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateFBAccountNotice(Context context)
	{
		String str = "";
		// The key ending here is _com_dallerio_version_update_account_text_facebook. Example:
		// "zh-tw" returns zh_tw_com_dallerio_version_update_account_text_facebook. Each language
		// needs this resource, or getString throws for that language.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_account_text_facebook"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_account_text_facebook"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_account_text_facebook"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_account_text_facebook"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_account_text_facebook"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_account_text_facebook"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_account_text_facebook"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_account_text_facebook"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_account_text_facebook"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_account_text_facebook"));
		}
		
		// The result is returned as looked up, with no fallback.
		return str;
	}
	
	
	
	/**
	 * 微博绑定提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateSinaAccountNotice(Context context)
	{
		String str = "";
		// This is the same pattern with the _com_dallerio_version_update_account_text_sina ending.
		// The extra spaces in the English test change nothing: "en" or "en-sea" still select the
		// en_ resource.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_account_text_sina"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_account_text_sina"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_account_text_sina"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_account_text_sina"));
		}else if(DalleRio.languageCode.equals("en")  || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_account_text_sina"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_account_text_sina"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_account_text_sina"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_account_text_sina"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_account_text_sina"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_account_text_sina"));
		}
		
		// Unmatched codes reach this return with the zh_other_ text.
		return str;
	}
	
	
	
	/**
	 * 版本绑定提示确定
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateAccountOK(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_version_update_account_ok. Example: "id" returns
		// id_com_dallerio_version_update_account_ok.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_account_ok"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_account_ok"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_account_ok"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_account_ok"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_account_ok"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_account_ok"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_account_ok"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_account_ok"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_account_ok"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_account_ok"));
		}
		
		// The empty initial value is always replaced, because the chain ends in an else.
		return str;
	}
	
	/**
	 * 版本绑定提示取消
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageVersionUpdateAccountCancel(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_version_update_account_cancel. The stray tab after the
		// English branch's closing brace has no effect on the chain. Example: "th" still reaches
		// th_com_dallerio_version_update_account_cancel.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_version_update_account_cancel"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_version_update_account_cancel"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_version_update_account_cancel"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_version_update_account_cancel"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_version_update_account_cancel"));
		}		
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_version_update_account_cancel"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_version_update_account_cancel"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_version_update_account_cancel"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_version_update_account_cancel"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_version_update_account_cancel"));
		}
		
		// The cancel text is returned with no emptiness check.
		return str;
	}
	
	
	/**
	 * 浮动论坛
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatForum(Context context)
	{
		String str = "";
		// Names in this method end in _com_dallerio_float_forum. Example: "vi" returns
		// vi_com_dallerio_float_forum, and an unknown code returns
		// zh_other_com_dallerio_float_forum.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_forum"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_forum"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_forum"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_forum"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_forum"));
		}
		
		// Every branch has assigned str before this point, so the caller never sees the initial
		// "".
		return str;
	}
	
	/**
	 * 官方论坛
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatFloatBtn5(Context context)
	{
		String str = "";
		// This builds exactly the same resource names as the forum text method above, so both
		// return the same string for every languageCode. Giving this label its own wording means
		// pointing these branches at new keys; editing the shared _com_dallerio_float_forum
		// resources changes both results.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_forum"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_forum"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_forum"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_forum"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_forum"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_forum"));
		}
		
		// Because the keys are shared, a missing forum resource for a language makes both methods
		// throw for that language.
		return str;
	}
	
	/**
	 * 用户中心
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatUserCenter(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_float_user_center. Example: "ja-JP" returns
		// ja_jp_com_dallerio_float_user_center, and "JA-JP" falls through to the zh_other_ text.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_user_center"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_user_center"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_user_center"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_user_center"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_user_center"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_user_center"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_user_center"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_user_center"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_user_center"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_user_center"));
		}
		
		// The result is returned without an English fallback.
		return str;
	}
	
	/**
	 * 问题反馈
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatAskQuestion(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_float_question_ask, which differs from
		// _com_dallerio_float_question_list used further down, so the two labels are separate
		// resources. Example: "en" returns en_com_dallerio_float_question_ask.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_question_ask"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_question_ask"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_question_ask"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_question_ask"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_question_ask"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_question_ask"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_question_ask"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_question_ask"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_question_ask"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_question_ask"));
		}
		
		// The empty initial value is always overwritten before this return.
		return str;
	}
	
	/**
	 * facebook，只用中文
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatFaceBook(Context context)
	{
		String str = "";
		// languageCode is never read here. Every caller gets the zh_cn_com_dallerio_float_facebook
		// text whatever language is set, and a null languageCode does not affect this method.
		str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_facebook"));
			
		// The result is returned directly, with no emptiness check.
		return str;
	}
	
	/**
	 * 浮动首页
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatHome(Context context)
	{
		String str = "";

		// As with the facebook label, the language is ignored and the
		// zh_cn_com_dallerio_float_home resource is always used. The result is the same for "en",
		// "th" or an unset code.
		str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_home"));
		
		// The result is returned unchanged.
		return str;
	}
	
	/**
	 * 客服
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatCustomService(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_float_custom_service. Example: "zh-sg" returns
		// zh_sg_com_dallerio_float_custom_service, and "en-sea" shares the en_ resource.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_custom_service"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_custom_service"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_custom_service"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_custom_service"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_custom_service"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_custom_service"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_custom_service"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_custom_service"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_custom_service"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_custom_service"));
		}
		
		// The result is returned with no fallback when it is empty.
		return str;
	}
	
	
	/**
	 * 常见问题
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageFloatQuestionList(Context context)
	{
		String str = "";
		// This builds names ending in _com_dallerio_float_question_list. Example: "id" returns
		// id_com_dallerio_float_question_list.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_float_question_list"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_float_question_list"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_float_question_list"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_float_question_list"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_float_question_list"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_float_question_list"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_float_question_list"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_float_question_list"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_float_question_list"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_float_question_list"));
		}
		
		// Every path assigns str, so the return value always comes from a resource.
		return str;
	}
	
	/**
	 * 没有sdcard提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageHaveNoSDcard(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_have_no_sdcard. Example: "th" returns
		// th_com_dallerio_have_no_sdcard. This method only supplies the message text; it does not
		// check any storage itself.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_have_no_sdcard"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_have_no_sdcard"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_have_no_sdcard"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_have_no_sdcard"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_have_no_sdcard"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_have_no_sdcard"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_have_no_sdcard"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_have_no_sdcard"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_have_no_sdcard"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_have_no_sdcard"));
		}
		
		// The message is returned as looked up.
		return str;
	}
	
	/**
	 * 上传图片失败
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageUploadImgFailure(Context context)
	{
		String str = "";
		// The key ending is _com_dallerio_uploadfile_file, which is used as it stands. Example:
		// "zh-tw" returns zh_tw_com_dallerio_uploadfile_file, and an unmatched code returns
		// zh_other_com_dallerio_uploadfile_file.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_uploadfile_file"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_uploadfile_file"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_uploadfile_file"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_uploadfile_file"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_uploadfile_file"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_uploadfile_file"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_uploadfile_file"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_uploadfile_file"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_uploadfile_file"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_uploadfile_file"));
		}
		
		// The result is returned without an emptiness check.
		return str;
	}
	
	
	
	/**
	 * 输入校验码
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckInput(Context context)
	{
		String str = "";
		// From here on, some keys lack the com_dallerio_ part: the name is just the prefix plus
		// checkRegcode_input. Example: "zh-sg" gives zh_sg_checkRegcode_input and "ko-KR" gives
		// ko_kr_checkRegcode_input. Resources for new languages must follow this shorter shape, or
		// the lookup will not find them.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_input"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_checkRegcode_input"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_input"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_checkRegcode_input"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_checkRegcode_input"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_checkRegcode_input"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_checkRegcode_input"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_checkRegcode_input"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_checkRegcode_input"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_checkRegcode_input"));
		}
		
		// Every path assigns str before this point.
		return str;
	}
	
	/**
	 * 校验码提示框标题
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckAlertTitle(Context context)
	{
		String str = "";
		// The key is the prefix plus checkRegcode_alert_title, with no com_dallerio_ part.
		// Example: "vi" returns vi_checkRegcode_alert_title.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_alert_title"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_checkRegcode_alert_title"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_title"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_title"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_title"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_checkRegcode_alert_title"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_checkRegcode_alert_title"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_checkRegcode_alert_title"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_checkRegcode_alert_title"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_checkRegcode_alert_title"));
		}
		
		// The title is returned with no fallback.
		return str;
	}

	/**
	 * 校验码提示框文字
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckAlertText(Context context)
	{
		String str = "";
		// The resource ending is checkRegcode_alert_msg. Example: "en" or "en-sea" returns
		// en_checkRegcode_alert_msg, and "ja-JP" returns ja_jp_checkRegcode_alert_msg.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_alert_msg"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_checkRegcode_alert_msg"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_msg"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_msg"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_msg"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_checkRegcode_alert_msg"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_checkRegcode_alert_msg"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_checkRegcode_alert_msg"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_checkRegcode_alert_msg"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_checkRegcode_alert_msg"));
		}
		
		// The message text is returned as looked up.
		return str;
	}
	
	/**
	 * 校验码提示框确定
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckAlertSure(Context context)
	{
		String str = "";
		// The key ending is checkRegcode_alert_sure. Example: "id" returns
		// id_checkRegcode_alert_sure, and unmatched codes return zh_other_checkRegcode_alert_sure.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_alert_sure"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_checkRegcode_alert_sure"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_sure"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_sure"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_sure"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_checkRegcode_alert_sure"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_checkRegcode_alert_sure"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_checkRegcode_alert_sure"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_checkRegcode_alert_sure"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_checkRegcode_alert_sure"));
		}
		
		// The result is returned with no emptiness check.
		return str;
	}
	
	/**
	 * 自动注册失败提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageAutoregistError(Context context)
	{
		String str = "";
		// The key ending is autoregist_error, again without the com_dallerio_ part. Example: "th"
		// returns th_autoregist_error.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_autoregist_error"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_autoregist_error"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_autoregist_error"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_autoregist_error"));
		}else if(DalleRio.languageCode.equals("en")|| DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_autoregist_error"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_autoregist_error"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_autoregist_error"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_autoregist_error"));
		}
		else if (DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_autoregist_error"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_autoregist_error"));
		}
		
		// The error text is returned unchanged.
		return str;
	}
	
	
	/**
	 * 其他登录方式
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageOtherLoginWay(Context context)
	{
		String str = "";
		// This chain is the first of those that guard against an empty result after the lookup.
		// The branches build names ending in _com_dallerio_otherloginway. Example: "vi" selects
		// vi_com_dallerio_otherloginway.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_com_dallerio_otherloginway"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_com_dallerio_otherloginway"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_com_dallerio_otherloginway"));
		}		
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_com_dallerio_otherloginway"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_com_dallerio_otherloginway"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_com_dallerio_otherloginway"));
		}else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_com_dallerio_otherloginway"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_com_dallerio_otherloginway"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_com_dallerio_otherloginway"));
		}
		else
		{
			// Unmatched codes take the zh_other_ text here. The emptiness check below also applies
			// to it.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_com_dallerio_otherloginway"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))
		{
			// TextUtils.isEmpty is true for null and for a zero-length string, so a resource whose
			// text is empty is replaced by this fixed literal. The literal needs no resource and
			// reads the same in every language.
			str ="other way";
		}
		// A non-empty resource text passes through untouched, so the literal only appears when the
		// chosen resource is empty.
		return str;
	}

	/**
	 * zendesk 标题
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskTitle(Context context)
	{
		String str = "";
		// Keys here end in zendesk_entrance_ui_tv_title, with no com_dallerio_ part. Example:
		// "ko-KR" selects ko_kr_zendesk_entrance_ui_tv_title, and "en-sea" selects
		// en_zendesk_entrance_ui_tv_title.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_tv_title"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_tv_title"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_tv_title"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_tv_title"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_tv_title"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_tv_title"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_tv_title"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_tv_title"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_tv_title"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_tv_title"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))
		{
			// An empty title is replaced by this fixed English literal, not by a second resource
			// lookup as in the methods that follow.
			str ="Customer service";
		}
		// Any non-empty text from the chosen branch is returned as is.
		return str;
	}

	/**
	 * zendesk 设置请输入邮箱提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskNotice(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_tv_leave_email_notice. Example: "zh-tw" selects
		// zh_tw_zendesk_entrance_ui_tv_leave_email_notice.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_tv_leave_email_notice"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_tv_leave_email_notice"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		//取出来的str为空时，给个默认值英文

		if(TextUtils.isEmpty(str))  {
			// The fallback is the en_ resource, not a literal. Example: "th" with an empty th_
			// string returns the en_ text. For "en" or "en-sea" this re-reads the same key that
			// was just empty, so the result stays empty. Like the first lookup, this getString
			// throws if the en_ key has no resource.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_tv_leave_email_notice"));
		}
		// The result is either the chosen language's text, or the English text when the first one
		// was empty.
		return str;
	}

	/**
	 * zendesk 设置请输入邮箱
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskEmail(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_tv_email. Example: "ja-JP" selects
		// ja_jp_zendesk_entrance_ui_tv_email.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_tv_email"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_tv_email"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_tv_email"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_tv_email"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_tv_email"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_tv_email"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_tv_email"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_tv_email"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_tv_email"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_tv_email"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// This is the same two-step rule as the notice text. Only an empty first result
			// triggers this second read of en_zendesk_entrance_ui_tv_email; a first lookup that
			// throws never gets this far.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_tv_email"));
		}
		// This returns the localized text, or the English text when the localized one was empty.
		return str;
	}

	/**
	 * zendesk kb按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskKB(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_btn_kb, used as it stands. Example: "id" selects
		// id_zendesk_entrance_ui_btn_kb, and an unknown code selects
		// zh_other_zendesk_entrance_ui_btn_kb.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_btn_kb"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_btn_kb"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_btn_kb"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_btn_kb"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_btn_kb"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_btn_kb"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_btn_kb"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_btn_kb"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_btn_kb"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_btn_kb"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// If the chosen text is empty, this English resource is used instead; for English
			// codes it is the same resource read twice.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_btn_kb"));
		}
		// This returns the first non-empty text of the two lookups, or an empty string if both are
		// empty.
		return str;
	}

	/**
	 * zendesk cu按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskCU(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_btn_cu. Example: "zh-sg" selects
		// zh_sg_zendesk_entrance_ui_btn_cu.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_btn_cu"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_btn_cu"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_btn_cu"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_btn_cu"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_btn_cu"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_btn_cu"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_btn_cu"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_btn_cu"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_btn_cu"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_btn_cu"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// An empty localized label is replaced by the en_ resource with the same ending.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_btn_cu"));
		}
		// The English fallback means only an empty en_ resource can give an empty result.
		return str;
	}

	/**
	 * zendesk mt按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskMT(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_btn_mt. Example: "th" selects
		// th_zendesk_entrance_ui_btn_mt, and "TH" falls to the zh_other_ variant.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_btn_mt"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_btn_mt"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_btn_mt"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_btn_mt"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_btn_mt"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_btn_mt"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_btn_mt"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_btn_mt"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_btn_mt"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_btn_mt"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// The emptiness test also covers the zh_other_ case, so an empty fallback text is
			// replaced with English too.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_btn_mt"));
		}
		// The label is returned after at most two resource reads.
		return str;
	}

	/**
	 * zendesk rta按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskRTA(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_btn_rta. Example: "vi" selects
		// vi_zendesk_entrance_ui_btn_rta.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_btn_rta"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_btn_rta"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_btn_rta"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_btn_rta"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_btn_rta"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_btn_rta"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_btn_rta"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_btn_rta"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_btn_rta"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_btn_rta"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// An empty first result leads to a second read of the en_ resource with the same
			// ending.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"en_zendesk_entrance_ui_btn_rta"));
		}
		// The result is returned after the optional English fallback.
		return str;
	}

	/**
	 * zendesk 邮箱的好的按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskOK(Context context)
	{
		String str = "";
		// This key uses input_ui rather than entrance_ui, giving names ending in
		// zendesk_input_ui_btn_ok. It is not the same resource as the alert OK label further down.
		// Example: "ko-KR" selects ko_kr_zendesk_input_ui_btn_ok.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("th")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_input_ui_btn_ok"));
		}else if(DalleRio.languageCode.equals("zh-sg")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_input_ui_btn_ok"));
		}else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_input_ui_btn_ok"));
		}else{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_input_ui_btn_ok"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// An empty label is replaced with the en_ resource from the same input_ui family.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_input_ui_btn_ok"));
		}
		// This returns the localized text, or the English text when the localized one was empty.
		return str;
	}

	/**
	 * zendesk 邮箱为空提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskNullEmail(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_alert_msg_emailisempty. Example: "zh-cn" selects
		// zh_cn_zendesk_entrance_ui_alert_msg_emailisempty.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_alert_msg_emailisempty"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_alert_msg_emailisempty"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// An empty message for the chosen language is replaced by the en_ message with the
			// same ending.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_msg_emailisempty"));
		}
		// The result is returned after the fallback step.
		return str;
	}

	/**
	 * zendesk 邮箱无效提示
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskInvalidEmail(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_alert_msg_emailisinvalid, separate from the
		// empty-email message above. Example: "id" selects
		// id_zendesk_entrance_ui_alert_msg_emailisinvalid.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// When the chosen text is empty, the English invalid-email text is read instead.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_msg_emailisinvalid"));
		}
		// This returns the first non-empty text of the localized and English lookups.
		return str;
	}

	/**
	 * zendesk 邮箱信息有误提示框点击好的 按钮
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageZendeskInvalidAlertOK(Context context)
	{
		String str = "";
		// The key ending is zendesk_entrance_ui_alert_btn_ok, the entrance_ui alert button rather
		// than the input_ui OK label. Example: "ja-JP" selects
		// ja_jp_zendesk_entrance_ui_alert_btn_ok.
		if(DalleRio.languageCode.equals("zh-cn"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_zendesk_entrance_ui_alert_btn_ok"));
		}else if(DalleRio.languageCode.equals("zh-tw")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_tw_zendesk_entrance_ui_alert_btn_ok"));
		}else if(DalleRio.languageCode.equals("ja-JP")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ja_jp_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if(DalleRio.languageCode.equals("vi")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "vi_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if(DalleRio.languageCode.equals("id")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "id_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if(DalleRio.languageCode.equals("en") || DalleRio.languageCode.equals("en-sea")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if(DalleRio.languageCode.equals("th"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"th_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if(DalleRio.languageCode.equals("zh-sg"))
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_sg_zendesk_entrance_ui_alert_btn_ok"));
		}
		else if (DalleRio.languageCode.equals("ko-KR")){
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"ko_kr_zendesk_entrance_ui_alert_btn_ok"));
		}
		else
		{
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_other_zendesk_entrance_ui_alert_btn_ok"));
		}
		//取出来的str为空时，给个默认值英文
		if(TextUtils.isEmpty(str))  {
			// An empty label falls back to en_zendesk_entrance_ui_alert_btn_ok. For the two
			// English codes this is the resource that was just read.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "en_zendesk_entrance_ui_alert_btn_ok"));
		}
		// The button label is returned after at most two resource reads.
		return str;
	}

}
