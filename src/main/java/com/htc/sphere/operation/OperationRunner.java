/*
 * Runs a named action with its argument and returns a result Message.
 */
package com.htc.sphere.operation;

import android.os.Message;

public abstract class OperationRunner {
	public abstract Message runOperation(String action, Object object);
}
