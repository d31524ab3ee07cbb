/*
 * Holds a server reply of a result code, a message and a data string, parsed from JSON when built
 * from a string.
 */
package com.dallerio.android;

import org.json.JSONObject;

/**
 * @description: 返回结果类
 */
public class DalleRioResponse {

	private static final String TAG = "DalleRioResponse";
	/**
	 * Defaults remain whenever the reply is missing or cannot be parsed.
	 */
	private int code = -1;
	private String message = "";
	private String data = "";
	
	public DalleRioResponse(){
		
	}
	
	public DalleRioResponse(String jsonstring) {
		parse(jsonstring);
	}

	private void parse(String jsonstring) {
		try {
			// Code and message are stored only after both are read, so a reply without a message
			// leaves code at -1.
			JSONObject jsonObject = DalleRioUtil.parseJson(jsonstring);
			int retcode = jsonObject.getInt("code");
			String retmsg = jsonObject.getString("message");
			
			setCode(retcode);
			setMessage(retmsg);

			// Data is read only for code 0; a zero-code reply without data keeps the empty
			// default.
			if(retcode ==0){
				data = jsonObject.getString("data");
				setResult(data);
			}
		} catch (Exception ex) {
			DalleRioUtil.logd(TAG, ":Parse Json error:"+ ex.getMessage());
		}
	}

	/**
	 * 设置操作结果码
	 * 
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String data) {
		this.data = data;
	}

	public int getCode() {
		return this.code;
	}
	
	public String getMessage() {
		return this.message;
	}

	public String getData() {
		return this.data;
	}		
}
