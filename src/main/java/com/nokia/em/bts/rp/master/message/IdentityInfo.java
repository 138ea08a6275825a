/*
 * Stores two strings through setters; both start null, and the class declares no getters.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Identity values read by XmlMessage2.
 */
public class IdentityInfo {

	private String firstValue;

	private String secondValue;

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
}
