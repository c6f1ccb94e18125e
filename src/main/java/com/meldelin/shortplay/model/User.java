/*
 * Plain serializable record of a user's account fields, built by newUser with default values.
 */
package com.meldelin.shortplay.model;

import java.io.Serializable;

public class User implements Serializable {
    public String member_id;
    public String avatar;
    /**
     * Starts as an empty string rather than null, unlike member_id and avatar.
     */
    public String token ="";
    public String account_name="";
    public int is_bind_account;

    public static User newUser(){
        return new User();
    }
}
