/*
 * Holds four int constants whose values rise by one in alphabetical name order.
 */
package com.welrovan.dimen;

public final class CountryIds {
    public static final int china=0x7f060000;
    public static final int japanese=0x7f060001;
    public static final int south_korea=0x7f060002;
    public static final int usa=0x7f060003;
}
