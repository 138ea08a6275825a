/*
 * Carries one file-transfer request or reply as a message. The programmatic constructors wrap a
 * single FileEntry with a count, an optional offset and an optional sequence. The Node constructor
 * walks an XML element's children, building a FileEntry for each entry element and filling code,
 * text, enabled, mode and priority from the other children. Element names are compared against the
 * labels table, which the static initializer fills through decode when the class loads. The Node
 * constructor and its parsing helpers read EmptyMessage.debugLevel: when it is zero a matched
 * branch ends that step, otherwise the later checks run as well.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends Message
{
  static final String FILE_TAG;
  
  static final String HOST_TAG;
  
  static final String USER_TAG;
  
  static final String PASSWORD_TAG;
  
  static final String PATH_TAG;
  
  static final String CODE_TAG;
  
  static final String TEXT_TAG;
  
  static final String MODE_TAG;
  
  static final String PRIORITY_TAG;
  
  static final String SEQUENCE_TAG;
  
  static final String OFFSET_TAG;
  
  static final String COUNT_TAG;
  
  static final String ENABLED_TAG;
  
  static final String ENTRY_TAG;
  
  static final String RESULT_TAG;
  
  static final String STATUS_TAG;
  
  /**
   * Holds the 28 names that the parser and describe index by position: the Node constructor uses 0
   * to 5, parseCode 6 to 11, describe 12 to 23 and parseEntryField 24 to 27.
   */
  private static final String[] labels;
  
  private boolean enabled = true;
  /**
   * Minus one marks sequence, priority, mode and code as unset; describe leaves out the sequence
   * part while it stays at -1.
   */
  private int sequence = -1;
  private int priority = -1;
  private int mode = -1;
  private String text = "";
  /**
   * Each programmatic constructor adds exactly one entry; the Node constructor adds one per entry
   * element, which may be none.
   */
  private List<FileEntry> entries = new ArrayList<>();
  private int count;
  /**
   * The constructors without an offset argument pass -1, which makes describe omit the offset
   * part.
   */
  private long offset;
  private int code = -1;
  
  public FileTransferMessage(int type, FileEntry entry, int count, long offset)
  {
    super(type);
    this.entries.add(entry);
    
    this.count = count;
    this.offset = offset;
  }
  
  public FileTransferMessage(int type, FileEntry entry, int count, long offset, Message.MessageOptions options)
  {
    super(type, options);
    this.entries.add(entry);
    
    this.count = count;
    this.offset = offset;
  }
  
  public FileTransferMessage(int type, FileEntry entry, int count, Message.MessageOptions options)
  {
    this(type, entry, count, -1L, options);
  }
  
  public FileTransferMessage(int type, FileEntry entry, int count)
  {
    this(type, entry, count, -1L);
  }
  
  /**
   * Delegates with offset -1 and then overwrites the -1 sequence default.
   */
  public FileTransferMessage(int type, FileEntry entry, int count, int sequence)
  {
    this(type, entry, count, -1L);
    
    this.sequence = sequence;
  }
  
  public FileTransferMessage(int type, Node node)
    throws Exception
  {
    super(type);
    int flag = EmptyMessage.debugLevel;
    
    NodeList childNodes = node.getChildNodes();
    // with the flag set, the first pass runs before the bounds check
    for (int i = 0; (flag != 0 && i == 0) || i < childNodes.getLength(); i++)
    {
      Node child = childNodes.item(i);
      // Entry elements are matched case-insensitively, and their own children are handed field by
      // field to parseEntryField.
      if (child.getNodeName().equalsIgnoreCase(labels[3]))
      {
        FileEntry fileEntry = new FileEntry();
        
        NodeList entryNodes = child.getChildNodes();
        for (int j = 0; (flag != 0 && j == 0) || j < entryNodes.getLength(); j++)
        {
          Node entryNode = entryNodes.item(j);
          // Skips fields with no children or whose first child has no node value, so
          // parseEntryField can read getFirstChild().getNodeValue() without its own null check.
          if ((!entryNode.hasChildNodes()) || (entryNode.getFirstChild().getNodeValue() == null)) {
            continue;
          }
          parseEntryField(fileEntry, entryNode);
        }
        
        // The entry is added even when none of its fields matched, leaving a FileEntry with
        // default values.
        this.entries.add(fileEntry);
        if (flag == 0) {
          continue;
        }
      }
      if (!child.hasChildNodes()) {
        continue;
      }
      if (child.getFirstChild().getNodeValue() == null) {
        continue;
      }
      // The code text is trimmed and mapped through parseCode, so an unknown name leaves code at
      // -1.
      if (labels[4].equalsIgnoreCase(child.getNodeName()))
      {
        this.code = parseCode(child.getFirstChild().getNodeValue().trim());
        if (flag == 0) {
          continue;
        }
      }
      // Unlike the other names, the text label is compared case-sensitively with equals.
      if (labels[0].equals(child.getNodeName()))
      {
        this.text = child.getFirstChild().getNodeValue().trim();
        if (flag == 0) {
          continue;
        }
      }
      if (labels[5].equalsIgnoreCase(child.getNodeName()))
      {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text sets
        // enabled to false.
        this.enabled = Boolean.valueOf(child.getFirstChild().getNodeValue().trim()).booleanValue();
        if (flag == 0) {
          continue;
        }
      }
      if (labels[2].equalsIgnoreCase(child.getNodeName()))
      {
        String modeText = child.getFirstChild().getNodeValue().trim();
        
        // Text that StringUtil.isNumeric rejects gives -1 instead of reaching Integer.valueOf.
        this.mode = StringUtil.isNumeric(modeText) ? Integer.valueOf(modeText).intValue() : -1;
        if (flag == 0) {
          continue;
        }
      }
      if (labels[1].equalsIgnoreCase(child.getNodeName()))
      {
        String priorityText = child.getFirstChild().getNodeValue().trim();
        
        this.priority = StringUtil.isNumeric(priorityText) ? Integer.valueOf(priorityText).intValue() : -1;
      }
    }
  }
  
  /**
   * Compares the name case-insensitively and returns -1 when nothing matches. With flag zero the
   * first match in the order shown returns at once. Otherwise every test runs and the last match
   * wins, so a name equal to both labels[8] and labels[10] would end with 27, not 36.
   */
  static int parseCode(String name)
  {
    int flag = EmptyMessage.debugLevel;
    int i = -1;
    if (name.equalsIgnoreCase(labels[8]))
    {
      i = 36;
      if (flag == 0) {
        return i;
      }
    }
    if (name.equalsIgnoreCase(labels[9]))
    {
      i = 37;
      if (flag == 0) {
        return i;
      }
    }
    if (name.equalsIgnoreCase(labels[7]))
    {
      i = 66;
      if (flag == 0) {
        return i;
      }
    }
    if (name.equalsIgnoreCase(labels[6]))
    {
      i = 88;
      if (flag == 0) {
        return i;
      }
    }
    if (name.equalsIgnoreCase(labels[11]))
    {
      i = 89;
      if (flag == 0) {
        return i;
      }
    }
    if (name.equalsIgnoreCase(labels[10])) {
      i = 27;
    }
    return i;
  }
  
  public String getText()
  {
    return this.text;
  }
  
  /**
   * Expects node to have a first child with a non-null value, as the constructor checks; names
   * matching none of the four labels change nothing.
   */
  static void parseEntryField(FileEntry fileEntry, Node node)
  {
    int flag = EmptyMessage.debugLevel;
    
    if (node.getNodeName().equalsIgnoreCase(labels[25]))
    {
      fileEntry.setHost(node.getFirstChild().getNodeValue().trim());
      if (flag == 0) {
        return;
      }
    }
    if (node.getNodeName().equalsIgnoreCase(labels[27]))
    {
      fileEntry.setUser(node.getFirstChild().getNodeValue().trim());
      if (flag == 0) {
        return;
      }
    }
    if (node.getNodeName().equalsIgnoreCase(labels[24]))
    {
      fileEntry.setName(node.getFirstChild().getNodeValue().trim());
      if (flag == 0) {
        return;
      }
    }
    if (node.getNodeName().equalsIgnoreCase(labels[26])) {
      // The password is kept as a char array rather than a String.
      fileEntry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }
  
  public List<FileEntry> getEntries()
  {
    // Returns the list itself, so changes made by callers show up in this message.
    return this.entries;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public int getPriority()
  {
    return this.priority;
  }
  
  public int getMode()
  {
    return this.mode;
  }
  
  @Override
  public String describe()
  {
    StringBuilder builder = new StringBuilder();
    // Reads only the first entry, so the list must not be empty when this is called.
    FileEntry fileEntry = this.entries.get(0);
    
    // A fixed mask is written in place of the password, and count is rendered through codeName.
    builder.append(labels[21]).append(fileEntry.getName()).append(labels[12]).append(fileEntry.getHost()).append(labels[23]).append(fileEntry.getUser()).append(labels[13]).append("***").append(labels[14]).append(codeName(this.count)).append(labels[16]);
    if (this.offset != -1L) {
      builder.append(labels[22]).append(fileEntry.getName()).append(labels[20]).append(this.offset).append(labels[18]);
    }
    if (this.sequence != -1) {
      builder.append(labels[15]).append(this.sequence).append(labels[19]);
    }
    builder.append(labels[17]);
    
    return builder.toString();
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  public long getOffset()
  {
    return this.offset;
  }
  
  // Decodes an obfuscated string constant.
  private static String decode(String encoded)
  {
    // Each character is XORed with a key chosen by its index modulo 5, so the key repeats every
    // five characters; index 7, for example, uses the same key as index 2. Running the result
    // through again restores the input, and intern makes equal results share one instance.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 38;
        break;
      case 1: 
        key = 101;
        break;
      case 2: 
        key = 89;
        break;
      case 3: 
        key = 11;
        break;
      default: 
        key = 109;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }
  
  /**
   * Runs once at class load, before any constructor or static parser can index labels or read the
   * tag fields.
   */
  static
  {
    FILE_TAG = decode("");
    HOST_TAG = decode("");
    PRIORITY_TAG = decode("");
    RESULT_TAG = decode("");
    OFFSET_TAG = decode("");
    PATH_TAG = decode("");
    STATUS_TAG = decode("");
    PASSWORD_TAG = decode("");
    ENABLED_TAG = decode("");
    MODE_TAG = decode("");
    TEXT_TAG = decode("");
    SEQUENCE_TAG = decode("");
    COUNT_TAG = decode("");
    ENTRY_TAG = decode("");
    CODE_TAG = decode("");
    USER_TAG = decode("");
    
    labels = new String[] {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };
  }
}
