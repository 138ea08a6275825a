/*
 * Collects file transfer entries from the children of a DOM node while the object is being
 * constructed. Each child element named tags[1] becomes one FileEntry. Its source, destination,
 * user and password come from its own children named tags[2], tags[0], tags[4] and tags[3]. The
 * static initializer fills the tag names once through unscramble, so they are ready before any
 * constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferArrayMessage extends EmptyMessage
{

    public TransferArrayMessage(int msgType, Node node) throws Exception {
        super(msgType);
        NodeList nodes = node.getChildNodes();
        for(int i=0;i<nodes.getLength();i++)
        {
            // Children with any other name, whitespace text included, are skipped without error.
            if (nodes.item(i).getNodeName().compareTo(tags[1]) == 0)
            {
                FileEntry entry = new FileEntry();
                NodeList childs = nodes.item(i).getChildNodes();
                for(int n = 0;n<childs.getLength();n++)
                {
                    Node childNode = childs.item(n);
                    // Empty children are skipped, so their setter is never called; otherwise the
                    // value is the trimmed text of the first child.
                    if(childNode.hasChildNodes())
                    {
                        if(childNode.getNodeName().compareTo(tags[2]) == 0)
                        {
                            entry.setSource(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[0]) == 0)
                        {
                            entry.setDestination(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[4]) == 0)
                        {
                            entry.setUser(childNode.getFirstChild().getNodeValue().trim());
                        }
                        else if(childNode.getNodeName().compareTo(tags[3]) == 0)
                        {
                            entry.setPassword(childNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // An entry is added even when none of its children matched, so there is one entry
                // per tags[1] element.
                entries.add(entry);
            }
        }
    }

    /**
     * Gets the entries field.
     * @return Returns the entries.
     */
    public final FileEntry[] getEntries() {
        // Builds a new array on every call, so changing it leaves the stored list untouched; with
        // no entries it has length zero.
        return entries.toArray(new FileEntry[0]); }
    
    private List<FileEntry> entries = new ArrayList<FileEntry>(1);
    private static final String firstConstant;
    private static final String secondConstant;
    private static final String thirdConstant;
    private static final String fourthConstant;
    private static final String fifthConstant;
    private static final String[] tags;
    static
    {
        fourthConstant = unscramble("");
        thirdConstant = unscramble("");
        fifthConstant = unscramble("");
        secondConstant = unscramble("");
        firstConstant = unscramble("");
        tags = new String[] {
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
            // The key repeats every five positions: position 7 gives 7 % 5 = 2 and key 100, and
            // position 9 falls to the default branch with key 94.
            switch (i % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 94;
                    break;
            }
            // XOR with the same key is its own inverse, so running the same key sequence over the
            // result again gives back the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns the canonical shared instance, so equal results from separate calls are
        // the same object.
        return new String(chars).intern();
    }
}
