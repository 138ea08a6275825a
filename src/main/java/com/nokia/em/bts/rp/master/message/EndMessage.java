package com.nokia.em.bts.rp.master.message;

/**
 * Hands its sequence number to EmptyMessage unchanged and adds no members.
 */
public class EndMessage extends EmptyMessage {

	public EndMessage(int sequence) {
		super(sequence);
	}
}
