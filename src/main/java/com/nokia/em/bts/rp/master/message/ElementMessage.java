/*
 * Reads the fields of an alarm from a DOM element by looking up its direct element children by
 * name each time a getter runs; only the description is copied out, once, in the constructor.
 * Numbers, texts, maps, the identity and the item list each have a reader, and all of them are
 * built on child, which takes the first matching child, and children, which keeps element nodes
 * only.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.alarm.AlarmIdentity;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;
import com.nokia.em.bts.rp.master.tool.FileCompressionUtil;

/**
 * An alarm message of the BTS. Each value is a child element named as its
 * property; a value that is absent gives -1 for a number, an empty text, a
 * new AlarmIdentity or an empty map or list.
 */
public class ElementMessage extends NodeMessage {

	public ElementMessage(int msgType, Node node) {
		super(msgType, node);
		// The description is read here once and stored, so later edits to the node do not change
		// it, while every other getter sees them.
		setDescription(text(node, "description"));
	}

	/**
	 * Each getter walks the children again on every call. A missing child gives -1, but text that
	 * is not an int, such as "2x" or "3000000000", throws NumberFormatException.
	 */
	public int getSeverity() { return number(getNode(), "severity"); }
	public int getCellId() { return number(getNode(), "cellId"); }
	public int getSiteId() { return number(getNode(), "siteId"); }
	public int getTrxId() { return number(getNode(), "trxId"); }
	public int getChannelId() { return number(getNode(), "channelId"); }
	public String getSpecificProblem() { return text(getNode(), "specificProblem"); }
	public String getSourceName() { return text(getNode(), "sourceName"); }
	public int getEventTime() { return number(getNode(), "eventTime"); }
	public int getAckState() { return number(getNode(), "ackState"); }
	public int getRetryCount() { return number(getNode(), "retryCount"); }
	public int getCauseCode() { return number(getNode(), "causeCode"); }
	public int getFlags() { return number(getNode(), "flags"); }
	public int getLayer() { return number(getNode(), "layer"); }
	public String getTextDetail() { return text(getNode(), "textDetail"); }
	public int getSubCode() { return number(getNode(), "subCode"); }
	public String getNote() { return text(getNode(), "note"); }
	public int getCount() { return number(getNode(), "count"); }
	public int getPriority() { return number(getNode(), "priority"); }
	public Map<String, String> getParameters() { return map("parameters"); }
	public Map<String, String> getExtraParameters() { return map("extraParameters"); }

	public AlarmIdentity getIdentity() {
		AlarmIdentity identity = new AlarmIdentity();
		// A missing identity element gives null to children and so an identity with nothing set.
		// Children with other names are ignored, and a repeated name leaves the last value.
		for (Node n : children(child(getNode(), "identity"))) {
			String value = n.getTextContent().trim();
			switch (n.getNodeName()) {
			case "systemName": identity.setSystemName(value); break;
			case "moduleName": identity.setModuleName(value); break;
			case "unitName": identity.setUnitName(value); break;
			case "faultClass": identity.setFaultClass(value); break;
			case "alarmGroup": identity.setAlarmGroup(value); break;
			case "probableCauseText": identity.setProbableCauseText(value); break;
			case "severityText": identity.setSeverityText(value); break;
			case "location": identity.setLocation(value); break;
			case "objectName": identity.setObjectName(value); break;
			case "serialNumber": identity.setSerialNumber(value); break;
			default: break;
			}
		}
		return identity;
	}

	public List<AlarmItem> getItems() {
		List<AlarmItem> items = new ArrayList<AlarmItem>();
		// Every element child of items becomes one item, whatever its name. In the test XML, type
		// 1, id 2 and value 3 give AlarmItem(1, 2, 3), and a missing part gives -1.
		for (Node n : children(child(getNode(), "items"))) {
			items.add(new AlarmItem(number(n, "type"), number(n, "id"), number(n, "value")));
		}
		return items;
	}

	/**
	 * @return The message's XML as text
	 */
	public String getRawXml() {
		return FileCompressionUtil.nodeToString(getNode());
	}

	/**
	 * Keys are the child element names and values their trimmed text. A repeated name keeps the
	 * last value, and a missing container gives an empty map.
	 */
	private Map<String, String> map(String name) {
		Map<String, String> map = new HashMap<String, String>();
		for (Node n : children(child(getNode(), name))) {
			map.put(n.getNodeName(), n.getTextContent().trim());
		}
		return map;
	}

	private static int number(Node parent, String name) {
		Node n = child(parent, name);
		// Surrounding whitespace is trimmed, so " 24 " reads as 24. An element that holds -1
		// cannot be told apart from an absent one.
		return n == null ? -1 : Integer.parseInt(n.getTextContent().trim());
	}

	private static String text(Node parent, String name) {
		Node n = child(parent, name);
		return n == null ? "" : n.getTextContent().trim();
	}

	private static Node child(Node parent, String name) {
		for (Node n : children(parent)) {
			if (n.getNodeName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	private static List<Node> children(Node parent) {
		List<Node> elements = new ArrayList<Node>();
		// A null parent yields an empty list, which lets lookups under an absent container fall
		// through to the defaults.
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				elements.add(n);
			}
		}
		return elements;
	}
}
