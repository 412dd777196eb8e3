/*
 * Empty marker supertype, so removal code can treat both listener kinds alike.
 */
package com.prinedex.slauncher;

public interface ClockBatteryListener {}
