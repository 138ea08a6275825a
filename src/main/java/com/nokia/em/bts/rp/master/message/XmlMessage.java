/*
 * Represents a message that is either built directly with a validity flag or parsed from the child
 * nodes of a DOM element. Parsing walks every direct child: elements of one expected name carry a
 * text that clears valid, replaces text and may map to an integer code, while any other child that
 * is not a text node aborts with InstantiationException. code stays -1 unless a known text is
 * found. Only after a successful parse is the description composed from the inherited name, source
 * and target. The static debugLevel shared through EmptyMessage decides whether the first or the
 * last matching comparison sets the code.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMessage extends EmptyMessage {

	/**
	 * False after parsing any child element of the expected name that has content, or when the
	 * boolean constructor is passed false; true otherwise.
	 */
	private boolean valid;
	/**
	 * -1 means no known text was recognised; parsing can set 27, 28, 29, 30, 31, 37, 125 or 68.
	 */
	private int code;
	/**
	 * Starts as tokens[0] or tokens[12] depending on the constructor and is replaced by the
	 * trimmed value of each matching child in turn.
	 */
	private String text;
	private static final String tagStart;
	private static final String tagEnd;
	private static final String tagOther;
	private static final String tagThird;
	private static final String tagFirst;
	private static final String tagSecond;
	private static final String tagFourth;
	private static final String tagRoot;
	private static final String tagLeaf;
	/**
	 * Fifteen interned strings: 14 is the child element name, 0 and 12 initial texts, 11 the
	 * exception message, 1, 6 and 8 description pieces, and the rest the texts compared in the
	 * parsing constructor.
	 */
	private static final String[] tokens;
	// decode the XOR-obfuscated string constants
	static {final String tagEndSource = "";final char[] tagEndChars = tagEndSource.toCharArray();int tagEndIndex;
// Every string in this block is produced the same way: each character of its source is XORed with
// the key of the case equal to its index modulo 5, so index 13 takes the case 3 key, and the
// result is interned.
tagEndIndex=0;while(tagEndIndex<tagEndChars.length){switch(tagEndIndex%5){
case 0:
tagEndChars[tagEndIndex] = (char)(tagEndChars[tagEndIndex] ^ 90);
break;
case 1:
tagEndChars[tagEndIndex] = (char)(tagEndChars[tagEndIndex] ^ 79);
break;
case 2:
tagEndChars[tagEndIndex] = (char)(tagEndChars[tagEndIndex] ^ 64);
break;
case 3:
tagEndChars[tagEndIndex] = (char)(tagEndChars[tagEndIndex] ^ 22);
break;
default:
tagEndChars[tagEndIndex] = (char)(tagEndChars[tagEndIndex] ^ 86);
}tagEndIndex++;}tagEnd = new String(tagEndChars).intern();final String tagOtherSource = "";final char[] tagOtherChars = tagOtherSource.toCharArray();int tagOtherIndex;
// Strings are filled in the order they appear in this block, not the order the fields are declared
// above.
tagOtherIndex=0;while(tagOtherIndex<tagOtherChars.length){switch(tagOtherIndex%5){
case 0:
tagOtherChars[tagOtherIndex] = (char)(tagOtherChars[tagOtherIndex] ^ 90);
break;
case 1:
tagOtherChars[tagOtherIndex] = (char)(tagOtherChars[tagOtherIndex] ^ 79);
break;
case 2:
tagOtherChars[tagOtherIndex] = (char)(tagOtherChars[tagOtherIndex] ^ 64);
break;
case 3:
tagOtherChars[tagOtherIndex] = (char)(tagOtherChars[tagOtherIndex] ^ 22);
break;
default:
tagOtherChars[tagOtherIndex] = (char)(tagOtherChars[tagOtherIndex] ^ 86);
}tagOtherIndex++;}tagOther = new String(tagOtherChars).intern();final String tagThirdSource = "";final char[] tagThirdChars = tagThirdSource.toCharArray();int tagThirdIndex;
tagThirdIndex=0;while(tagThirdIndex<tagThirdChars.length){switch(tagThirdIndex%5){
case 0:
tagThirdChars[tagThirdIndex] = (char)(tagThirdChars[tagThirdIndex] ^ 90);
break;
case 1:
tagThirdChars[tagThirdIndex] = (char)(tagThirdChars[tagThirdIndex] ^ 79);
break;
case 2:
tagThirdChars[tagThirdIndex] = (char)(tagThirdChars[tagThirdIndex] ^ 64);
break;
case 3:
tagThirdChars[tagThirdIndex] = (char)(tagThirdChars[tagThirdIndex] ^ 22);
break;
default:
tagThirdChars[tagThirdIndex] = (char)(tagThirdChars[tagThirdIndex] ^ 86);
}tagThirdIndex++;}tagThird = new String(tagThirdChars).intern();final String tagFirstSource = "";final char[] tagFirstChars = tagFirstSource.toCharArray();int tagFirstIndex;
tagFirstIndex=0;while(tagFirstIndex<tagFirstChars.length){switch(tagFirstIndex%5){
case 0:
tagFirstChars[tagFirstIndex] = (char)(tagFirstChars[tagFirstIndex] ^ 90);
break;
case 1:
tagFirstChars[tagFirstIndex] = (char)(tagFirstChars[tagFirstIndex] ^ 79);
break;
case 2:
tagFirstChars[tagFirstIndex] = (char)(tagFirstChars[tagFirstIndex] ^ 64);
break;
case 3:
tagFirstChars[tagFirstIndex] = (char)(tagFirstChars[tagFirstIndex] ^ 22);
break;
default:
tagFirstChars[tagFirstIndex] = (char)(tagFirstChars[tagFirstIndex] ^ 86);
}tagFirstIndex++;}tagFirst = new String(tagFirstChars).intern();final String tagLeafSource = "";final char[] tagLeafChars = tagLeafSource.toCharArray();int tagLeafIndex;
tagLeafIndex=0;while(tagLeafIndex<tagLeafChars.length){switch(tagLeafIndex%5){
case 0:
tagLeafChars[tagLeafIndex] = (char)(tagLeafChars[tagLeafIndex] ^ 90);
break;
case 1:
tagLeafChars[tagLeafIndex] = (char)(tagLeafChars[tagLeafIndex] ^ 79);
break;
case 2:
tagLeafChars[tagLeafIndex] = (char)(tagLeafChars[tagLeafIndex] ^ 64);
break;
case 3:
tagLeafChars[tagLeafIndex] = (char)(tagLeafChars[tagLeafIndex] ^ 22);
break;
default:
tagLeafChars[tagLeafIndex] = (char)(tagLeafChars[tagLeafIndex] ^ 86);
}tagLeafIndex++;}tagLeaf = new String(tagLeafChars).intern();final String tagRootSource = "";final char[] tagRootChars = tagRootSource.toCharArray();int tagRootIndex;
tagRootIndex=0;while(tagRootIndex<tagRootChars.length){switch(tagRootIndex%5){
case 0:
tagRootChars[tagRootIndex] = (char)(tagRootChars[tagRootIndex] ^ 90);
break;
case 1:
tagRootChars[tagRootIndex] = (char)(tagRootChars[tagRootIndex] ^ 79);
break;
case 2:
tagRootChars[tagRootIndex] = (char)(tagRootChars[tagRootIndex] ^ 64);
break;
case 3:
tagRootChars[tagRootIndex] = (char)(tagRootChars[tagRootIndex] ^ 22);
break;
default:
tagRootChars[tagRootIndex] = (char)(tagRootChars[tagRootIndex] ^ 86);
}tagRootIndex++;}tagRoot = new String(tagRootChars).intern();final String tagSecondSource = "";final char[] tagSecondChars = tagSecondSource.toCharArray();int tagSecondIndex;
tagSecondIndex=0;while(tagSecondIndex<tagSecondChars.length){switch(tagSecondIndex%5){
case 0:
tagSecondChars[tagSecondIndex] = (char)(tagSecondChars[tagSecondIndex] ^ 90);
break;
case 1:
tagSecondChars[tagSecondIndex] = (char)(tagSecondChars[tagSecondIndex] ^ 79);
break;
case 2:
tagSecondChars[tagSecondIndex] = (char)(tagSecondChars[tagSecondIndex] ^ 64);
break;
case 3:
tagSecondChars[tagSecondIndex] = (char)(tagSecondChars[tagSecondIndex] ^ 22);
break;
default:
tagSecondChars[tagSecondIndex] = (char)(tagSecondChars[tagSecondIndex] ^ 86);
}tagSecondIndex++;}tagSecond = new String(tagSecondChars).intern();final String tagFourthSource = "";final char[] tagFourthChars = tagFourthSource.toCharArray();int tagFourthIndex;
tagFourthIndex=0;while(tagFourthIndex<tagFourthChars.length){switch(tagFourthIndex%5){
case 0:
tagFourthChars[tagFourthIndex] = (char)(tagFourthChars[tagFourthIndex] ^ 90);
break;
case 1:
tagFourthChars[tagFourthIndex] = (char)(tagFourthChars[tagFourthIndex] ^ 79);
break;
case 2:
tagFourthChars[tagFourthIndex] = (char)(tagFourthChars[tagFourthIndex] ^ 64);
break;
case 3:
tagFourthChars[tagFourthIndex] = (char)(tagFourthChars[tagFourthIndex] ^ 22);
break;
default:
tagFourthChars[tagFourthIndex] = (char)(tagFourthChars[tagFourthIndex] ^ 86);
}tagFourthIndex++;}tagFourth = new String(tagFourthChars).intern();final String tagStartSource = "";final char[] tagStartChars = tagStartSource.toCharArray();int tagStartIndex;
tagStartIndex=0;while(tagStartIndex<tagStartChars.length){switch(tagStartIndex%5){
case 0:
tagStartChars[tagStartIndex] = (char)(tagStartChars[tagStartIndex] ^ 90);
break;
case 1:
tagStartChars[tagStartIndex] = (char)(tagStartChars[tagStartIndex] ^ 79);
break;
case 2:
tagStartChars[tagStartIndex] = (char)(tagStartChars[tagStartIndex] ^ 64);
break;
case 3:
tagStartChars[tagStartIndex] = (char)(tagStartChars[tagStartIndex] ^ 22);
break;
default:
tagStartChars[tagStartIndex] = (char)(tagStartChars[tagStartIndex] ^ 86);
}tagStartIndex++;}tagStart = new String(tagStartChars).intern();final String token0Source = "";final char[] token0Chars = token0Source.toCharArray();int token0Index;
// The tokens array is allocated with 15 slots only after token 0's characters are processed, and
// each slot is assigned right after its own loop.
token0Index=0;while(token0Index<token0Chars.length){switch(token0Index%5){
case 0:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 90);
break;
case 1:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 79);
break;
case 2:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 64);
break;
case 3:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 22);
break;
default:
token0Chars[token0Index] = (char)(token0Chars[token0Index] ^ 86);
}token0Index++;}tokens = new String[15];tokens[0] = new String(token0Chars).intern();final String token1Source = "";final char[] token1Chars = token1Source.toCharArray();int token1Index;
// Index 1 is the closing piece of the description built at the end of the parsing constructor.
token1Index=0;while(token1Index<token1Chars.length){switch(token1Index%5){
case 0:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 90);
break;
case 1:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 79);
break;
case 2:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 64);
break;
case 3:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 22);
break;
default:
token1Chars[token1Index] = (char)(token1Chars[token1Index] ^ 86);
}token1Index++;}tokens[1] = new String(token1Chars).intern();final String token2Source = "";final char[] token2Chars = token2Source.toCharArray();int token2Index;
// Index 2 is compared second in the parsing chain and maps to code 28.
token2Index=0;while(token2Index<token2Chars.length){switch(token2Index%5){
case 0:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 90);
break;
case 1:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 79);
break;
case 2:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 64);
break;
case 3:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 22);
break;
default:
token2Chars[token2Index] = (char)(token2Chars[token2Index] ^ 86);
}token2Index++;}tokens[2] = new String(token2Chars).intern();final String token3Source = "";final char[] token3Chars = token3Source.toCharArray();int token3Index;
// Index 3 is compared last and maps to code 68.
token3Index=0;while(token3Index<token3Chars.length){switch(token3Index%5){
case 0:
token3Chars[token3Index] = (char)(token3Chars[token3Index] ^ 90);
break;
case 1:
token3Chars[token3Index] = (char)(token3Chars[token3Index] ^ 79);
break;
case 2:
token3Chars[token3Index] = (char)(token3Chars[token3Index] ^ 64);
break;
case 3:
token3Chars[token3Index] = (char)(token3Chars[token3Index] ^ 22);
break;
default:
token3Chars[token3Index] = (char)(token3Chars[token3Index] ^ 86);
}token3Index++;}tokens[3] = new String(token3Chars).intern();final String token4Source = "";final char[] token4Chars = token4Source.toCharArray();int token4Index;
// Index 4 maps to code 37, the same value TagMessage uses for its matching case.
token4Index=0;while(token4Index<token4Chars.length){switch(token4Index%5){
case 0:
token4Chars[token4Index] = (char)(token4Chars[token4Index] ^ 90);
break;
case 1:
token4Chars[token4Index] = (char)(token4Chars[token4Index] ^ 79);
break;
case 2:
token4Chars[token4Index] = (char)(token4Chars[token4Index] ^ 64);
break;
case 3:
token4Chars[token4Index] = (char)(token4Chars[token4Index] ^ 22);
break;
default:
token4Chars[token4Index] = (char)(token4Chars[token4Index] ^ 86);
}token4Index++;}tokens[4] = new String(token4Chars).intern();final String token5Source = "";final char[] token5Chars = token5Source.toCharArray();int token5Index;
// Index 5 is compared first and maps to code 27.
token5Index=0;while(token5Index<token5Chars.length){switch(token5Index%5){
case 0:
token5Chars[token5Index] = (char)(token5Chars[token5Index] ^ 90);
break;
case 1:
token5Chars[token5Index] = (char)(token5Chars[token5Index] ^ 79);
break;
case 2:
token5Chars[token5Index] = (char)(token5Chars[token5Index] ^ 64);
break;
case 3:
token5Chars[token5Index] = (char)(token5Chars[token5Index] ^ 22);
break;
default:
token5Chars[token5Index] = (char)(token5Chars[token5Index] ^ 86);
}token5Index++;}tokens[5] = new String(token5Chars).intern();final String token6Source = "";final char[] token6Chars = token6Source.toCharArray();int token6Index;
// Index 6 is placed between the name and the source in the description.
token6Index=0;while(token6Index<token6Chars.length){switch(token6Index%5){
case 0:
token6Chars[token6Index] = (char)(token6Chars[token6Index] ^ 90);
break;
case 1:
token6Chars[token6Index] = (char)(token6Chars[token6Index] ^ 79);
break;
case 2:
token6Chars[token6Index] = (char)(token6Chars[token6Index] ^ 64);
break;
case 3:
token6Chars[token6Index] = (char)(token6Chars[token6Index] ^ 22);
break;
default:
token6Chars[token6Index] = (char)(token6Chars[token6Index] ^ 86);
}token6Index++;}tokens[6] = new String(token6Chars).intern();final String token7Source = "";final char[] token7Chars = token7Source.toCharArray();int token7Index;
// Index 7 maps to code 29.
token7Index=0;while(token7Index<token7Chars.length){switch(token7Index%5){
case 0:
token7Chars[token7Index] = (char)(token7Chars[token7Index] ^ 90);
break;
case 1:
token7Chars[token7Index] = (char)(token7Chars[token7Index] ^ 79);
break;
case 2:
token7Chars[token7Index] = (char)(token7Chars[token7Index] ^ 64);
break;
case 3:
token7Chars[token7Index] = (char)(token7Chars[token7Index] ^ 22);
break;
default:
token7Chars[token7Index] = (char)(token7Chars[token7Index] ^ 86);
}token7Index++;}tokens[7] = new String(token7Chars).intern();final String token8Source = "";final char[] token8Chars = token8Source.toCharArray();int token8Index;
// Index 8 is placed between the source and the target in the description.
token8Index=0;while(token8Index<token8Chars.length){switch(token8Index%5){
case 0:
token8Chars[token8Index] = (char)(token8Chars[token8Index] ^ 90);
break;
case 1:
token8Chars[token8Index] = (char)(token8Chars[token8Index] ^ 79);
break;
case 2:
token8Chars[token8Index] = (char)(token8Chars[token8Index] ^ 64);
break;
case 3:
token8Chars[token8Index] = (char)(token8Chars[token8Index] ^ 22);
break;
default:
token8Chars[token8Index] = (char)(token8Chars[token8Index] ^ 86);
}token8Index++;}tokens[8] = new String(token8Chars).intern();final String token9Source = "";final char[] token9Chars = token9Source.toCharArray();int token9Index;
// Index 9 maps to code 125.
token9Index=0;while(token9Index<token9Chars.length){switch(token9Index%5){
case 0:
token9Chars[token9Index] = (char)(token9Chars[token9Index] ^ 90);
break;
case 1:
token9Chars[token9Index] = (char)(token9Chars[token9Index] ^ 79);
break;
case 2:
token9Chars[token9Index] = (char)(token9Chars[token9Index] ^ 64);
break;
case 3:
token9Chars[token9Index] = (char)(token9Chars[token9Index] ^ 22);
break;
default:
token9Chars[token9Index] = (char)(token9Chars[token9Index] ^ 86);
}token9Index++;}tokens[9] = new String(token9Chars).intern();final String token10Source = "";final char[] token10Chars = token10Source.toCharArray();int token10Index;
// Index 10 maps to code 30.
token10Index=0;while(token10Index<token10Chars.length){switch(token10Index%5){
case 0:
token10Chars[token10Index] = (char)(token10Chars[token10Index] ^ 90);
break;
case 1:
token10Chars[token10Index] = (char)(token10Chars[token10Index] ^ 79);
break;
case 2:
token10Chars[token10Index] = (char)(token10Chars[token10Index] ^ 64);
break;
case 3:
token10Chars[token10Index] = (char)(token10Chars[token10Index] ^ 22);
break;
default:
token10Chars[token10Index] = (char)(token10Chars[token10Index] ^ 86);
}token10Index++;}tokens[10] = new String(token10Chars).intern();final String token11Source = "";final char[] token11Chars = token11Source.toCharArray();int token11Index;
// Index 11 is the message of the exception thrown for an unexpected child node.
token11Index=0;while(token11Index<token11Chars.length){switch(token11Index%5){
case 0:
token11Chars[token11Index] = (char)(token11Chars[token11Index] ^ 90);
break;
case 1:
token11Chars[token11Index] = (char)(token11Chars[token11Index] ^ 79);
break;
case 2:
token11Chars[token11Index] = (char)(token11Chars[token11Index] ^ 64);
break;
case 3:
token11Chars[token11Index] = (char)(token11Chars[token11Index] ^ 22);
break;
default:
token11Chars[token11Index] = (char)(token11Chars[token11Index] ^ 86);
}token11Index++;}tokens[11] = new String(token11Chars).intern();final String token12Source = "";final char[] token12Chars = token12Source.toCharArray();int token12Index;
// Index 12 is the starting text of a parsed message and survives only when no matching child with
// content is seen.
token12Index=0;while(token12Index<token12Chars.length){switch(token12Index%5){
case 0:
token12Chars[token12Index] = (char)(token12Chars[token12Index] ^ 90);
break;
case 1:
token12Chars[token12Index] = (char)(token12Chars[token12Index] ^ 79);
break;
case 2:
token12Chars[token12Index] = (char)(token12Chars[token12Index] ^ 64);
break;
case 3:
token12Chars[token12Index] = (char)(token12Chars[token12Index] ^ 22);
break;
default:
token12Chars[token12Index] = (char)(token12Chars[token12Index] ^ 86);
}token12Index++;}tokens[12] = new String(token12Chars).intern();final String token13Source = "";final char[] token13Chars = token13Source.toCharArray();int token13Index;
// Index 13 maps to code 31.
token13Index=0;while(token13Index<token13Chars.length){switch(token13Index%5){
case 0:
token13Chars[token13Index] = (char)(token13Chars[token13Index] ^ 90);
break;
case 1:
token13Chars[token13Index] = (char)(token13Chars[token13Index] ^ 79);
break;
case 2:
token13Chars[token13Index] = (char)(token13Chars[token13Index] ^ 64);
break;
case 3:
token13Chars[token13Index] = (char)(token13Chars[token13Index] ^ 22);
break;
default:
token13Chars[token13Index] = (char)(token13Chars[token13Index] ^ 86);
}token13Index++;}tokens[13] = new String(token13Chars).intern();final String token14Source = "";final char[] token14Chars = token14Source.toCharArray();int token14Index;
// Index 14 is the child element name the parser looks for, compared against getNodeName.
token14Index=0;while(token14Index<token14Chars.length){switch(token14Index%5){
case 0:
token14Chars[token14Index] = (char)(token14Chars[token14Index] ^ 90);
break;
case 1:
token14Chars[token14Index] = (char)(token14Chars[token14Index] ^ 79);
break;
case 2:
token14Chars[token14Index] = (char)(token14Chars[token14Index] ^ 64);
break;
case 3:
token14Chars[token14Index] = (char)(token14Chars[token14Index] ^ 22);
break;
default:
token14Chars[token14Index] = (char)(token14Chars[token14Index] ^ 86);
}token14Index++;}tokens[14] = new String(token14Chars).intern();}
	/**
	 * Defaults to a valid message; the two-argument constructor fills the remaining fields.
	 */
	public XmlMessage(int sequence) {
		this(sequence, true);
	}

	/**
	 * Builds without parsing: code is the -1 sentinel, text the fixed tokens[0], and no
	 * description is set here.
	 */
	public XmlMessage(int sequence, boolean valid) {
		super(sequence);
		this.valid = valid;
		code = -1;
		this.text = tokens[0];
	}
	
	/**
	 * Looks only at node's direct children and, for a matching element, its first child; deeper
	 * nodes are never examined. The first unexpected child throws, so no object is returned for
	 * such input.
	 */
	public XmlMessage(int sequence, Node node) throws Exception {
		super(sequence);
		// Both fields are reset before the loop, so a node with no matching child yields valid
		// true and code -1.
		valid = true; code = -1;
		text = tokens[12];
		NodeList children = node.getChildNodes();
		// Children are visited in document order; with several matching elements the last one sets
		// text, while code keeps the last recognised value, even if a later text matches nothing.
		for (int i = 0; i < children.getLength(); i++) {
			// A matching element with no child fails the second test and falls through to the
			// node-type check below, where, being an element, it throws.
			if (0 == children.item(i).getNodeName().compareTo(tokens[14])
					&& null != children.item(i).getFirstChild()) {
				// valid is cleared even when the text matches none of the known strings, leaving
				// code at its previous value.
				valid = false;
				// The first child's value is trimmed before comparison, so a value of "  x " is
				// compared as "x".
				text = children.item(i).getFirstChild().getNodeValue().trim();
				// with the flag cleared the first matching value decides the code
				if (0 == text.compareTo(tokens[5])) {
					// continue skips the remaining comparisons for this child and moves to the
					// next one; when debugLevel is nonzero every comparison runs and each later
					// match overwrites code.
					code = 27; if (debugLevel == 0) continue;
				}
				if (0 == text.compareTo(tokens[2])) {
					code = 28; if (debugLevel == 0) continue;
				}
				// Example: a single matching child whose trimmed text equals tokens[7] leaves
				// valid false, code 29 and text set to that value.
				if (0 == text.compareTo(tokens[7])) {
					code = 29; if (debugLevel == 0) continue;
				}
				if (0 == text.compareTo(tokens[10])) {
					code = 30; if (debugLevel == 0) continue;
				}
				if (0 == text.compareTo(tokens[13])) {
					code = 31; if (debugLevel == 0) continue;
				}
				if (0 == text.compareTo(tokens[4])) {
					code = 37; if (debugLevel == 0) continue;
				}
				if (0 == text.compareTo(tokens[9])) {
					code = 125; if (debugLevel == 0) continue;
				}
				// The final comparison has no debugLevel test because the continue below follows
				// it in every case.
				if (0 == text.compareTo(tokens[3])) {
					code = 68;
				}
				// Matching children never reach the node-type check, whether or not their text was
				// recognised.
				continue;
			}
			// Text nodes, such as whitespace between elements, are skipped; comments, processing
			// instructions and elements of any other name all throw.
			if (Node.TEXT_NODE != children.item(i).getNodeType()) {
				throw new InstantiationException(tokens[11]);
			}
		}
		
		// Runs only when every child passed; name, source and target come from the inherited
		// getters and are joined as name, tokens[6], source, tokens[8], target, tokens[1].
		setDescription(getName() + tokens[6] +
				getSource() + tokens[8] + getTarget() + tokens[1]);
	}

	/**
	 * The accessors are final, so subclasses cannot change what the stored state reports.
	 */
	public final boolean isValid() { return valid; }
	public final int getCode() { return code; }
	public final String getText() { return text; }

}
