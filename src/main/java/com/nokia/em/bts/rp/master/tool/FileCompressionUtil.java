/*
 * Converts between XML text and DOM with the JDK's default parser and transformer factories,
 * creating fresh ones on every call. Parsing returns the root element of the new document, and
 * writing serializes any node. Each wraps any failure in an unchecked exception:
 * IllegalArgumentException when parsing and IllegalStateException when writing.
 */
package com.nokia.em.bts.rp.master.tool;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Turns XML text into a DOM tree and back.
 */
public final class FileCompressionUtil {

    private FileCompressionUtil() {
    }

    /**
     * @return The root element of the XML text
     */
    public static Element parseXmlString(String xml) {
        try {
            // Malformed text, such as "<message><header>", fails here and surfaces as
            // IllegalArgumentException.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return The node as XML text, without an XML declaration
     */
    public static String nodeToString(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this, the output would begin with an XML declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
