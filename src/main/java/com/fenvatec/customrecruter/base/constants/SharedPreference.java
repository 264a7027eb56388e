/*
 * Key strings for SharedPreferences entries, each prefixed sp_ and all distinct, so no two stored
 * settings share a key, covering account, password, token, shortcut, order origin and Bluetooth
 * MAC.
 */
package com.fenvatec.customrecruter.base.constants;

/**
 * SharedPreference常量
 */
public class SharedPreference {
	public static final String USER_INFO = "sp_userinfo";
	public static final String ACCOUNT = "sp_account";
	public static final String PASSWORD = "sp_password";
	public static final String REMEMBER_ACCOUNT = "sp_remember_account";
	public static final String SHORTCUT = "sp_shortcut";
	public static final String TOKEN = "sp_token";
	public static final String FROM = "sp_from";// 是哪个定单（子定大定）
	public static final String BLUETOOTH_MAC = "sp_bluetooth_mac";// 蓝牙mac地址
}
