/*
 * Holds a fixed table of localized prompt strings and hands them out by language tag and integer
 * id. The call to init builds one SparseArray per supported tag and must run before getString,
 * because getString reads the shared static map directly. getString first passes the tag through
 * getLanguage, which sends any unsupported tag to the English table, and then looks up the id in
 * that table.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

public class DalleRioLanguageUtil {
	private static final String TAG = "DalleRioLanagueUtil";
	/**
	 * Maps a language tag to its table of ids 1 to 14. The field stays null until init runs.
	 */
	private static HashMap<String, SparseArray<String>> sLanguageMap;

	/**
	 * Each call replaces the whole map with new tables, so calling it again only rebuilds the same
	 * data. Every table uses the same ids, so an id means the same prompt in every language.
	 */
	public static void init() {

		sLanguageMap = new HashMap<String, SparseArray<String>>();

		SparseArray<String> out_chinese = new SparseArray<String>();
		out_chinese.put(1, "確定關閉儲值頁面？");
		out_chinese.put(2, "確認");
		out_chinese.put(3, "取消");
		out_chinese.put(4, "確定關閉頁面嗎？");
		out_chinese.put(5, "注意");
		out_chinese.put(6, "獲取商品數據失敗,稍後再試!");
		out_chinese.put(7, "分享成功！");
		out_chinese.put(8, "退出");
		out_chinese.put(9, "您確定要退出嗎？");
		out_chinese.put(10, "確定");
		out_chinese.put(11, "暫不");
		out_chinese.put(12, "分享失敗");
		out_chinese.put(13, "使用其他帳號登錄");
		out_chinese.put(14, "確定刪除該用戶？");
		// The keys stored here must match, character for character, the tags that getLanguage
		// accepts. Otherwise the lookup in getString returns null for that tag.
		sLanguageMap.put("zh-tw", out_chinese);

		SparseArray<String> zh_cn = new SparseArray<String>();
		zh_cn.put(1, "您确定要关闭充值页面吗?");
		zh_cn.put(2, "确定");
		zh_cn.put(3, "取消");
		zh_cn.put(4, "您确定要退出吗?");
		zh_cn.put(5, "注意");
		zh_cn.put(6, "无法获取商品数据，请稍后重试");
		zh_cn.put(7, "分享成功！");
		zh_cn.put(8, "退出");
		zh_cn.put(9, "您确定要退出吗？");
		zh_cn.put(10, "确定");
		zh_cn.put(11, "暂不");
		zh_cn.put(12, "分享失败");
		zh_cn.put(13, "使用其他账户登录");
		zh_cn.put(14, "确定删除该用户？");
		sLanguageMap.put("zh-cn", zh_cn);

		SparseArray<String> sg_chinese = new SparseArray<String>();
		sg_chinese.put(1, "您确定要关闭充值页面吗?");
		sg_chinese.put(2, "确定");
		sg_chinese.put(3, "取消");
		sg_chinese.put(4, "您确定要退出吗?");
		sg_chinese.put(5, "友情提示");
		sg_chinese.put(6, "获取商品数据失败,稍后再试!");
		sg_chinese.put(7, "分享成功！");
		sg_chinese.put(8, "退出");
		sg_chinese.put(9, "是否退出?");
		sg_chinese.put(10, "是");
		sg_chinese.put(11, "否");
		sg_chinese.put(12, "分享失败");
		sg_chinese.put(13, "其他账号登录");
		sg_chinese.put(14, "是否删除");
		sLanguageMap.put("zh-sg", sg_chinese);

		SparseArray<String> vi_vietnam = new SparseArray<String>();
		vi_vietnam.put(1, "Bạn xác định đóng trang này");
		vi_vietnam.put(2, "Ok");
		vi_vietnam.put(3, "Huỷ");
		vi_vietnam.put(4, "Bạn xác định thoát chứ");
		vi_vietnam.put(5, "Nhắc hữu tình");
		vi_vietnam.put(6, "Nhận tham số thương phẩm thất bại, vui lòng thử lại");
		vi_vietnam.put(7, "Chia sẻ thành công!");
		vi_vietnam.put(8, "Thoát");
		vi_vietnam.put(9, "Thoát chứ?");
		vi_vietnam.put(10, "Có");
		vi_vietnam.put(11, "Không");
		vi_vietnam.put(12, "Chia sẻ thất bại");
		vi_vietnam.put(13, "Đăng nhập tài khoản khác");
		vi_vietnam.put(14, "Huỷ chứ");
		sLanguageMap.put("vi", vi_vietnam);

		SparseArray<String> th_thailand = new SparseArray<String>();
		th_thailand.put(1, "คุณยืนยันจะปิดหน้าเติมเงินไหม?");
		th_thailand.put(2, "ยืนยัน");
		th_thailand.put(3, "ยกเลิก");
		th_thailand.put(4, "คุณยืนยันว่าออกใช่ไหม");
		th_thailand.put(5, "แจ้งเตือน");
		th_thailand.put(6, "รับข้อมูลสินค้าล้มเหลว กรุณาลองใหม่อีกครั้ง!");
		th_thailand.put(7, "แชร์สำเร็จ!");
		th_thailand.put(8, "ออก");
		th_thailand.put(9, "ออกหรือไม่");
		th_thailand.put(10, "ใช่");
		th_thailand.put(11, "ไม่");
		th_thailand.put(12, "แชร์ล้มเหลว");
		th_thailand.put(13, "ล็อกอินบัญชีอื่น");
		th_thailand.put(14, "ลบหรือไม่?");
		sLanguageMap.put("th", th_thailand);

		SparseArray<String> ko_KR = new SparseArray<String>();
		ko_KR.put(1, "충전 화면을 종료하시겠습니까?");
		ko_KR.put(2, "확인");
		ko_KR.put(3, "취소");
		ko_KR.put(4, "화면을 닫으시겠습니가?");
		ko_KR.put(5, "주의");
		ko_KR.put(6, "상품 데이터를 받아올 수 없습니다. 다시 시도해주세요.");
		ko_KR.put(7, "공유 성공!");
		ko_KR.put(8, "닫기");
		ko_KR.put(9, "닫으시겠습니까?");
		ko_KR.put(10, "확인");
		ko_KR.put(11, "취소");
		ko_KR.put(12, "공유 실패");
		ko_KR.put(13, "다른 계정으로 로그인");
		ko_KR.put(14, "해당 유저를 삭제하시겠습니까?");

		sLanguageMap.put("ko-KR", ko_KR);

		SparseArray<String> ja_JP = new SparseArray<String>();
		ja_JP.put(1, "チャージ画面を閉じますか？");
		ja_JP.put(2, "OK");
		ja_JP.put(3, "キャンセル");
		ja_JP.put(4, "画面を閉じますか？");
		ja_JP.put(5, "注意");
		ja_JP.put(6, "商品データを読み込めませんでした。\nしばらく経ってから再試行してください");
		ja_JP.put(7, "シェアしました");
		ja_JP.put(8, "退出");
		ja_JP.put(9, "退出しますか？");
		ja_JP.put(10, "OK");
		ja_JP.put(11, "あとで");
		ja_JP.put(12, "シェア失敗");
		ja_JP.put(13, "他のアカウントでログインする");
		ja_JP.put(14, "このユーザーを削除しますか？");
		sLanguageMap.put("ja-JP", ja_JP);

		SparseArray<String> us_english = new SparseArray<String>();
		us_english.put(1, "Are you sure you wish to close the recharge page?");
		us_english.put(2, "Sure");
		us_english.put(3, "Cancel");
		us_english.put(4, "Are you sure you wish to leave?");
		us_english.put(5, "Notice");
		us_english.put(6, "Failed to read item data, please try it again later!");
		us_english.put(7, "Shared!");
		us_english.put(8, "Leave");
		us_english.put(9, "Leave?");
		us_english.put(10, "YES");
		us_english.put(11, "NO");
		us_english.put(12, "Failed to share");
		us_english.put(13, "Use other accounts to login");
		us_english.put(14, "Are you sure you want to delete this user ?");

		// English is stored under "en", which is the tag getLanguage returns for anything it does
		// not recognize.
		sLanguageMap.put("en", us_english);
	}

	/**
	 * Matches exact strings with equals, so case matters: "ko-KR" is accepted but "ko-kr" falls
	 * back to "en". A null tag also falls back, because the constant is the receiver of equals.
	 */
	private static String getLanguage(String language) {
		String languageDefalut = "en";

		Log.i(TAG, "language = " + language);
		if ("zh-tw".equals(language) 
			|| "zh-cn".equals(language) 
			|| "ko-KR".equals(language) 
			|| "ja-JP".equals(language) 
			|| "zh-sg".equals(language) 
			|| "vi".equals(language) 
			|| "th".equals(language)) {
			return language;
		} else {
			return languageDefalut;
		}
	}

	/**
	 * For example, getString(ctx, "fr", 7) becomes "en" and returns "Shared!". An id with no
	 * entry, such as 99, returns the default "" instead of null. The context argument plays no
	 * part in the lookup.
	 */
	public static String getString(Context context, String lanague, int id) {
		lanague = getLanguage(lanague);
		return sLanguageMap.get(lanague).get(id, "");
	}
}
