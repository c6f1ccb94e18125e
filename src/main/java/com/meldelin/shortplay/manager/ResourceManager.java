package com.meldelin.shortplay.manager;

/**
 * What a screen holds until it is destroyed. Its one caller, AboutActivity, never creates one (the
 * field stays null and release is guarded), so there is nothing to free yet.
 */
public class ResourceManager {
    public void release() {
    }
}
