/*
 * Message whose kind is a fixed label computed once when the class loads; both constructors pass
 * the sequence number, and optionally MessageOptions, straight up to Message.
 */
package com.nokia.em.bts.rp.master.message;

public class NamedMessage extends Message {

	private static final String label;
	// decode the XOR-obfuscated string constant
static {final String labelSource = "";final char[] labelChars = labelSource.toCharArray();int labelIndex;
// Each character is XORed with a key chosen by its index modulo 5; index 7, for instance, takes
// the case 2 key.
labelIndex=0;while(labelIndex<labelChars.length){switch(labelIndex%5){
case 0:
labelChars[labelIndex] = (char)(labelChars[labelIndex] ^ 107);
break;
case 1:
labelChars[labelIndex] = (char)(labelChars[labelIndex] ^ 28);
break;
case 2:
labelChars[labelIndex] = (char)(labelChars[labelIndex] ^ 82);
break;
case 3:
labelChars[labelIndex] = (char)(labelChars[labelIndex] ^ 99);
break;
default:
labelChars[labelIndex] = (char)(labelChars[labelIndex] ^ 53);
}labelIndex++;}label = new String(labelChars).intern();}
	public NamedMessage(int sequence) {
		super(sequence);
	}

	public NamedMessage(int sequence ,MessageOptions options) {
		super(sequence, options);
	}

	@Override
	public String getKind() {
		return label;
	}

}
