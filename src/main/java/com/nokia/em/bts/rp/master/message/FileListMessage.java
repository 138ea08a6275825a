/*
 * Turns a DOM element into a list of FileEntry objects, or wraps one given entry. The node-based
 * constructor walks only nItem's direct children. For each child with a matching name, it fills a
 * new FileEntry from that child's own child elements. getEntries returns the internal list itself
 * rather than a copy.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage extends EmptyMessage {

	private List<FileEntry> entries = new ArrayList<FileEntry>();

	private final static String[] tagNames = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	public FileListMessage(int iId, Node nItem) {
		super(iId);
		NodeList nList = nItem.getChildNodes();
		// Children with other names are skipped, so if none match, the list stays empty.
		for(int i = 0; i < nList.getLength(); i++)
			if(nList.item(i).getNodeName().compareTo(tagNames[1]) == 0) {
				FileEntry fe = new FileEntry();
				NodeList nList2 = nList.item(i).getChildNodes();
				for(int j = 0; j < nList2.getLength(); j++) {
					Node n = nList2.item(j);

					// Each field takes the trimmed text of the element's first child, and elements
					// without children are ignored. If a name repeats, its setter is called again
					// with the later value.
					if(n.getNodeName().compareTo(tagNames[3]) == 0 &&
							n.getFirstChild() != null)
						fe.setFileName(n.getFirstChild().getNodeValue().trim());

					else if(n.getNodeName().compareTo(tagNames[4]) == 0 &&
							n.getFirstChild() != null)
						fe.setSourcePath(n.getFirstChild().getNodeValue().trim());

					else if(n.getNodeName().compareTo(tagNames[2]) == 0 &&
							n.getFirstChild() != null)
						fe.setUserName(n.getFirstChild().getNodeValue().trim());

					else if(n.getNodeName().compareTo(tagNames[0]) == 0 &&
							n.getFirstChild() != null)
						fe.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
				}

				// The entry is added even when no child element matched, leaving its fields unset.
				entries.add(fe);
			}
	}

	/**
	 * Builds a one-element list without any DOM parsing.
	 */
	public FileListMessage(int iId, FileEntry fe) {
		super(iId);
		entries.add(fe);
	}

	public final List<FileEntry> getEntries() {
		return entries;
	}

	private static final String tagOne = decode("");

	private static final String tagTwo = decode("");

	private static final String tagThree = decode("");

	private static final String tagFour = decode("");

	private static final String tagFive = decode("");

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		// Uses its own five-key cycle, so its results differ from the same routine in the other
		// message classes.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
