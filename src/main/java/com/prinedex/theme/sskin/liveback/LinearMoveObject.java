/*
 * Moves one pooled sprite in a straight line across the theme area, one step per start() call, and
 * queues itself with the manager for removal once its next step would pass its end point. reset()
 * picks a random speed, angle, start point and end point from the ranges held by its
 * LinearMoveObjectType. resetAt() does the same but takes the start point from the caller. draw()
 * paints the type's bitmap at the current origin, and deactivate() hands the object back to the
 * type's shared pool.
 */
package com.prinedex.theme.sskin.liveback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * LinearMoveObject is a descendant of SkinObjectView that moves the bitmap of its
 * LinearMoveObjectType in a straight line from a start point to an end point.
 * 
 * @see LinearMoveObjectType
 */
class LinearMoveObject extends SkinObjectView {
	/**
	 * Degrees-to-radians factor (pi / 180), applied to the randomly chosen angle before sin and
	 * cos.
	 */
	private static final double DEG_TO_RAD = 0.017453292519943295;
	private int velocityX, velocityY; //moving velocity on x and y
	private int stepX, stepY; //step for steady speed
	/**
	 * Time scale the current steps were computed for; start() recomputes the steps only when the
	 * type's timeScale differs from it.
	 */
	private float scale;
	/**
	 * Target point written by reset() or resetAt(); the same Point is overwritten each time the
	 * object is reused.
	 */
	private Point endPoint = new Point();

	/**
	 * Takes the sprite size from the type's bitmap, so the type must have loaded its bitmap before
	 * any object is built.
	 */
	LinearMoveObject(final LinearMoveObjectType objectType) {
		drawable = objectType;
		width = ((LinearMoveObjectType) drawable).bitmap.getIntrinsicWidth();
		height = ((LinearMoveObjectType) drawable).bitmap.getIntrinsicHeight();
	}

