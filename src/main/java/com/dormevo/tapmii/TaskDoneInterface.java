/*
 * Lets a background task report its success and request name, such as "login".
 */
package com.dormevo.tapmii;

public interface TaskDoneInterface {
	public void onTaskDone(boolean success, String request);
}
