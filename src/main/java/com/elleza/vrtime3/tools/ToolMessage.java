/*
 * Holds a result flag and a message; getToolMsg returns a new instance on each call, with bool
 * false and msg null.
 */
package com.elleza.vrtime3.tools;

public class ToolMessage {
	public boolean bool = false;
	public String msg;
	
	public static ToolMessage getToolMsg(){
		return new ToolMessage();
	}
}
