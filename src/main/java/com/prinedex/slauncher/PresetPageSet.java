/*
 * One preset: page rectangles in fractions, in the order they were parsed.
 */
package com.prinedex.slauncher;

import android.graphics.RectF;

import java.util.ArrayList;

class PresetPageSet
{
  ArrayList<RectF> rects = new ArrayList<RectF>();
}
