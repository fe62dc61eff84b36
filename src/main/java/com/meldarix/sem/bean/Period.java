/*
 * Holds two Date fields and two strings. Keeps one static current period that setCurQj replaces
 * and getCurQj returns as is.
 */
package com.meldarix.sem.bean;

import java.util.Date;

public class Period {

	private static Period currentPeriod;

	public Date 开始日期, 结束日期;
	public String 代码, 名称;

	public static Period getCurQj() {
		return currentPeriod;
	}

	public static void setCurQj(Period nextperiod) {
		currentPeriod = nextperiod;

	}

}
