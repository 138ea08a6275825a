/*
 * Holds one alarm item as three final ints set only by the constructor. equals and hashCode both
 * use all three values, so items with equal type, id and value match in hash sets and list
 * comparisons.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.Objects;

/**
 * One item of an alarm.
 */
public class AlarmItem {
	private final int type;
	private final int id;
	private final int value;

	public AlarmItem(int type, int id, int value) {
		this.type = type;
		this.id = id;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AlarmItem)) return false;
		AlarmItem item = (AlarmItem) obj;
		return type == item.type && id == item.id && value == item.value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, id, value);
	}
}
