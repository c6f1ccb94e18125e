/*
 * Stand-in for the AppLovin SDK's configuration, handed to the initialization listener.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
