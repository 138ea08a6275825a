package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Hands its type and node to NodeMessage unchanged and adds no members.
 */
public class CounterMessage extends NodeMessage {

	public CounterMessage(int msgType, Node node) {
		super(msgType, node);
	}
}
