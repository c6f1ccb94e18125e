package com.meldelin.shortplay.model.event;

/**
 * A rewarded ad's reward was earned; TAG names whom it is for (a VideoFragment's getFragmentTag).
 */
public class RewardEvent {
    public String TAG;
}
