/*
 * Lists the display modes for the apps view; Applications is the only constant.
 */
package com.prinedex.slauncher;

public enum AppsMode
{
  Applications
}
