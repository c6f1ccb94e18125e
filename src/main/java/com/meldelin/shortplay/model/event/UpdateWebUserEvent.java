package com.meldelin.shortplay.model.event;

/**
 * The signed-in user changed: web pages showing the user reload it.
 */
public class UpdateWebUserEvent implements IEvent {
}
