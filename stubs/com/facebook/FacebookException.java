/*
 * Stand-in for the Facebook SDK's error of a login.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
