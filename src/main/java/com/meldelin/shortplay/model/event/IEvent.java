package com.meldelin.shortplay.model.event;

/**
 * Marks the app's events; BaseActivity receives every IEvent and hands it to onEvent.
 */
public interface IEvent {
}
