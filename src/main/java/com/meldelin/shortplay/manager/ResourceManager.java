package com.meldelin.shortplay.manager;

/**
 * What a screen holds until it is destroyed. It holds nothing, so release has nothing to free.
 */
public class ResourceManager {
    public void release() {
    }
}
