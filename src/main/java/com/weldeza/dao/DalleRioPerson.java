/*
 * Holds one saved account shown in the login center list: its type, nickname, account name,
 * password or token, and user id. Each field has a plain getter and setter with no checks.
 */
package com.weldeza.dao;

/**
 * 登录中心下拉列表中的一个账号（类型、昵称、账号、密码或token、user_id）
 */
public class DalleRioPerson {

	private String type;
	private String nick_name;
	private String name;
	private String pwd;
	private String user_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
