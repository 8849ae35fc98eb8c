/*
 * Checked exception that carries an integer error code and optional detail text, and converts to
 * and from an Android Message so errors can cross a Handler. toMessage puts the code in arg1 and
 * the exception in obj, and the Message constructor reads both back.
 */
package com.htc.sphere.error;

import android.os.Message;

public class SphereException extends Exception{

    private int errorCode;
    private String detail;
    private Throwable cause;

    public SphereException(){}

    public SphereException(Exception e) {
        super(e);
    }

    public SphereException(int errorCode, String detail){
        super(detail);
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public SphereException(int errorCode, Exception e){
        super(e);
        this.errorCode = errorCode;
        this.cause = e;
    }

    public SphereException(Message msg){
        super(msg.obj != null?(Throwable)msg.obj: new Throwable());
        this.errorCode = msg.arg1;
        // Detail is restored only when obj is itself a SphereException; any other Throwable leaves
        // it null.
        this.detail = msg.obj instanceof SphereException ? ((SphereException) msg.obj).getDetail() : null;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public String getDetail(){
        return detail;
    }

    /**
     * Returns only the field set by the code-and-exception constructor, so the other constructors
     * yield null here.
     */
    @Override
    public Throwable getCause(){
        return cause;
    }

    public Message toMessage(){
        // Pulls a message from the global pool with no target Handler and what set to 0.
        Message msg = Message.obtain(null, 0);
        msg.obj = this;
        msg.arg1 = this.errorCode;
        return msg;
    }
}
