/*
 * Keeps the user code in a private preferences file. commit writes it synchronously, and
 * getUserCode returns an empty string when nothing has been saved.
 */
package com.pb.stopguide;

import android.content.Context;
import android.content.SharedPreferences;

public class UserShare {

	public static void saveUserCode(Context cxt,String userCode){
		SharedPreferences sp=cxt.getSharedPreferences("usercode", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putString("putUsercode", userCode);
		ed.commit();
	}
	public static String getUserCode(Context cxt){
		SharedPreferences sp=cxt.getSharedPreferences("usercode", Context.MODE_PRIVATE);
		String codeStr=sp.getString("putUsercode", "");
		return codeStr;
	}
}
