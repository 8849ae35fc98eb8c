package com.htc.socialnetwork.facebook;

/**
 * Marks the classes that build and show this app's dialogs.
 */
public interface FacebookDialogProvider {
}
