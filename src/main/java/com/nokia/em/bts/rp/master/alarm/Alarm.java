/*
 * Holds one alarm record and converts between it and the XML of the message it came from. The
 * ElementMessage constructor copies every field from the message, keeps the message's raw XML, and
 * fills the extraFields map from the children of one element of that XML. putExtraField and
 * getExtraField edit that map, and toXml writes the map back into a freshly parsed copy of the raw
 * XML. equals and hashCode compare the record's numbers and strings, its parameter maps, its item
 * list and three identity strings, but not rawXml or extraFields.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.ElementMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.FileCompressionUtil;

public class Alarm {
	public static final int STATE_ACTIVE   = 1;
	public static final int STATE_CLEARED  = 2;
	
    public static final int PRIORITY_LOW     = 3;
	
	public static final int TYPE_SYNC = 7;
	public static final int CODE_ALARM_RAISE =135;
	public static final int CODE_ALARM_CLEAR =134;
	public static final int CODE_ALARM_UPDATE = 136;
	public static final int KIND_ACK = 8;
	public static final int KIND_NACK = 9;

	public static final int COMMAND_GROUP = 101;
	public static final int COMMAND_GROUP_START = 1011;
	public static final int COMMAND_GROUP_STOP = 1012;
	public static final int COMMAND_GROUP_RESET = 1013;
	
	public static final int COMMAND_QUERY = 102;
	public static final int COMMAND_QUERY_ALL = 1021;

	public static final int COMMAND_SET = 111;
	public static final int COMMAND_SET_ALL = 112;
	
	public static final int CODE_ALARM_LIST = 133;
	
	public static final int  ROLE_OWNER = 16;
	public static final int  ROLE_MEMBER = 17;
	public static final int  ROLE_GUEST = 18;
	public static final int  ROLE_ADMIN = 19;

	public static final int  LEVEL_MINOR = 22;
	public static final int  LEVEL_MAJOR = 23;
	public static final int  LEVEL_CRITICAL = 24;
	public static final int  LEVEL_WARNING = 25;
	public static final int  LEVEL_INDETERMINATE = 26;
	
	private static final String LABEL;

	/**
	 * Length above which a description counts as long
	 */
	private static final int MIN_DESCRIPTION_LENGTH = 19;
	
	private int cellId;
	private int siteId;
	private int trxId;
	private int channelId;
	private int severity;
	private String specificProblem;
	private AlarmIdentity identity;
	private String description;
	private Map<String,String> parameters;
	private Map<String,String> extraParameters;
	private String sourceName;
	private int eventTime;
	private int ackState;
	private int retryCount;
	private int causeCode;

	private  int flags;
	
	private  int layer;
	private String textDetail;
	private  int subCode;
	private String note;
	private  int count;
	private  List<AlarmItem> items;
	
	private int priority;
	
	/**
	 * Multiplier applied once per field in hashCode.
	 */
	private static final int HASH_SEED = 29;
	/**
	 * Message XML text. It is assigned only by the ElementMessage constructor and is read by both
	 * toXml and loadExtraFields.
	 */
	private String rawXml;
	
	/**
	 * Extra fields read from the raw XML and written back into it
	 */
	private Map<String,String> extraFields;
	
	/**
	 * Filled through decode when the class loads. The no-arg constructor uses indexes 0 to 4 as
	 * default strings, toXml uses 5 and 6 as element names, and loadExtraFields uses 7.
	 */
	private static final String[] TAGS;
	 
	static {
		// Runs once at class load, before any constructor can read LABEL or TAGS.
		LABEL = decode("");
		TAGS = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * Decodes a string constant by XOR with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// Works on a copy of the characters, so the result is as long as the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends only on the position modulo 5. For example, the character at index 7
			// gives 7 % 5 = 2 and is XORed with 107, and the character at index 10 gives 0 and
			// uses 35.
			switch (index % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 31;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Counts constructions made while Message.debugEnabled is set. Every constructor reaches the
	 * full constructor, so each construction is counted once.
	 */
	public static int debugCounter;

	public Alarm () {
		// Every int field starts as -1. The strings come from TAGS, and there are fresh empty maps
		// and list plus a default AlarmIdentity. rawXml stays null and no extra fields are loaded.
		this (-1, -1, -1, -1, -1, TAGS[2], new AlarmIdentity (), TAGS[3], new HashMap (), new HashMap (),
				TAGS[0], -1, -1, -1, -1, -1, -1, TAGS[1], -1,
				TAGS[4], -1, new ArrayList<AlarmItem>(), -1);
	}

	public Alarm (int severity,int cellId,int siteId,int trxId,int channelId,String specificProblem,AlarmIdentity identity,String description,Map parameters,Map extraParameters,String sourceName,int eventTime,int ackState,int retryCount,int causeCode, int flags, int layer, String textDetail, int subCode, String note, int count, List<AlarmItem> items,
			int priority) {
		this.identity = new AlarmIdentity ();
		this.severity = severity;
		this.cellId = cellId;
		this.siteId = siteId;
		this.trxId = trxId;
		this.channelId = channelId;
		this.specificProblem = specificProblem;
		this.identity = identity;
		this.description = description;
		// The maps and the item list are stored by reference, so later changes through
		// putParameter or putExtraParameter show up in the caller's maps too.
		this.parameters = parameters;
		this.extraParameters = extraParameters;
		this.sourceName = sourceName;
		this.eventTime = eventTime;
		this.ackState = ackState;
		this.retryCount = retryCount;
		this.causeCode = causeCode;
		
		this.flags = flags;
		this.layer = layer;
		this.textDetail = textDetail;
		this.subCode = subCode;
		this.note = note;
		this.count = count;
		this.items= items;
		
		this.priority = priority;
		// Always starts empty. Only loadExtraFields or putExtraField add entries afterwards.
		this.extraFields = new HashMap<String,String>();
		if (Message.debugEnabled)
			++debugCounter;
	}
	
	/*
	 * Builds an alarm from a parsed message and loads its extra fields
	 * from the message XML
	 */
	public Alarm(ElementMessage message) {
		this(
				message.getSeverity(),
				message.getCellId(),
				message.getSiteId(),
				message.getTrxId(),
				message.getChannelId(),
				message.getSpecificProblem(), 
				message.getIdentity(),
				message.getDescription(),
				message.getParameters(),
				message.getExtraParameters(),
				message.getSourceName(),
				message.getEventTime(),
				message.getAckState (),
				message.getRetryCount(),
				message.getCauseCode(),
				message.getFlags(),
				message.getLayer(), /* layer */
				message.getTextDetail(), /* textDetail */
				message.getSubCode(), /* subcode */
				message.getNote(), /* note */
				message.getCount(), /* count */
				message.getItems(), /* List<items> */
				message.getPriority()
				);
		
		// This runs after this(...), which creates an empty extraFields map that loadExtraFields
		// then fills from the message XML.
		this.rawXml = message.getRawXml();
		loadExtraFields(rawXml);
	}
	/*
	 * Setters
	 */
	public final void setLayer(int layer) {
		this.layer = layer;
	}
	
	public final void setTextDetail(String textDetail) {
		this.textDetail = textDetail;
	}
	public final void setSubCode(int subCode) {
		this.subCode = subCode;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final void setNote(String note) {
		this.note = note;
	}
	
	public final void setItems(List<AlarmItem> items) {
		this.items= items;
	}
	
	public final void setSeverity(int severity) {
		this.severity = severity;
	}

	public final void setCellId(int cellId) {
		this.cellId = cellId;
	}
	
	public final void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public final void setTrxId(int trxId) {
		this.trxId = trxId;
	}


	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}


	public final void setSpecificProblem(String specificProblem) {
		this.specificProblem = specificProblem;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void putParameter(String key, String value) {
		// Writes into the map given at construction. If that map is null, the call throws
		// NullPointerException.
		this.parameters.put(key, value);
	}
	
	public final  void putExtraParameter(String key, String value) {
		this.extraParameters.put(key, value);
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final void setEventTime(int eventTime) {
		this.eventTime = eventTime;
	}

	
	public final void setAckState(int ackState) {
		this.ackState = ackState;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	
	public final void setCauseCode(int causeCode) {
		this.causeCode = causeCode;
	}
	
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/*
	 * Getters
	 */
	
	public final int getLayer() {
		return layer;
	}
	
	public final String getTextDetail() {
		return textDetail;
	}
	
	public final int getSubCode() {
		return subCode;
	}
	
	public final String getNote() {
		return note;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final List<AlarmItem> getItems() {
		return items;
	}
	
	public final int getSeverity() {
		return severity;
	}

	public final int getCellId() {
		return cellId;
	}
	
	public final int getSiteId() {
		return siteId;
	}

	public final int getTrxId() {
		return trxId;
	}


	public final int getChannelId() {
		return channelId;
	}


	public final String getSpecificProblem() {
		return specificProblem;
	}
	
	public final AlarmIdentity getIdentity() {
		return identity;
	}

	public final String getDescription() {
		return description;
	}

	public boolean hasLongDescription() {
		// The test is strict: a 20-character description returns true, a 19-character one returns
		// false, and null returns false.
		if(description != null &&
				description.length() > MIN_DESCRIPTION_LENGTH) {
			return true;
		}
		return false;
	}
	
	public final String getParameter(String key) {
		return this.parameters.get(key);
	}
	
	public final String getExtraParameter(String key) {
		return this.extraParameters.get(key);
	}

	public final Map<String, String> getExtraParameters() {
		// Returns the live map, so changes through it alter this alarm and its equals and
		// hashCode.
		return extraParameters;
	}

	public final String getSourceName() {
		return sourceName;
	}

	public final int getEventTime() {
		return eventTime;
	}

	
	public final int getAckState() {
		return ackState;
	}
	
	public final int getRetryCount() {
		return retryCount;
	}
	
	public final int getPriority() {
		return priority;
	}
	
	public final int getCauseCode() {
		return causeCode;
	}
	
	public final int getFlags() {
		return flags;
	}
	
	/**
	 * Assigns extra field value
	 * @param key Field name
	 * @param value Field value string
	 */
	public void putExtraField (String key, String value) {
		extraFields.put(key, value);
	}
	
	/**
	 * Gets extra field value for a specific field name
	 * @param key Field name
	 * @return Field value string
	 */
	public String getExtraField (String key) {
		return extraFields.get(key);
	}
	
	/**
	 * Writes the extra fields into the raw XML
	 * @return XML string containing new data
	 */
	public final String toXml () {
		// The XML is parsed again on every call, so the extra fields are written into a new tree
		// each time. rawXml itself is never updated.
		Element root = FileCompressionUtil.parseXmlString(rawXml);
		Document doc = root.getOwnerDocument();
				
		Node eNode = null;
		// If the container element is not found, a new one is created and appended directly under
		// the root.
		NodeList list = root.getElementsByTagName(TAGS[6]);
		if (list == null || list.getLength()==0) {
			eNode = doc.createElement(TAGS[5]);
			root.appendChild(eNode);
		}
		else {
			eNode = list.item(0);
		}

		Iterator<String> iter = extraFields.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = extraFields.get(key);
			
			Node fNode = null;
			// Each key is looked up across the whole document, not only inside the container. The
			// first match is reused, and appendChild at the end moves it under the container.
			NodeList fList = doc.getElementsByTagName(key);		
			if (fList.getLength()==0) {
				fNode = doc.createElement(key);
			}
			else {
				fNode = fList.item(0);
			}
			
			// Only the first child is removed before the new text is added. For example,
			// <k>old</k> with value "new" becomes <k>new</k>.
			if (fNode.hasChildNodes()) { 
				fNode.removeChild(fNode.getFirstChild()); 
			} 
			fNode.appendChild(doc.createTextNode(value));
			eNode.appendChild(fNode);
		}
		// The result is the serialized root, including any elements created here.
		return FileCompressionUtil.nodeToString(root);
	}

	private void loadExtraFields (String xml) {
		Element root = FileCompressionUtil.parseXmlString(xml);
		
		Node aNode = null;
		int i = 0;
		// If this element is absent, the method returns and extraFields stays empty. Otherwise
		// only its first occurrence is read.
		NodeList eList = root.getElementsByTagName(TAGS[7]);
		if (eList == null || eList.getLength() == 0) {
			return;
		}
		// i is still 0 here, so this takes the first match. The loop then reuses i as the child
		// index.
		NodeList aList = eList.item(i).getChildNodes();
		
		while (i < aList.getLength()) {
			aNode = aList.item(i);
			// A child is kept only if its first child has a node value, which is the case for a
			// text child. Element-only children and bare text nodes are skipped. For example, <a>
			// 5 </a> stores "a" mapped to "5", and a repeated name keeps the last value.
			if (aNode.getFirstChild() != null && aNode.getFirstChild().getNodeValue() != null)
				putExtraField (aNode.getNodeName(), aNode.getFirstChild().getNodeValue().trim());
			i++;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Each string and map field counts as equal when both sides are null, or when this side's
		// equals accepts the other. The int fields must match exactly.
		if (this == obj) return true;
		if (!(obj instanceof Alarm)) return false;
		Alarm alarm = (Alarm) obj;
		if (this.siteId != alarm.siteId) return false;
		if (this.layer != alarm.layer) return false;
		if (this.textDetail != null && !this.textDetail.equals(alarm.textDetail)) return false;
		if (this.textDetail == null && alarm.textDetail != null) return false;
		if (this.subCode != alarm.subCode) return false;
		if (this.note != null && !this.note.equals (alarm.note)) return false;
		if (this.note == null && alarm.note != null) return false;
		if (this.count != alarm.count) return false;
		if (this.cellId != alarm.cellId) return false;
		if (this.causeCode != alarm.causeCode) return false;
		if (this.eventTime != alarm.eventTime) return false;
		if (this.severity != alarm.severity) return false;
		if (this.priority != alarm.priority) return false;
		if (this.trxId != alarm.trxId) return false;
		if (this.ackState != alarm.ackState) return false;
		if (this.retryCount != alarm.retryCount) return false;
		if (this.channelId != alarm.channelId) return false;
		if (this.specificProblem != null && !this.specificProblem.equals (alarm.specificProblem)) return false;
		if (this.specificProblem == null && alarm.specificProblem != null) return false;
		if (this.description != null && !this.description.equals (alarm.description)) return false;
		if (this.description == null && alarm.description != null) return false;
		if (this.parameters != null && !this.parameters.equals (alarm.parameters)) return false;
		if (this.parameters == null && alarm.parameters != null) return false;
		if (this.extraParameters != null && !this.extraParameters.equals (alarm.extraParameters)) return false;
		if (this.extraParameters == null && alarm.extraParameters != null) return false;
		if (this.sourceName != null && !this.sourceName.equals (alarm.sourceName)) return false;
		if (this.sourceName == null && alarm.sourceName != null) return false;
		if (this.flags != alarm.flags) return false;
			
		// When both lists exist, they must be the same size and must match slot by slot on type,
		// id and value. A slot that is null on one side only fails the test, and a slot that is
		// null on both sides passes.
		if(this.items!=null && alarm.items!=null){
			if(this.items.size() !=alarm.items.size())	return false;
			 for (int i=0;i<this.items.size(); i++) {
		          AlarmItem itemA=this.items.get(i);
		          AlarmItem itemB=alarm.items.get(i);
		          if(itemA!=null && itemB!=null){
		        	  if(itemA.getType()!=itemB.getType())return false;
		        	  if(itemA.getId()!=itemB.getId())return false;
		        	  if(itemA.getValue()!=itemB.getValue())return false;
		          }else{
		        	  if(itemA==null || itemB==null)	return false;
		          }
		        }
		}
		if(this.items==null && alarm.items!=null)	return false;
		if(this.items!=null && alarm.items==null)	return false;
		// These use equals on this alarm's identity strings, so a null in any of the three throws
		// NullPointerException.
		if(!this.identity.getUnitName().equals(alarm.getIdentity().getUnitName()))return false;
		if(!this.identity.getFaultClass().equals(alarm.getIdentity().getFaultClass()))return false;
		if(!this.identity.getLocation().equals(alarm.getIdentity().getLocation()))return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Each step multiplies by 29 and adds the next field. For example, cellId 1 and siteId 2
		// give 1 after the first step and 29*1+2 = 31 after the second. Overflow wraps silently
		// under int arithmetic.
		int result = 0;
		result = HASH_SEED * result + cellId;
		result = HASH_SEED * result + siteId;
		result = HASH_SEED * result + trxId;
		result = HASH_SEED * result + channelId;
		result = HASH_SEED * result + severity;
		result = HASH_SEED * result + flags;
		result = HASH_SEED * result + layer;
		result = HASH_SEED * result + subCode;
		result = HASH_SEED * result + count;
		if (this.textDetail != null) {
			result = HASH_SEED * result + this.textDetail.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.note != null) {
			result = HASH_SEED * result + this.note.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.specificProblem != null) {
			result = HASH_SEED * result + this.specificProblem.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.description != null) {
			result = HASH_SEED * result + this.description.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.parameters != null) {
			result = HASH_SEED * result + this.parameters.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.extraParameters != null) {
			result = HASH_SEED * result + this.extraParameters.hashCode ();
		}
		else result *= HASH_SEED;
		if (this.sourceName != null) {
			result = HASH_SEED * result + this.sourceName.hashCode ();
		}
		if (this.items!= null) {
			result = HASH_SEED * result + this.items.hashCode ();
		}
		else result *= HASH_SEED;

		
		result = HASH_SEED * result + eventTime;
		result = HASH_SEED * result + ackState;
		result = HASH_SEED * result + retryCount;
		result = HASH_SEED * result + causeCode;
		result = HASH_SEED * result + priority;
		
		// The same three identity strings that equals checks. A null among them throws
		// NullPointerException.
		result = HASH_SEED * result + identity.getUnitName().hashCode();
		result = HASH_SEED * result + identity.getFaultClass().hashCode();
		result = HASH_SEED * result + identity.getLocation().hashCode();
		
		return result;
	}
}
