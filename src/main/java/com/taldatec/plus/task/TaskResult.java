package com.taldatec.plus.task;

/**
 * On failure, data holds the caught exception; on success, what parseResponse returned.
 */
public final class TaskResult {

	public boolean success;
	public Object data;
}
