/*
 * Turns an XML DOM into a message that carries an integer code and three info holders for
 * identity, settings and parameters. One constructor takes the code directly. The other searches
 * the node's whole owner document for element names held in tagNames. It picks the code by
 * matching the first match's text against that table, and some branches fill settings, parameters
 * or identity along the way. The tagNames table and the named constants are built once in the
 * static initializer through decode, so the constructor and the parse methods depend on that
 * table's positional order.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMessage2 extends EmptyMessage {
    /**
     * Every path through either constructor that returns normally overwrites this default.
     */
    private int message_code = -1;
    /**
     * Created eagerly so the getters always return an object; the parse methods only fill it
     * through setters, and tags that are absent leave it untouched.
     */
    private IdentityInfo identity_info = new IdentityInfo();    
    private SettingsInfo settings_info = new SettingsInfo();
    private ParameterInfo parameters_info = new ParameterInfo();

    
    public XmlMessage2 (int destinationId, int messageCode) {
        super (destinationId);
        this.message_code = messageCode;
    }
    
    /**
     * The lookups go through getOwnerDocument, so matching elements anywhere in the document
     * count, not just under node. A Document node has no owner document, so node must be a node
     * inside one.
     */
    public XmlMessage2 (int destinationId, Node node) throws Exception {
        super (destinationId);
        NodeList nodeList = node.getOwnerDocument ().getElementsByTagName (tagNames [14]);

        // With no tagNames[14] element, the code becomes 34. Settings come from the first
        // tagNames[11] element and parameters from the first tagNames[17] element, each only if
        // present, and the early return skips the version dispatch below.
        if (nodeList.getLength () == 0) {
            this.message_code = 34;
            nodeList = node.getOwnerDocument ().getElementsByTagName (tagNames [11]);

            if (nodeList.getLength () > 0) {                
                parseSettings (nodeList);
            }

            nodeList = node.getOwnerDocument ().getElementsByTagName (tagNames [17]);

            if (nodeList.getLength () > 0) {
                parseParameters (nodeList);
            }
            return;
        } 
        // Only the first tagNames[14] element is read, and it needs a first child whose node value
        // is not null (normally text), or trim fails.
        String version = nodeList.item (0).getFirstChild ().getNodeValue ().trim ();

        // compareTo returning 0 means exact, case-sensitive equality. The checks run in order, so
        // if two table entries were equal the earlier branch would win.
        if (version.compareTo (tagNames [16]) == 0) {
            this.message_code = 75;
        } else if ( version.compareTo (tagNames [25]) == 0) {
            this.message_code = 30;
        } else if ( version.compareTo (tagNames [23]) == 0 ) {
            this.message_code = 76;            
        } else if (version.compareTo (tagNames [20]) == 0 ) {
            this.message_code = 116;
            // Identity is read only for code 116. It is filled only when exactly one tagNames[24]
            // element exists, so zero or two or more leave it empty.
            nodeList = node.getOwnerDocument ().getElementsByTagName (tagNames [24]);

            if (nodeList.getLength () == 1) {                
                parseIdentity (nodeList);
            }
        } else if (version.compareTo (tagNames [18]) == 0) {
            this.message_code = 140;
            // Code 140 reads settings from tagNames[22] rather than the tagNames[11] used by the
            // code-34 path.
            nodeList = node.getOwnerDocument ().getElementsByTagName (tagNames [22]);

            if (nodeList.getLength () > 0) {                
                parseSettings (nodeList);
            }
        } else if ( version.compareTo (tagNames [13]) == 0 ||
                    version.compareTo (tagNames [21]) == 0 ) {                
            // Two different version strings map to the same code 118.
            this.message_code = 118;
        } else if ( version.compareTo (tagNames [19]) == 0) { 
            this.message_code = 141;
        } else if ( version.compareTo (tagNames [12]) == 0) { 
            this.message_code = 142;
        } else {
            // Text that matches nothing aborts construction, and the message is tagNames[15]
            // followed by the raw trimmed text.
            throw new InstantiationException (
                    tagNames [15] + version);
        }
    }

    /**
     * Callers only call this after checking that node_list is non-empty. It walks the direct
     * children of its first element, including text nodes, which match no name and are skipped. A
     * repeated child name overwrites the earlier value.
     */
    private void parseSettings (NodeList node_list) {
        NodeList nodeList = node_list.item (0).getChildNodes ();
        Node xmlNode = null;

        for (int index = 0; index < nodeList.getLength (); index++) {
            xmlNode = nodeList.item (index);

            if (tagNames [6].equals(xmlNode.getNodeName ())) {
                // A tagNames[6] element with no content leaves the flag as it was instead of
                // setting it to false.
                if ( xmlNode.hasChildNodes () == false)continue;

                // This comparison is not trimmed, unlike the other values, so whitespace around
                // the text makes the flag false.
                if (tagNames[10].equalsIgnoreCase (xmlNode.getFirstChild ().getNodeValue ()) == false) {
                    this.settings_info.setFlag (false);
                } else {
                    this.settings_info.setFlag (true);
                }
            } else if(tagNames[8].equals(xmlNode.getNodeName()) && xmlNode.hasChildNodes ()) {
                this.settings_info.setSecondValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            } else if(tagNames[9].equals(xmlNode.getNodeName()) && xmlNode.hasChildNodes ()) {
                this.settings_info.setThirdValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            } else if(tagNames[7].equals(xmlNode.getNodeName()) && xmlNode.hasChildNodes ()) {
                this.settings_info.setFirstValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            }                            
        }
    }

    /**
     * Works like parseSettings. Children named tagNames[0], [2], [3] and [1] fill the first to
     * fourth values in that order, and later duplicates win.
     */
    private void parseParameters (NodeList node_list) {
        NodeList nodeList = node_list.item (0).getChildNodes ();
        Node xmlNode= null;

        for (int index = 0; index < nodeList.getLength (); index++) {
            xmlNode = nodeList.item (index);
            
            if(tagNames[0].equals(xmlNode.getNodeName ()) && xmlNode.hasChildNodes ()) {
                this.parameters_info.setFirstValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            } else if(tagNames[2].equals(xmlNode.getNodeName ()) && xmlNode.hasChildNodes ()) {
                this.parameters_info.setSecondValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            } else if(tagNames[3].equals(xmlNode.getNodeName ()) && xmlNode.hasChildNodes ()) {
                this.parameters_info.setThirdValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
            } else if(tagNames[1].equals(xmlNode.getNodeName ()) && xmlNode.hasChildNodes ())
                this.parameters_info.setFourthValue (xmlNode.getFirstChild ().getNodeValue ().trim ());    
        }
    }

    /**
     * Unlike the other parsers, this skips children whose first child is missing or has a null
     * node value, such as an element nested first. tagNames[4] fills the first value and
     * tagNames[5] the second.
     */
    private void parseIdentity (NodeList node_list) {
        NodeList nodeList = node_list.item (0).getChildNodes ();
        Node xmlNode = null;

        for (int index = 0; index < nodeList.getLength (); index++) {
            xmlNode = nodeList.item (index);

            if (xmlNode != null &&
                xmlNode.getFirstChild () != null &&
                xmlNode.getFirstChild ().getNodeValue () != null) {

                if (xmlNode.getNodeName ().equals (tagNames [5])) {
                    this.identity_info.setSecondValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
                } else if (xmlNode.getNodeName ().equals (tagNames [4])) {
                    this.identity_info.setFirstValue (xmlNode.getFirstChild ().getNodeValue ().trim ());
                }
            }            
        }
    }

    /**
     * Each getter returns the field's own instance, so changes made by a caller are seen by every
     * later caller.
     */
    public final int getMessageCode () {return this.message_code;}

    public final SettingsInfo getSettings () {return this.settings_info;}

    public final ParameterInfo getParameters () {return this.parameters_info;}

    public IdentityInfo getIdentity () {return this.identity_info;}

    private static final String constantJ;
    private static final String constantK;
    private static final String constantL;
    private static final String constantM;
    private static final String constantN;
    private static final String constantO;
    private static final String constantP;
    private static final String constantQ;
    private static final String constantR;
    private static final String constantS;
    private static final String constantT;
    private static final String constantU;
    private static final String constantV;
    private static final String constantW;
    private static final String constantX;
    private static final String constantY;
    private static final String constantZ;
    public static final String constant0;
    public static final String constant1;
    public static final String constant2;
    public static final String constant3;
    public static final String constant4;
    public static final String constant5;
    public static final String constant6;
    public static final String constant7;
    public static final String constant8;
    public static final String constant9;
    /**
     * The code uses positions 0 to 25 of this table by number, so reordering its entries silently
     * changes which tags map to which codes.
     */
    private static final String[] tagNames;
    
    static {
        // Runs once when the class is loaded. Static methods such as decode can be called here
        // even though decode is declared further down.
        constant9 = decode ("");
        constantO = decode ("");
        constantV = decode ("");
        constantK = decode ("");
        constant4 = decode ("");
        constantJ = decode ("");
        constant3 = decode ("");
        constantY = decode ("");
        constantW = decode ("");
        constant5 = decode ("");
        constantP = decode ("");
        constantT = decode ("");
        constantU = decode ("");
        constantS = decode ("");
        constantX = decode ("");
        constantN = decode ("");
        constant8 = decode ("");
        constantR = decode ("");
        constant0 = decode ("");
        constantZ = decode ("");
        constant1 = decode ("");
        constant2 = decode ("");
        constant6 = decode ("");
        constantM = decode ("");
        constant7 = decode ("");
        constantL = decode ("");
        constantQ = decode ("");
        // Exactly 26 entries, matching the highest index 25 used by the constructor.
        tagNames = new String[] {
            decode (""), decode (""), decode (""), decode (""), decode (""),
            decode (""), decode (""), decode (""), decode (""), decode (""),
            decode (""), decode (""), decode (""), decode (""), decode (""),
            decode (""), decode (""), decode (""), decode (""), decode (""),
            decode (""), decode (""), decode (""), decode (""), decode (""),
            decode ("") };
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode (String encoded) {
        // Each char is XORed with the key chosen by its position mod 5, so positions 0, 5 and 10
        // share key 84. Because XOR undoes itself, the same routine also encodes. For example, 97
        // at position 0 becomes 97 XOR 84 = 53, and 53 XOR 84 gives 97 back.
        char[] chars = encoded.toCharArray ();

        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern makes equal decoded results share one String instance.
        return new String (chars).intern ();
    }
    
}
