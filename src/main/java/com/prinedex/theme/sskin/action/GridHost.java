package com.prinedex.theme.sskin.action;

/**
 * A host capable of displaying a grid of images.
 */
public interface GridHost extends ImageHost {

	/**
     * Sets the rotation angle in degrees.
     */
	void setAngle(int angle);

    /**
     * Sets the position, the offset of the host's origin.
     */
	void setPosition(int x, int y);

    /**
     * Gets the rotation angle in degrees.
     */
	int getAngle();

    /**
     * Gets the alpha.
     */
	int getAlpha();


	void setAlpha(int alpha);

	void setScale(int percent);

	int getScale();

	/**
	 * Redeclared from ActionHost so that grid hosts state their own width and height.
	 */
	@Override
	int getWidth();

	@Override
	int getHeight();
}
