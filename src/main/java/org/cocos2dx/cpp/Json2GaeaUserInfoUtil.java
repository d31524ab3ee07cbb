/*
 * Turns a JSON string of user fields into a GaeaUserInfo. Each recognised key is copied through
 * its setter, and keys that are absent leave their setter uncalled.
 */
package org.cocos2dx.cpp;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Json2GaeaUserInfoUtil {

    /**
     * 解析用户信息数据
     */
    public static GaeaUserInfo parseJson(String jsonString){
        // Still null when returned if the input is null or empty, or if the JSON text fails to
        // parse.
        GaeaUserInfo userInfo = null;
        //解析数据
        String value;
        // TextUtils.isEmpty treats null and "" alike, so both skip parsing.
        if(!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject dataJsonObj = new JSONObject(jsonString);
                // Fetched only after the text parses, so invalid JSON never touches the instance;
                // a later getString failure returns it partly filled.
                userInfo = GaeaUserInfo.getInstance();

                if(dataJsonObj.has("user_name")){
                    value = dataJsonObj.getString("user_name");
                    userInfo.setChannelUserName(value);
                }
                if(dataJsonObj.has("user_id")){
                    value = dataJsonObj.getString("user_id");
                    userInfo.setChannelUserId(value);
                }
                if(dataJsonObj.has("expand_user_name")){
                    value = dataJsonObj.getString("expand_user_name");
                    userInfo.setAppUserName(value);
                }
                if(dataJsonObj.has("sign")){
                    // The sign key is stored as the token.
                    value = dataJsonObj.getString("sign");
                    userInfo.setToken(value);
                }
                if(dataJsonObj.has("sex")){
                    value = dataJsonObj.getString("sex");
                    userInfo.setSex(value);
                }
                if(dataJsonObj.has("area")){
                    value = dataJsonObj.getString("area");
                    userInfo.setArea(value);
                }
                if(dataJsonObj.has("avatar")){
                    value = dataJsonObj.getString("avatar");
                    userInfo.setAvatar(value);
                }
                if(dataJsonObj.has("channelID")){
                    value = dataJsonObj.getString("channelID");
                    userInfo.setChannelID(value);
                }
                if(dataJsonObj.has("productCode")){
                    value = dataJsonObj.getString("productCode");
                    userInfo.setProductCode(value);
                }

            } catch (JSONException e) {
                // Failures are only printed; callers see them just as a null or partly filled
                // result.
                e.printStackTrace();
            }

        }

        return userInfo;
    }
}
