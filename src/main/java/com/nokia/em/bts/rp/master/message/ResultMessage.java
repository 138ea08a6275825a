/*
 * Reads a status code and optional detail text from the owner document of a DOM node. The trimmed
 * text of the first element named tagNames[4] picks the status. Detail stays empty unless the
 * branch for tagNames[3] finds it. Unknown values map to 28 instead of throwing.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage extends EmptyMessage {

	private static final String tagOne = decode("");

	private static final String tagTwo = decode("");

	private static final String tagThree = decode("");

	private static final String tagFour = decode("");

	private static final String tagFive = decode("");

	private final static String[] tagNames = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private int status;

	private String detail = "";

	public ResultMessage(int iId, Node nItem) throws Exception  {
		super(iId);
		Document d = nItem.getOwnerDocument();
		NodeList nList = d.getElementsByTagName(tagNames[4]);
		// A missing status element gives status 34 and leaves detail empty.
		if(nList.getLength() == 0) {
			status = 34;
			return;
		}
		String type;
		// An element with no children yields an empty type string, which then goes through the
		// same comparisons as any other value.
		Node nItem2 = nList.item(0).getFirstChild();
		if(nItem2 != null)
			type = nItem2.getNodeValue().trim();
		else
			type = "";

		if(type.compareTo(tagNames[0]) == 0) {
			status = 75;

		}
		else if(type.compareTo(tagNames[3]) == 0) {
			// Only this branch reads detail, from the first element named tagNames[2]. Status is
			// 138 whether or not that element exists.
			nList = d.getElementsByTagName(tagNames[2]);
			if(nList.getLength() > 0) {
				nItem2 = nList.item(0).getFirstChild();
				if(nItem2 != null)
					detail = nItem2.getNodeValue().trim();
				else
					detail = "";
			}
			status = 138;
		}
		else if(type.compareTo(tagNames[1]) == 0) {
			status = 76;
		}
		else {
			status = 28;
		}

	}

	public String getDetail() {
		return detail;
	}

	public final int getStatus() {
		return status;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
