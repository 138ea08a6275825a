/*
 * Stores four strings, each written only through its own setter; all start null, and the class
 * declares no getters.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Parameter values read by XmlMessage2.
 */
public class ParameterInfo {

	private String firstValue;

	private String secondValue;

	private String thirdValue;

	private String fourthValue;

	/**
	 * Each setter overwrites its slot, null included.
	 */
	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public void setFourthValue(String fourthValue) {
		this.fourthValue = fourthValue;
	}
}
