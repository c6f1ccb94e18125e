package com.meldelin.shortplay.model.event;

/**
 * Something the page shows changed on the server (an email was bound, for instance): reload it.
 */
public class RefreshEvent implements IEvent {
}
