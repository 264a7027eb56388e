/*
 * Three distinct int action codes, 0, 1 and 2, compared by value.
 */
package com.fenvatec.customrecruter.base.constants;

/**
 * action常量
 */
public class Action {
	public static final int HOME_ACTION_RELOGIN = 0;
	public static final int HOME_ACTION_RECRUIT = 1;
	public static final int HOME_ACTION_MONEY = 2;
}