	/**
	 * Moves the object one step in its direction and queues it for removal
	 * once it passes its end point.
	 */
	@Override
	public void start() {
		// A step is the velocity minus its time-scaled part: with velocityX 10 and timeScale 0.25,
		// stepX is 10 - 2 = 8, and a timeScale of 1 gives a step of 0.
		if (scale != drawable.timeScale) {
			stepX = velocityX - (int) (velocityX * drawable.timeScale);
			stepY = velocityY - (int) (velocityY * drawable.timeScale);
			scale = drawable.timeScale;
		}

		// The end test looks one step ahead on the main axis only: moving DOWN with origin.y 100,
		// stepY 8 and endPoint.y 104, 108 exceeds 104, so the object is queued and does not move.
		// Otherwise the cross axis moves by its step plus the type's touch offset. An unknown
		// direction leaves the object in place.
		switch (((LinearMoveObjectType) drawable).direction) {
		case LinearMoveObjectType.DOWN:
			if (origin.y + stepY > endPoint.y) {
				drawable.manager.addPending(this, true);
			} else {
				origin.y += stepY;
				origin.x += stepX;
				origin.x += ((LinearMoveObjectType) drawable).touchX;
			}
			break;

		case LinearMoveObjectType.UP:
			if (origin.y - stepY < endPoint.y) {
				drawable.manager.addPending(this, true);
			} else {
				origin.y -= stepY;
				origin.x += stepX;
				origin.x += ((LinearMoveObjectType) drawable).touchX;
			}
			break;

		case LinearMoveObjectType.RIGHT:
			if (origin.x + stepX > endPoint.x) {
				drawable.manager.addPending(this, true);
			} else {
				origin.x += stepX;
				origin.y += stepY;
				origin.y += ((LinearMoveObjectType) drawable).touchY;
			}
			break;

		case LinearMoveObjectType.LEFT:
			if (origin.x - stepX < endPoint.x) {
				drawable.manager.addPending(this, true);
			} else {
				origin.x -= stepX;
				origin.y += stepY;
				origin.y += ((LinearMoveObjectType) drawable).touchY;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void deactivate() {
		// Returns this object to the static pool shared by every LinearMoveObjectType; once the
		// pool holds 100 objects, further ones are not kept.
		LinearMoveObjectType.recycleInstance(this);
	}

	/**
	 * Reset/Init the linear move object's values
	 * 
	 * @param objectType
	 *            object type data of linear move object
	 */
	public void reset(final LinearMoveObjectType objectType) {
		double rad;
		int speed;
		float angle;

		drawable = objectType;
		width = ((LinearMoveObjectType) drawable).bitmap.getIntrinsicWidth();
		height = ((LinearMoveObjectType) drawable).bitmap.getIntrinsicHeight();
		// Records the time scale the steps below are computed for, so start() leaves them alone
		// until the type's timeScale changes.
		scale = objectType.timeScale;

		// calculates the velocity
		speed = objectType.minSpeed + (int) (Math.random() * (objectType.maxSpeed - objectType.minSpeed));
		// Like the speed on the line above, the angle is the minimum plus a truncated random part
		// of the range: minAngle 10 and maxAngle 40 give a whole-number offset of 0 to 29, so 10
		// to 39 degrees, and equal bounds give exactly the minimum.
		angle = objectType.minAngle + (int) (Math.random() * (objectType.maxAngle - objectType.minAngle));
		rad = angle * DEG_TO_RAD;

		// For UP and DOWN the angle is measured from the vertical, for LEFT and RIGHT from the
		// horizontal: angle 0 with speed 10 gives velocity (0, 10) in the first case and (10, 0)
		// in the second.
		switch (objectType.direction) {
		case LinearMoveObjectType.UP:
		case LinearMoveObjectType.DOWN:
			velocityX = (int) (speed * Math.sin(rad));
			velocityY = (int) (speed * Math.cos(rad));
			stepX = velocityX - (int) (velocityX * drawable.timeScale);
			stepY = velocityY - (int) (velocityY * drawable.timeScale);
			break;
		case LinearMoveObjectType.LEFT:
		case LinearMoveObjectType.RIGHT:
			velocityX = (int) (speed * Math.cos(rad));
			velocityY = (int) (speed * Math.sin(rad));
			stepX = velocityX - (int) (velocityX * drawable.timeScale);
			stepY = velocityY - (int) (velocityY * drawable.timeScale);
			break;
		default:
			break;
		}

		// calculates the creation origin.x and origin.y
		int tx = 0;
		int ty = 0;
		int tmpStartMinX = 0;
		int tmpStartMaxX = 0;
		int tmpStartMinY = 0;
		int tmpStartMaxY = 0;
		// Percent bounds are fractions of the theme size: startMinX 10% on a 720-wide theme
		// resolves to 72 pixels.
		int sWidth = drawable.manager.getThemeWidth();
		int sHeight = drawable.manager.getThemeHeight();

		if (objectType.startMinXPercent) {
			tmpStartMinX = (int) ((objectType.startMinX / 100f) * sWidth);
		} else {
			tmpStartMinX = objectType.startMinX;
		}
		if (objectType.startMaxXPercent) {
			tmpStartMaxX = (int) ((objectType.startMaxX / 100f) * sWidth);
		} else {
			tmpStartMaxX = objectType.startMaxX;
		}
		if (objectType.startMinYPercent) {
			tmpStartMinY = (int) ((objectType.startMinY / 100f) * sHeight);
		} else {
			tmpStartMinY = objectType.startMinY;
		}
		if (objectType.startMaxYPercent) {
			tmpStartMaxY = (int) ((objectType.startMaxY / 100f) * sHeight);
		} else {
			tmpStartMaxY = objectType.startMaxY;
		}

		// Each start coordinate is uniform from its min up to, but not including, its max; min
		// equal to max pins that coordinate.
		tx = tmpStartMinX + (int) (Math.random() * (tmpStartMaxX - tmpStartMinX));
		ty = tmpStartMinY + (int) (Math.random() * (tmpStartMaxY - tmpStartMinY));
		origin.x = tx;
		origin.y = ty;

		// calculates the end point
		tx = 0;
		ty = 0;
		int tmpEndMinX = 0;
		int tmpEndMaxX = 0;
		int tmpEndMinY = 0;
		int tmpEndMaxY = 0;

		if (objectType.endMinXPercent) {
			tmpEndMinX = (int) ((objectType.endMinX / 100f) * sWidth);
		} else {
			tmpEndMinX = objectType.endMinX;
		}
		if (objectType.endMaxXPercent) {
			tmpEndMaxX = (int) ((objectType.endMaxX / 100f) * sWidth);
		} else {
			tmpEndMaxX = objectType.endMaxX;
		}
		if (objectType.endMinYPercent) {
			tmpEndMinY = (int) ((objectType.endMinY / 100f) * sHeight);
		} else {
			tmpEndMinY = objectType.endMinY;
		}
		if (objectType.endMaxYPercent) {
			tmpEndMaxY = (int) ((objectType.endMaxY / 100f) * sHeight);
		} else {
			tmpEndMaxY = objectType.endMaxY;
		}

		// The end point is chosen the same way as the start point, as the min plus a truncated
		// random part of the range.
		tx = (int) (Math.random() * (tmpEndMaxX - tmpEndMinX));
		ty = (int) (Math.random() * (tmpEndMaxY - tmpEndMinY));
		tx += tmpEndMinX;
		ty += tmpEndMinY;

		endPoint.x = tx;
		endPoint.y = ty;
	}

	/**
	 * Reset/Init the linear move object's at a create position
	 * 
	 * @param objectType
	 *            object type data of linear move object
	 */
	public void resetAt(final LinearMoveObjectType objectType, int x, int y) {
		double rad;
		int speed;
		float angle;

		// Size, scale and steps stay as set by the reset() that obtainInstance runs before this;
		// only velocity, origin and end point change here.
		drawable = objectType;

		// calculates the velocity
		speed = objectType.minSpeed + (int) (Math.random() * (objectType.maxSpeed - objectType.minSpeed));
		angle = objectType.minAngle + (int) (Math.random() * (objectType.maxAngle - objectType.minAngle));
		rad = angle * DEG_TO_RAD;

		switch (objectType.direction) {
		case LinearMoveObjectType.UP:
		case LinearMoveObjectType.DOWN:
			velocityX = (int) (speed * Math.sin(rad));
			velocityY = (int) (speed * Math.cos(rad));
			break;
		case LinearMoveObjectType.LEFT:
		case LinearMoveObjectType.RIGHT:
			velocityX = (int) (speed * Math.cos(rad));
			velocityY = (int) (speed * Math.sin(rad));
			break;
		default:
			break;
		}

		// calculates the creation origin.x and origin.y
		origin.x = x;
		origin.y = y;

		// calculates the end point
		int tx = 0;
		int ty = 0;
		int sWidth = drawable.manager.getThemeWidth();
		int sHeight = drawable.manager.getThemeHeight();
		// End bounds resolve percentages exactly as in reset().
		int tmpEndMinX = objectType.endMinXPercent ? (int) ((objectType.endMinX / 100f) * sWidth) : objectType.endMinX;
		int tmpEndMaxX = objectType.endMaxXPercent ? (int) ((objectType.endMaxX / 100f) * sWidth) : objectType.endMaxX;
		int tmpEndMinY = objectType.endMinYPercent ? (int) ((objectType.endMinY / 100f) * sHeight) : objectType.endMinY;
		int tmpEndMaxY = objectType.endMaxYPercent ? (int) ((objectType.endMaxY / 100f) * sHeight) : objectType.endMaxY;
		tx = tmpEndMinX + (int) (Math.random() * (tmpEndMaxX - tmpEndMinX));
		ty = tmpEndMinY + (int) (Math.random() * (tmpEndMaxY - tmpEndMinY));

		endPoint.x = tx;
		endPoint.y = ty;
	}

	/**
	 * Draw the LinearMoveObject to canvas.
	 */
	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		((LinearMoveObjectType) drawable).drawBitmap(canvas, paint, origin.x, origin.y);
	}

	/**
	 * These remaining overrides have empty bodies, so visibility changes, reset without a type,
	 * activation and release have no effect on this object.
	 */
	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void activate() {
	}

	@Override
	public void release() {
	}
}
