/*
 * Holds ten descriptive strings that identify an alarm, such as its system, module, unit, fault
 * class and location. The full constructor stores them as given, and the no-arg constructor fills
 * them from TAGS, which are decoded once when the class loads. Alarm.equals and Alarm.hashCode
 * read only unitName, faultClass and location from it.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmIdentity {
	private String systemName;
	private String moduleName;
	private String unitName;
	private String faultClass;
	private String alarmGroup;
	private String probableCauseText;
	private String severityText;
	private String location;
	private String objectName;
	private String serialNumber;
	
	/**
	 * Ten default values, decoded at class load and passed to the full constructor by the no-arg
	 * constructor in a fixed order.
	 */
	private static final String[] TAGS;

	static {
		TAGS = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * Decodes a string constant by XOR with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// Same scheme as in Alarm but with a different key. For example, index 6 gives 6 % 5 =
			// 1, so that character is XORed with 44.
			switch (index % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Stores each argument as given, and none is checked, so any of them may be null.
	 */
	public AlarmIdentity (String systemName, String moduleName, String unitName, String faultClass,
			String alarmGroup, String probableCauseText, String severityText, String location,
			String objectName, String serialNumber) {
		this.systemName = systemName;
		this.moduleName = moduleName;
		this.unitName = unitName;
		this.faultClass = faultClass;
		this.alarmGroup = alarmGroup;
		this.severityText = severityText;
		this.location = location;
		this.objectName = objectName;
		this.probableCauseText = probableCauseText;
		this.serialNumber = serialNumber;
	}

	public AlarmIdentity () {
		// The array positions don't follow parameter order. For example, systemName takes TAGS[6]
		// and serialNumber takes TAGS[1].
		this (TAGS[6], TAGS[0], TAGS[3], TAGS[2], TAGS[5], TAGS[7], TAGS[4], TAGS[8], TAGS[9], TAGS[1]);
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getFaultClass() {
		return faultClass;
	}

	public void setFaultClass(String faultClass) {
		this.faultClass = faultClass;
	}

	public String getAlarmGroup() {
		return alarmGroup;
	}

	public void setAlarmGroup(String alarmGroup) {
		this.alarmGroup = alarmGroup;
	}

	public String getSeverityText() {
		return severityText;
	}

	public void setSeverityText(String severityText) {
		this.severityText = severityText;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getProbableCauseText() {
		return probableCauseText;
	}

	public void setProbableCauseText(String probableCauseText) {
		this.probableCauseText = probableCauseText;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
