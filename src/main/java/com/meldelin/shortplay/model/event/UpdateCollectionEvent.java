package com.meldelin.shortplay.model.event;

/**
 * The user's collection changed; the my-list page reloads when it shows again.
 */
public class UpdateCollectionEvent implements IEvent {
}
