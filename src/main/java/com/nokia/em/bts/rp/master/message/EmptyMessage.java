/*
 * Minimal Message with a constant kind; its static debugLevel is read by subclasses.
 */
package com.nokia.em.bts.rp.master.message;

public class EmptyMessage extends Message {
	
	public static int debugLevel;

	public EmptyMessage(int sequence) {
		super(sequence);
	}

	@Override
	protected String getKind() {
		return "";
	}

}
