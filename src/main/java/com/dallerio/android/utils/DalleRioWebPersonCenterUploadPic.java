/*
 * Opens the device gallery to pick an image when external storage is mounted; otherwise it logs
 * the miss and shows a localized toast.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.dallerio.android.DalleRio;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 个人中心上传头像：检查存储卡后打开图库选图，结果回到 onActivityResult(REQUEST_CODE)
 */
public class DalleRioWebPersonCenterUploadPic {
	/**
	 * Callers match this in onActivityResult to recognize the gallery result, so it must not clash
	 * with other request codes used by the same activity.
	 */
	public static final int REQUEST_CODE = 0x21;

	/**
	 * When storage is mounted, context must be an Activity, because it is cast to one to start the
	 * picker for a result.
	 */
	public static void dalleRioCheckSDcard(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			DalleRioLogUtil.i("DalleRioWebPersonCenterUploadPic", "no sdcard");
			DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageHaveNoSDcard(context));
		}
	}
}
