/*
 * Base state that only logs its name on entry and exit and reports every message as unhandled, so
 * subclasses override just the hooks they need.
 */
package com.galnovik.sync.framework.internal;

import android.os.Message;

import com.galnovik.sync.framework.Dump;

/**
 * {@link IState}实现类，用来实现状态机中某个状态的具体实现
 * 
 */
public class State implements IState {

	protected State() {
	}

	/**
	 * 进入次状态时执数的命令
	 */
	@Override
	public void enter() {
		Dump.d("fw", "Enter state:" + this.getName());
	}

	/**
	 * 在退出此状态前执行的命令
	 */
	@Override
	public void exit() {
		Dump.d("fw", "Exit state:" + this.getName());
	}

	/**
	 * 当前状态的命令执行监听器
	 * 
	 * @param msg
	 * @return 如果处理该命令则返回true
	 */
	@Override
	public boolean processMessage(Message msg) {
		return NOT_HANDLED;
	}

	/**
	 * 返回状态名称
	 * 
	 * @return String
	 */
	@Override
	public String getName() {
		String name = getClass().getName();
		// For Outer$Idle this yields Idle; with no '$', -1 plus 1 keeps the whole qualified name.
		int lastDollar = name.lastIndexOf('$');
		return name.substring(lastDollar + 1);
	}
}
