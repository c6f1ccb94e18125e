package com.meldelin.shortplay.model.event;

/**
 * Asks the app to go to its home page.
 */
public class GoHomeEvent implements IEvent {
}
