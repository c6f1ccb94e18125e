package com.meldelin.shortplay.model.event;

/**
 * A user signed in; pages showing the user's data load it again.
 */
public class FirstLoginEvent implements IEvent {
}
