/*
 * Builds a message whose integer code is either given directly or derived from the document that
 * owns a DOM node. The node constructor looks up elements of one tag name across the whole owner
 * document and checks only the first one. It sets code 34 when none exists, or 37 when that
 * element's trimmed text matches an expected token, and otherwise throws InstantiationException.
 * The shared debugLevel decides whether those cases return: only at 0 does the constructor stop
 * after setting the code.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagMessage extends EmptyMessage {

	/**
	 * Set by each constructor: 34 or 37 from a parsed node, or any caller value from the int
	 * constructor.
	 */
	private int code;
	private static final String tagName;
	/**
	 * Three strings built in the static block: index 2 is the tag searched for, 0 the expected
	 * text and 1 the exception message.
	 */
	private static final String[] tokens;
	// decode the XOR-obfuscated string constants
	static {final String tagNameSource = "";final char[] tagNameChars = tagNameSource.toCharArray();int tagNameIndex;
// The tag name and all three tokens use the same five-key cycle, and each result is interned after
// its XOR pass.
tagNameIndex=0;while(tagNameIndex<tagNameChars.length){switch(tagNameIndex%5){
case 0:
tagNameChars[tagNameIndex] = (char)(tagNameChars[tagNameIndex] ^ 38);
break;
case 1:
tagNameChars[tagNameIndex] = (char)(tagNameChars[tagNameIndex] ^ 72);
break;
case 2:
tagNameChars[tagNameIndex] = (char)(tagNameChars[tagNameIndex] ^ 72);
break;
case 3:
tagNameChars[tagNameIndex] = (char)(tagNameChars[tagNameIndex] ^ 37);
break;
default:
tagNameChars[tagNameIndex] = (char)(tagNameChars[tagNameIndex] ^ 47);
}tagNameIndex++;}tagName = new String(tagNameChars).intern();final String token0Source = "";final char[] token0Chars = token0Source.toCharArray();int token0Index;
token0Index=0;while(token0Index<token0Chars.length){switch(token0Index%5){
case 0:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 38);
break;
case 1:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 72);
break;
case 2:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 72);
break;
case 3:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 37);
break;
default:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 47);
}token0Index++;}tokens = new String[3];tokens[0] = new String(token0Chars).intern();final String token1Source = "";final char[] token1Chars = token1Source.toCharArray();int token1Index;
token1Index=0;while(token1Index<token1Chars.length){switch(token1Index%5){
case 0:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 38);
break;
case 1:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 72);
break;
case 2:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 72);
break;
case 3:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 37);
break;
default:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 47);
}token1Index++;}tokens[1] = new String(token1Chars).intern();final String token2Source = "";final char[] token2Chars = token2Source.toCharArray();int token2Index;
token2Index=0;while(token2Index<token2Chars.length){switch(token2Index%5){
case 0:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 38);
break;
case 1:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 72);
break;
case 2:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 72);
break;
case 3:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 37);
break;
default:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 47);
}token2Index++;}tokens[2] = new String(token2Chars).intern();}
	public TagMessage(int sequence, Node node) throws InstantiationException {
		super(sequence);
		// getElementsByTagName searches the entire owner document, not only the subtree under
		// node, so node is used only to reach its document.
		NodeList nl = node.getOwnerDocument().getElementsByTagName(tokens[2]);
		// No such element gives code 34; with a nonzero debugLevel the method does not return here
		// and goes on to the checks below.
		if (nl.getLength() == 0) { code = 34; if (debugLevel == 0) return; }
		// Only the first matching element counts; its first child's value is trimmed, so
		// surrounding whitespace does not matter, and compareTo of 0 means the strings are equal.
		if (nl.item(0).getFirstChild() != null && nl.item(0).getFirstChild().getNodeValue().trim().compareTo(tokens[0]) == 0) {
			code = 37; if (debugLevel == 0) return;
		}
		// Reached when the element's text is absent or different, or whenever debugLevel is
		// nonzero, since then neither case above returns.
		throw new InstantiationException(tokens[1]);
	}
	
	/**
	 * Builds the message from a known code without any document lookup; the value is stored as
	 * given, with no range check.
	 */
	public TagMessage(int sequence, int code) {
		super(sequence);
		this.code = code;
	}
	
	public int getCode() { return code; }

}
