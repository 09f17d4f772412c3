/*
 * Public fields with no behavior, read directly by callers; answers and blocks are arrays, so
 * callers must check them for null before iterating.
 */
package com.miremex.util;

/**
 * One JSON message from the AI connector process; fields it leaves out stay null.
 */
public class AIMessage {
	/** A command for the IDE, with its data in content. */
	public String sendReceive;
	/** The name of the tool the assistant is using. */
	public String tool;
	public String content;
	public String question;
	public String[] answers;
	public String[] blocks;
	public String errorCode;
}
