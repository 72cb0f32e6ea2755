/*
 * Each constant is the code argument that MainActivity.jsEvent sends with one kind of answer, and
 * the tests check jsResult against these constants.
 */
package com.torsatec.ffwy;

/**
 * Names of the events that MainActivity.jsEvent hands to the JS side.
 */
public class AdCode {
    public static final String RewardVideoAd = "RewardVideoAd";
    public static final String ShareImage = "ShareImage";
    public static final String LoginWx = "LoginWx";
    public static final String PayAndroid = "PayAndroid";
}
