/*
 * Extracts the raw text of the first element with a given tag name in a node's owner document.
 * text stays null when the tag is missing, which logs tagNames[0] as an error, or when the element
 * has no children.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextMessage extends EmptyMessage {

	private static final String textTag = decode("");

	private static final String[] tagNames = {
		decode(""),
		decode("")
	};

	private String text;

	public TextMessage(int iId, Node nItem) {
		super(iId);
		NodeList s = nItem.getOwnerDocument().getElementsByTagName(tagNames[1]);
		if(s.getLength() == 0) {
			Logger.getLogger(this.getClass()).error(tagNames[0]);
			return;
		}

		// Only the first child's value is kept, untrimmed, and any further child nodes are
		// ignored.
		if(s.item(0).getFirstChild() != null)
			text = s.item(0).getFirstChild().getNodeValue();
	}

	public String getText() {
		return text;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
