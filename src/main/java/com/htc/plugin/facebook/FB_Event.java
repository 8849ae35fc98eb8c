/*
 * Extends the shared event model with Facebook fields: a liked flag, an update time, three picture
 * URLs and a host. The id, title and creator map onto the base event's id, name and organizer, so
 * both views of an event read the same values.
 */
package com.htc.plugin.facebook;

import com.htc.sphere.data.Event;

public class FB_Event extends Event {
    public boolean liked = false;

    public long updateTime;
    public String picSmall;
    public String picBig;
    public String picSquare;
    public String host;

    public String getId() {
        return getEventId();
    }

    public String getTitle() {
        return getName();
    }

    /** The creator is kept as the event's organizer. */
    public String getCreatorId() {
        return getOrganizer();
    }

    public void setCreator(String creator) {
        setOrganizer(creator);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public void setPicSquare(String picSquare) {
        this.picSquare = picSquare;
    }

    /**
     * Stores the picture through the base class setter, unlike the small, big and square pictures,
     * which are kept in this class's fields.
     */
    public void setPic(String pic) {
        setPicture(pic);
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The large and small URLs read the big and small fields; the square picture has no getter
     * here.
     */
    public String getLargePicUrl() {
        return picBig;
    }

    public String getSmallPicUrl() {
        return picSmall;
    }
}
