package com.nokia.em.bts.rp.master.message;

/**
 * Base of every message sent to or received from the BTS.
 */
public abstract class Message {

	/**
	 * Static and shared by every message; the tests put it back to false when they finish.
	 */
	public static boolean debugEnabled = false;

	public static boolean stateFlag = false;

	private final int id;

	private String description;

	private int size;

	private int receivedSize;

	private boolean unauthorized;

	public Message(int id) {
		this.id = id;
	}

	public Message(int id, MessageOptions options) {
		this(id);
	}

	/**
	 * Subclasses override this to give getName; the base gives an empty text.
	 */
	protected String getKind() {
		return "";
	}

	/**
	 * @return A text that describes the message
	 */
	public String describe() {
		// Gives the description, which is null until set.
		return getDescription();
	}

	public String getName() {
		return getKind();
	}

	/**
	 * @return The message class that the message was read into or built as
	 */
	public String getSource() {
		// The simple name of the runtime class, such as ElementMessage for an alarm.
		return getClass().getSimpleName();
	}

	/**
	 * @return The id that the message was made with: its sequence, type or
	 *         destination
	 */
	public int getTarget() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setReceivedSize(int receivedSize) {
		this.receivedSize = receivedSize;
	}

	public void setUnauthorized(boolean unauthorized) {
		this.unauthorized = unauthorized;
	}

	/**
	 * Code 68 gives "68".
	 */
	protected static String codeName(int code) {
		return String.valueOf(code);
	}

	public static class MessageOptions {
	}
}
