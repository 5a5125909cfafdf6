package com.taldatec.plus.task;

/**
 * On failure, data holds the caught exception; on success it stays null.
 */
public final class TaskResult {

	public boolean success;
	public Object data;
}
