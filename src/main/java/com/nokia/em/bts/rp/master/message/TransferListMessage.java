/*
 * Turns the children of a DOM node into a status code and a list of file transfer entries during
 * construction. A child named tags[3] that has content sets the status from its trimmed text. A
 * child named tags[7] becomes a FileEntry, filled from its children named tags[1], tags[6],
 * tags[9] and tags[5] as source, destination, user and password. Any other child that is not a
 * text node stops construction with an InstantiationException. The static initializer builds the
 * tag names with its own five-value key sequence before any instance exists, and callers read the
 * results through getStatus and getEntries.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferListMessage extends EmptyMessage
{
    public TransferListMessage(int msgType, Node node) throws Exception {
        super(msgType);
        NodeList nodes = node.getChildNodes();
        for(int i=0;i<nodes.getLength();i++)
        {
            // The getFirstChild check protects the call to getNodeValue; a tags[3] element with no
            // content fails this test and is then checked against the later branches.
            if (nodes.item(i).getNodeName().compareTo(tags[3]) == 0 && nodes.item(i).getFirstChild() != null)
            {
                String statusString = nodes.item(i).getFirstChild().getNodeValue().trim();
                // Text equal to tags[8] gives 36, tags[0] gives 37 and tags[2] gives 1. Other text
                // leaves status as it was, and a later status child overwrites an earlier one.
                if (statusString.compareTo(tags[8]) == 0)
                {
                    status = 36;
                }
                else if (statusString.compareTo(tags[0]) == 0)
                {
                    status = 37;
                }
                else if (statusString.compareTo(tags[2]) == 0)
                {
                    status = 1;
                }
            }
            else if (nodes.item(i).getNodeName().compareTo(tags[7]) == 0)
            {
                FileEntry entry = new FileEntry();
                NodeList childs = nodes.item(i).getChildNodes();
                for(int n = 0;n<childs.getLength();n++)
                {
                    Node childNode = childs.item(n);
                    // Children with no content are skipped, so their setter is not called for this
                    // entry.
                    if(childNode.hasChildNodes())
                    {
                        if(childNode.getNodeName().compareTo(tags[1]) == 0)
                        {
                            entry.setSource(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[6]) == 0)
                        {
                            entry.setDestination(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[9]) == 0)
                        {
                            entry.setUser(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[5]) == 0)
                        {
                            entry.setPassword(childNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // The entry is added even when none of its fields matched.
                entries.add(entry);
            }
            else if(nodes.item(i).getNodeType() != Node.TEXT_NODE)
            {
                // Throwing from the constructor means no half-built message reaches the caller;
                // the exception message is tags[4].
                throw(new InstantiationException(tags[4]));
            }
        }
    }

    /**
     * @return The status
     */
    public final int getStatus()
    {
        return status;
    }

    /**
     * Gets the Entries field.
     * @return Returns the Entries.
     */
    public final List<FileEntry> getEntries() { return entries; }
    /**
     * getEntries returns this list itself rather than a copy, so callers who change it change the
     * message's own entries.
     */
    private List<FileEntry> entries = new ArrayList<FileEntry>();
    /**
     * Stays -1 when no status child with recognized text was found.
     */
    private int status = -1;
    private static final String firstConstant;
    private static final String secondConstant;
    private static final String thirdConstant;
    private static final String fourthConstant;
    private static final String fifthConstant;
    private static final String sixthConstant;
    private static final String seventhConstant;
    private static final String eighthConstant;
    private static final String ninthConstant;
    private static final String[] tags;
    static
    {
        sixthConstant = unscramble("");
        fifthConstant = unscramble("");
        seventhConstant = unscramble("");
        fourthConstant = unscramble("");
        secondConstant = unscramble("");
        firstConstant = unscramble("");
        ninthConstant = unscramble("");
        eighthConstant = unscramble("");
        thirdConstant = unscramble("");
        tags = new String[] {
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble("")
        };
    }

    /**
     * Reverses the XOR scrambling (five-value repeating key) of a stored string.
     */
    private static String unscramble(String text)
    {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            // Position 6 gives 6 % 5 = 1 and key 50; position 4 falls to the default branch and
            // uses 41.
            switch (i % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 41;
                    break;
            }
            // Applying the same key sequence twice returns the original characters, because XOR
            // with one key undoes itself.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal tag strings share one instance.
        return new String(chars).intern();
    }
}
