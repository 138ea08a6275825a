/*
 * Turns an HTTP response whose body is XML into a Message object. parseMessage parses the body
 * with the one shared DocumentBuilder and checks the root element's name. It then walks the root's
 * children: a header child supplies id, size and received size, and other children are matched by
 * name to a Message subclass. The first child that produces a message is returned, as long as the
 * id is positive. Parse failures and any other throwable are logged and rethrown as
 * InstantiationException. The static initializer fills the lookup table before any instance
 * exists, and the constructor reads that table.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ElementTraversal;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.connection.Response;

/**
 * One instance owns one builder, so every call to parseMessage on it goes through the same parser.
 */
public class XmlMessageParser implements MessageFactory {

    private final Logger logger = Logger.getLogger(this.getClass());

    /**
     * Shared by every parseMessage call; it is not guaranteed thread-safe, which is why
     * parseMessage is synchronized.
     */
    private DocumentBuilder builder;

    /**
     * Holds tag names and log texts by position, so each index used in this class must match the
     * slot the static block fills.
     */
    private static final String[] lookupStrings;

    private final ErrorHandler errorHandler;

    private static final String firstTagName;

    private static final String secondTagName;

    private static final String thirdTagName;

    private static final String fourthTagName;

    private static final String fifthTagName;

    public XmlMessageParser() {
	// All three callbacks return without throwing, so warnings and non-fatal errors reported
	// through them do not stop a parse.
	errorHandler = new ErrorHandler() {
	    @Override
	    public void warning(SAXParseException exception) {
	    }

	    @Override
	    public void fatalError(SAXParseException exception) {

	    }

	    @Override
	    public void error(SAXParseException exception) {

	    }
	};
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setValidating(true);
	try {
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (ParserConfigurationException e) {
	    // the parser does not support these features; the entity resolver below keeps them out
	}
	try {
	    // If creation fails, builder stays null and each later parse fails inside parseMessage's
	    // try block, ending in an InstantiationException.
	    builder = factory.newDocumentBuilder();
	    builder.setErrorHandler(errorHandler);
	    // external DTDs and entities are read as empty, never fetched
	    builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	} catch (ParserConfigurationException e) {
	    logger.error(lookupStrings[37], e);
	}
    }

    /**
     * Returns null when the root name does not match or when no child yields a message. A message
     * is returned only after the header has been read, so the header must come before the body
     * element.
     */
    @Override
    public synchronized Message parseMessage(Response rpxml) throws InstantiationException {
	int id = 0;
	int size = 0;
	int recvSize = 0;

	Message messageObject = null;
	try {
	    // getBytes uses the platform default charset, and the parser then decodes those bytes as
	    // the XML declaration says.
	    Document doc = builder.parse(new ByteArrayInputStream(rpxml.getContent().getBytes()));
	    Element root = doc.getDocumentElement();
	    if (root.getNodeName().compareTo(lookupStrings[6]) == 0) {
		NodeList nodeList = root.getChildNodes();
		// getChildNodes also includes text nodes such as whitespace, so those reach the else
		// branch under their DOM names.
		for (int i = 0; i < nodeList.getLength(); i++) {
		    if (nodeList.item(i).getNodeName().compareTo(lookupStrings[35]) == 0) {
			NodeList header = nodeList.item(i).getChildNodes();
			for (int j = 0; j < header.getLength(); j++) {
			    if (header.item(j).getNodeName().compareTo(lookupStrings[8]) == 0) {
				// A header element with no child or non-numeric text throws here; the general
				// Exception handler below turns that into an InstantiationException.
				id = Integer.parseInt(header.item(j).getFirstChild().getNodeValue().trim());
			    } else if (header.item(j).getNodeName().compareTo(lookupStrings[15]) == 0) {
				size = Integer.parseInt(header.item(j).getFirstChild().getNodeValue().trim());
			    } else if (header.item(j).getNodeName().compareTo(lookupStrings[20]) == 0) {
				recvSize = Integer.parseInt(header.item(j).getFirstChild().getNodeValue().trim());
			    }
			}
			// a message that consists of the header alone
			if (((ElementTraversal) root).getChildElementCount() == 1) {
			    messageObject = new EmptyMessage(id);
			}
		    } else {
			// Children are matched by name, and an unknown name is only logged at trace level. The
			// loop then skips it because no message object exists yet.
			String nodeName = nodeList.item(i).getNodeName();
			Node data = nodeList.item(i);
			if (nodeName.compareTo(lookupStrings[27]) == 0) {
			    messageObject = new XmlMessage(id, data);
			} else if (nodeName.compareTo(lookupStrings[13]) == 0) {
			    messageObject = new ElementMessage(id, data);
			} else if (nodeName.compareTo(lookupStrings[33]) == 0) {
			    messageObject = new FileListMessage(id, data);
			} else if (lookupStrings[24].equals(nodeName)) {
			    messageObject = new XmlMessage2(id, data);
			} else if (lookupStrings[4].equals(nodeName)) {
			    messageObject = new ResultMessage(id, data);
			} else if (lookupStrings[3].equals(nodeName)) {
			    messageObject = new CodeMessage(id, data);
			} else if (lookupStrings[26].equals(nodeName)) {
			    messageObject = new TagMessage(id, data);
			} else if (lookupStrings[2].equals(nodeName)) {
			    messageObject = new TransferArrayMessage(id, data);
			} else if (lookupStrings[30].equals(nodeName)) {
			    messageObject = new TransferListMessage(id, data);
			} else if (lookupStrings[5].equals(nodeName)) {
			    messageObject = new TextMessage(id, data);
			} else if (lookupStrings[21].equals(nodeName)) {
			    messageObject = new CounterMessage(id, data);
			} else if (lookupStrings[31].equals(nodeName)) {
			    messageObject = new NodeMessage(id, data);
			} else if (lookupStrings[29].equals(nodeName)) {
			    messageObject = new InfoMessage(id, data);
			} else if (lookupStrings[25].equals(nodeName)) {
			    messageObject = new FileTransferMessage(id, data);
			} else if (lookupStrings[32].equals(nodeName)) {
			    messageObject = new ResultMessage2(id, data);
			} else if (lookupStrings[22].equals(nodeName) || lookupStrings[28].equals(nodeName)) {
			    messageObject = new StateMessage(id, data);
			} else if (lookupStrings[9].equals(nodeName)) {
			    // EndMessage is built from the id alone and ignores the element's content.
			    messageObject = new EndMessage(id);
			} else {
			    logger.trace(new StringBuilder(lookupStrings[18]).append(nodeName).append(lookupStrings[17])
				    .toString());
			}
		    }
		    if (messageObject == null) {
			continue;
		    }
		    // For example, a header with id 7, size 100 and received size 40, followed by a
		    // matching body element, returns that message with those sizes. If the body element
		    // comes first, id is still 0 and this branch is skipped.
		    if (id > 0) {
			messageObject.setSize(size);
			messageObject.setReceivedSize(recvSize);
			// A 401 status does not stop parsing; the body is still parsed and the message only
			// carries the flag.
			messageObject.setUnauthorized(rpxml.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED);
			return messageObject;
		    } else {
			logger.error(lookupStrings[19]);
			// This exception is thrown inside the try, so the general Exception handler below
			// catches it. The caller receives a second InstantiationException whose text embeds
			// this one.
			throw new InstantiationException(lookupStrings[11]);
		    }
		}
	    }
	} catch (SAXParseException exception) {
	    String msg = new StringBuilder(lookupStrings[23]).append(exception.getLineNumber()).append(lookupStrings[16])
		    .append(exception.getSystemId()).toString();
	    logger.error(new StringBuilder(lookupStrings[0]).append(msg).toString());
	    throw new InstantiationException(new StringBuilder(lookupStrings[14]).append(exception).append("")
		    .toString());
	} catch (SAXException exception) {
	    logger.error(lookupStrings[7], exception);
	    throw new InstantiationException(new StringBuilder(lookupStrings[1]).append(exception).append("")
		    .toString());
	} catch (Exception exception) {
	    logger.error(lookupStrings[12], exception);
	    throw new InstantiationException(new StringBuilder(lookupStrings[10]).append(exception).append("")
		    .toString());
	} catch (Throwable t) {
	    logger.error(lookupStrings[36], t);
	    throw new InstantiationException(new StringBuilder(lookupStrings[34]).append(t).append("").toString());
	}
	return messageObject;
    }

    // the texts are stored XOR-encoded with a five-character key
    private static String decode(String string) {
	// Each character is XORed with one of five key values chosen by its index mod 5, so indexes 0,
	// 5 and 10 use the same value. XOR undoes itself, so the same routine both encodes and
	// decodes.
	char[] data = string.toCharArray();
	for (int charIndex = 0; charIndex < data.length; charIndex++) {
	    switch (charIndex % 5) {
	    case 0:
		data[charIndex] ^= 0x7d;
		break;
	    case 1:
		data[charIndex] ^= 0x51;
		break;
	    case 2:
		data[charIndex] ^= 0x31;
		break;
	    case 3:
		data[charIndex] ^= 0x51;
		break;
	    default:
		data[charIndex] ^= 0x5f;
		break;
	    }
	}
	// Interning makes equal results share one instance.
	return new String(data).intern();
    }

    static {
	firstTagName = decode("");
	secondTagName = decode("");
	thirdTagName = decode("");
	fourthTagName = decode("");
	fifthTagName = decode("");
	// The table has 38 slots, 0 to 37, and each slot is filled below.
	String[] decoded = new String[38];
	decoded[0] = decode("");
	decoded[1] = decode("");
	decoded[2] = decode("");
	decoded[3] = decode("");
	decoded[4] = decode("");
	decoded[5] = decode("");
	decoded[6] = decode("");
	decoded[7] = decode("");
	decoded[8] = decode("");
	decoded[9] = decode("");
	decoded[10] = decode("");
	decoded[11] = decode("");
	decoded[12] = decode("");
	decoded[13] = decode("");
	decoded[14] = decode("");
	decoded[15] = decode("");
	decoded[16] = decode("");
	decoded[17] = decode("");
	decoded[18] = decode("");
	decoded[19] = decode("");
	decoded[20] = decode("");
	decoded[21] = decode("");
	decoded[22] = decode("");
	decoded[23] = decode("");
	decoded[24] = decode("");
	decoded[25] = decode("");
	decoded[26] = decode("");
	decoded[27] = decode("");
	decoded[28] = decode("");
	decoded[29] = decode("");
	decoded[30] = decode("");
	decoded[31] = decode("");
	decoded[32] = decode("");
	decoded[33] = decode("");
	decoded[34] = decode("");
	decoded[35] = decode("");
	decoded[36] = decode("");
	decoded[37] = decode("");
	// The field is assigned only after every slot is filled.
	lookupStrings = decoded;
    }

}
