/*
 * Reuses AddPhotoTag's behaviour unchanged, including its true-or-false reply check.
 */
package com.htc.socialnetwork.facebook.method;

public class EditPhotoTag extends AddPhotoTag {
}
