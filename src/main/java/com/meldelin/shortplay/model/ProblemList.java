package com.meldelin.shortplay.model;

/**
 * One problem the contact-us screen offers.
 */
public class ProblemList {
    public int id;
    public String problem;
}
