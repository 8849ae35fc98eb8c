/*
 * Adds no members, so it behaves exactly as AddPhotoTagOperation under another name.
 */
package com.htc.engine.facebook.operation;

public class FallbackOperation extends AddPhotoTagOperation {

}
