/*
 * Static values shared by the whole process: two activity flags written and read as plain
 * booleans, the market tag that picks a rating link, and the three store links for this package.
 */
package com.teldavan.popgame.jewelssaga.util;

/**
 * The game's flags and store links.
 */
public class Game {
    // Set by MainActivity: stopped between onStop and onStart, locked between screen off and unlock.
    public static boolean isActivityLock = false;
    public static boolean isActivityStop = false;

    // The store for the rating link: 1 Samsung, 2 Amazon, anything else Google Play.
    public static int martkettag = 0;

    public static final String rating_url = "market://details?id=com.teldavan.popgame.jewelssaga";
    public static final String rating_url_samsung = "samsungapps://ProductDetail/com.teldavan.popgame.jewelssaga";
    public static final String rating_url_ymx = "amzn://apps/android?p=com.teldavan.popgame.jewelssaga";
}
