package com.meldelin.shortplay.model.event;

/**
 * A user signed in: pages that load only for a signed-in user load now.
 */
public class FirstLoginEvent implements IEvent {
}
