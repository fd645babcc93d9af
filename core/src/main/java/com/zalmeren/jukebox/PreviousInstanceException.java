/*
 * Checked exception with no data of its own; Core's constructor declares it, and main swallows it.
 */
package com.zalmeren.jukebox;

public class PreviousInstanceException extends Exception
{
	private static final long serialVersionUID = -8186390929523064515L;
}
