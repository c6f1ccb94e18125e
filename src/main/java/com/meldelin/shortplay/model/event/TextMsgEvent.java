package com.meldelin.shortplay.model.event;

/**
 * A text for the user; the activity in front shows it as a toast.
 */
public class TextMsgEvent implements IEvent {
    private final String msg;

    public TextMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
