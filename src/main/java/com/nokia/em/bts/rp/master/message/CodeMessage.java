/*
 * Builds a message carrying an integer code, either passed in directly or derived from the text of
 * an element found anywhere in the owner document of a DOM node. The id always goes to
 * EmptyMessage, and getCode returns the stored value.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeMessage extends EmptyMessage {

	private static final String tagOne = decode("");

	private static final String tagTwo = decode("");

	private static final String tagThree = decode("");

	private static final String tagFour = decode("");

	private static final String[] tagNames = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private int code;

	public CodeMessage(int iId, int iCode) {
		super(iId);
		code = iCode;
	}

	/**
	 * Searches the whole owner document, not only nItem's subtree, and reads just the first match.
	 * If the tag is absent the code is 34. If the trimmed text equals one of three names the code
	 * is 65, 66 or 67. Any other text throws InstantiationException with tagNames[0] as its
	 * message.
	 */
	public CodeMessage(int iId, Node nItem) throws Exception {
		super(iId);
		code = -1;
		NodeList s = nItem.getOwnerDocument().getElementsByTagName(tagNames[2]);
		if(s.getLength() == 0) {
			code = 34;
			return;
		}

		if(s.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0) {
			code = 65;
			return;
		}

		if(s.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0) {
			code = 66;
			return;
		}

		if(s.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0) {
			code = 67;
			return;
		}

		throw new InstantiationException(tagNames[0]);
	}

	public int getCode() {
		return code;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		// Each char is XORed with one of five keys chosen by index modulo 5, so indexes 0 and 5
		// share a key. Applying the same routine twice restores the input.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
