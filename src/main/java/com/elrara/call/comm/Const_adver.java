/*
 * Groups constant long identifiers, one per screen named in the Javadoc: welcome, recommend,
 * recharge, contacts, dial, and a second dial screen.
 */
package com.elrara.call.comm;

public class Const_adver {

	/**
	 * 欢迎
	 */
	public static final long welcome = 1411370444309L;
	/**
	 * 推荐
	 */
	public static final long recommed = 1411370486062L;
	/**
	 * 充值界面
	 */

	public static final long chongzhi = 1415182733776L;

	/**
	 * 通讯录界面
	 */

	public static final long contact = 1419662154771L;
	/**
	 * 拨号界面
	 */

	public static final long dial = 1413459685858L;
    /**
     * 新的拨号界面
     */
    public static final long dial_ = 1422503601942L;
}
