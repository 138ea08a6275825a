/*
 * Stores a flag and three strings through setters; the flag starts false and the strings null, and
 * the class declares no getters.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Settings values read by XmlMessage2.
 */
public class SettingsInfo {

	private boolean flag;

	private String firstValue;

	private String secondValue;

	private String thirdValue;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}
}
