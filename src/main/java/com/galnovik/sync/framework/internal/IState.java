/*
 * Defines the contract for one state-machine state: a name, entry and exit hooks, and message
 * handling that reports HANDLED or NOT_HANDLED.
 */
package com.galnovik.sync.framework.internal;

import android.os.Message;

/**
 * 状态机状态接口
 * 
 */
public interface IState {

	public static final boolean HANDLED = true;
	public static final boolean NOT_HANDLED = !IState.HANDLED;

	/**
	 * 返回状态名称
	 * 
	 * @return String
	 */
	String getName();

	/**
	 * 进入次状态时执数的命令
	 */
	void enter();

	/**
	 * 在退出此状态前执行的命令
	 */
	void exit();

	/**
	 * 当前状态的命令执行监听器
	 * 
	 * @param msg
	 * @return 如果处理该命令则返回true
	 */
	boolean processMessage(Message msg);

}
