/*
 * Bridges native game code and the Android side. Each static request method packs its arguments
 * into a fresh MyMessage, attaches it to a Message from the shared handler under a fixed what code
 * from 1 to 17, and queues it, so the work runs later on that handler's thread and not in the
 * caller. init must store the handler before any request is sent. The native declarations carry
 * values the other way, into the game code. The boolean queries read AppActivity or Build directly
 * and synchronously.
 */
package org.cocos2dx.cpp;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class JniTestHelper {
	public int smsdecimal;
	public String smsProductName;
	/**
	 * Shared by every request method and null until init runs; obtainMessage on a null handler
	 * throws NullPointerException.
	 */
	private static Handler mHandler = null;

	public static void init(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Sends code 1 with only the payment fields and rolePid filled; every other MyMessage field
	 * keeps its default 0 or null.
	 */
	public static void sendSms(int _id, int _mercenaryId, float decimal,
			String ProductName, String servicePayAddress, String rolePid) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		MyMessage dm = new MyMessage();
		dm.smsid = _id;
		dm.smsMercenaryId = _mercenaryId;
		dm.rolePid = rolePid;
		dm.smsdecimal = decimal;
		dm.smsProductName = ProductName;
		dm.smsServicePayAddress = servicePayAddress;

		msg.obj = dm;
		// Queues the message to the handler and returns at once, so the caller gets no result from
		// this call.
		msg.sendToTarget();
	}

	/*计费code*/
	static public native void smsSuccessed(String code);
	/*计费失败提示*/
	static public native void smsFail();
	/*登录客户端信息上报上层反馈：operator，status服务器id， addid渠道id*/
	static public native void LoginDeviceOk(String operator, String status, String addid, String kind, String pid);
	/**
	 * These native methods are implemented in native code and are called from Java to hand device
	 * details such as IP, CPU frequency or memory size to the game.
	 */
	static public native void LoginDeviceNetIp(String opt);
	static public native void LoginAdidOk(String adid);
	static public native void LoginDeviceInfo(String deviceName, String model, String androidAPI, String openglFreq);
	static public native void GetMaxCpuFreq(int hz);
	static public native void GetMaxDeviceMemory(int memSize);
	/*登录服务器上报返回*/
	static public native void LoginGameOk(String data, String status, String token, String type);
	static public native void LoginGameOk2(String status, String str1, String appUserId, String appToken);
	static public native void LoginServiceAddressOk(String str);
	/*游戏退出，返回游戏*/
	static public native void exitGameOk();
	/*登录客户端退出*/
	static public native void exitRoleOk();

	/*更多游戏*/
	public static void moreGame() {
		// Codes 2 to 6, 15 and 17 send an empty MyMessage, so the handler can tell them apart only
		// by what.
		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/*登录*/
	public static void LogIn() {
		Message msg = mHandler.obtainMessage();
		msg.what = 3;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/*切换账号*/
	public static void SwitchAccount() {
		Message msg = mHandler.obtainMessage();
		msg.what = 4;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/*登出*/
	public static void LogOut() {
		Message msg = mHandler.obtainMessage();
		msg.what = 5;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/*退出*/
	public static void ExitGame() {
		Message msg = mHandler.obtainMessage();
		msg.what = 6;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/*游戏计数*/
	public static void GameCount(String conInfo, int countLevel, 
			String countSoldierType, int countValue, String countLevelName) {
		Message msg = mHandler.obtainMessage();
		msg.what = 7;
		MyMessage dm = new MyMessage();
		// obj is attached before the fields are filled; this order is harmless because nothing
		// reads the object until sendToTarget queues it.
		msg.obj = dm;
		dm.countInfo = conInfo;
		dm.countLevel = countLevel;
		dm.countValue = countValue;
		dm.countSoldierType = countSoldierType;
		dm.countLevelName = countLevelName;
		msg.sendToTarget();
	}
	
	/*推送：时间，id，标题，内容*/
	public static void GamePush(int pushTime, int pushid, String pushTitle, String Msg) {
		Message msg = mHandler.obtainMessage();
		msg.what = 8;
		MyMessage dm = new MyMessage();
		dm.pushid = pushid;
		dm.pushTime = pushTime;
		dm.pushMsg = Msg;
		dm.pushTitle = pushTitle;
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	public static void SetAlias(String alia) {
		Message msg = mHandler.obtainMessage();
		msg.what = 9;
		MyMessage dm = new MyMessage();
		dm.pushAlias = alia;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*游戏登录角色登陆*/
	public static void GameLoginRole(String roleName, String rolePid, int roleLv, int newAid, String createTime, String upTime) {
		Message msg = mHandler.obtainMessage();
		msg.what = 10;
		MyMessage dm = new MyMessage();
		dm.roleName = roleName;
		dm.rolePid = rolePid;
		dm.roleLevel = roleLv;
		dm.roleNewAid = newAid;
		dm.roleCreateTime = createTime;
		dm.roleUpTime = upTime;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/**
	 * Code 11 fills the same role fields as GameLoginRole except roleNewAid, which stays 0.
	 */
	public static void GameSetLevel(String roleName, String rolePid, int roleLv, String createTime, String upTime) {
		Message msg = mHandler.obtainMessage();
		msg.what = 11;
		MyMessage dm = new MyMessage();
		dm.roleName = roleName;
		dm.rolePid = rolePid;
		dm.roleLevel = roleLv;
		dm.roleCreateTime = createTime;
		dm.roleUpTime = upTime;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*服务条款*/
	public static void GameService(String language) {
		// Codes 12 and 13 carry only language, so the handler chooses between terms and privacy
		// from what alone.
		Message msg = mHandler.obtainMessage();
		msg.what = 12;
		MyMessage dm = new MyMessage();
		dm.language = language;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*隐私政策*/
	public static void GamePrivacy(String language) {
		Message msg = mHandler.obtainMessage();
		msg.what = 13;
		MyMessage dm = new MyMessage();
		dm.language = language;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*微信分享*/
	public static void wxSendMessage(String language, int shareId) {
		Message msg = mHandler.obtainMessage();
		msg.what = 14;
		MyMessage dm = new MyMessage();
		dm.language = language;
		dm.shareId= shareId;
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*游戏用户中心*/
	public static void GameUserCenter() {
		Message msg = mHandler.obtainMessage();
		msg.what = 15;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	/*游戏客服*/
	public static void GameKeFu(String data) {
		Message msg = mHandler.obtainMessage();
		msg.what = 16;
		MyMessage dm = new MyMessage();
		dm.kefuData = data;
		msg.obj = dm;
		msg.sendToTarget();
	}
	public static void GameDownload() {
		Message msg = mHandler.obtainMessage();
		msg.what = 17;
		MyMessage dm = new MyMessage();
		msg.obj = dm;
		msg.sendToTarget();
	}
	
	/**
	 * Unlike the senders above, these queries run on the caller's thread and return AppActivity's
	 * answer directly.
	 */
	public static boolean isMusicOpen() {
		return  AppActivity.isMusicMainOpen();
	}
	
	public static boolean isInitSdk() {
		return  AppActivity.isInitSdk();
	}
	
	public static boolean isNetOpen() {
		boolean isNet = AppActivity.isNetworkConnected();
		return isNet;
	}
	
	public static boolean isAppInstalled() {
		return AppActivity.isAppInstalled();
	}
	
	public static boolean IsSamsungDevice() {
		// String.contains is case-sensitive: brand "samsung" gives true, "Samsung" gives false,
		// and any brand containing "google" also gives true.
		String phoneName = Build.BRAND;
		return phoneName.contains("samsung")
				|| phoneName.contains("google");
	}
	
	/**
	 * File.delete is called whether or not exists returned true; the printed text depends only on
	 * that exists check, not on the delete result.
	 */
	public static void DeleteFile(String pathName) {
        // 根据文件路径创建文件
        File file = new File(pathName);
        // 打印文件是否存在，然后尝试删除
        if (file.exists()) {
            System.out.println("成功删除" + pathName);
            file.delete();
        } else {
            System.out.println("删除失败" + pathName);
            file.delete();
        }
    }
	
	public static String getDeviceModel() {
		System.out.println("device model = "+Build.MODEL);
		// Joins brand and model with one space, so brand "abc" and model "X1" return "abc X1",
		// while only the model is printed.
		return Build.BRAND + " " + Build.MODEL;
	}

}
