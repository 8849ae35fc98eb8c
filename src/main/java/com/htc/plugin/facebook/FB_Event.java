package com.htc.plugin.facebook;

import com.htc.sphere.data.Event;

public class FB_Event extends Event {
    /**
     * Starts false, so an event counts as not liked until this is set.
     */
    public boolean liked = false;
}
