package com.htc.engine.facebook.operation;

/**
 * A operation do nothing
 */
public class ReservedOperation {
}
