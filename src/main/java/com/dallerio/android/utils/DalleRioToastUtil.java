/*
 * Offers a blank-string test and a helper that shows a long toast.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.widget.Toast;

public class DalleRioToastUtil {
	
	/**
	 * Returns true for null, for "" and for the literal text "null". The equals calls put the
	 * constant first, so a null argument does not throw.
	 */
	public static Boolean isNUll(String str){
		if("".equals(str) || str == null || "null".equals(str)){
			return true;
		}
		return false;
	}
	public static void ShowInfo(Context con, String str){
		Toast.makeText(con, str, Toast.LENGTH_LONG).show();

	}
	
}
