package com.meldelin.shortplay.model.event;

/**
 * Posted when a deferred app link arrived and was stored in DeeplinkHolder.
 */
public class FacebookDeeplinkEvent implements IEvent {
}
