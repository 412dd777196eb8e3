package com.prinedex.theme.sskin.action;

/**
 * A host capable of displaying a grid of images.
 */
public interface GridHost extends ImageHost {

	/**
     * Sets the number of rows for the grid.
     */
	void setRows(int rows);

    /**
     * Set the number of rows and columns for the Grid.
     */
	void setGridSize(int rows, int columns);

    /**
     * Get the number of rows in the GridHost
     */
	int getRows();

    /**
     * Get the number of columns in the GridHost
     */
	int getColumns();


	void setSpacing(int spacing);

	void setPadding(int padding);

	int getCount();

	/**
	 * Redeclared from ActionHost so that grid hosts state their own width and height.
	 */
	@Override
	int getWidth();

	@Override
	int getHeight();
}
