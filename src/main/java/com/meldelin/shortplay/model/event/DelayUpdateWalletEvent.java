package com.meldelin.shortplay.model.event;

/**
 * The signed-in user changed: the wallet is fetched again a little later.
 */
public class DelayUpdateWalletEvent implements IEvent {
}
