package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Hands its type and node to NodeMessage unchanged and adds no members.
 */
public class ResultMessage2 extends NodeMessage {

	public ResultMessage2(int msgType, Node node) {
		super(msgType, node);
	}
}
