/*
 * Base for an on-screen skin object with a size, origin and Actioner; contains hit-tests a point
 * against the half-open box from the origin, e.g. origin x 10 and width 5 accept x 10 to 14 but
 * not 15.
 */
package com.prinedex.theme.sskin.liveback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.prinedex.theme.sskin.action.Actioner;

public abstract class SkinObjectView {
	
	protected SkinObject drawable;
	protected int width;
	protected int height;
	protected Actioner behavior;
	
	protected Point origin = new Point();

	Actioner getActioner() {
		return behavior;
	}
	public abstract void start();
	public abstract void draw(Canvas canvas, Paint paint);
	public abstract void setVisible(boolean visible);
    public boolean contains(int left, int top) {
        left -= origin.x;
        top -= origin.y;
        return (left >= 0 && left < width && top >= 0 && top < height);
    }
	public abstract void deactivate();
	public abstract void activate();
	public abstract void release();
	public abstract void reset();
}
