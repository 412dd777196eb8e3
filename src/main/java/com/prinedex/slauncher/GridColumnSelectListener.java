/*
 * Applies a column count picked in a gallery to the grid picker's preview, if one exists, and to
 * its pending size.
 */
package com.prinedex.slauncher;

import android.view.View;

import com.prinedex.tiffany.widget.TFAdapterView;
import com.prinedex.tiffany.widget.TFOnItemSelectedListener;

class GridColumnSelectListener implements TFOnItemSelectedListener
{
	final GridPicker picker;
	
	GridColumnSelectListener(GridPicker picker)
	{
		this.picker = picker;
	}
	
	@Override
	public void onItemSelected(TFAdapterView adapterView, View view, int position, long id)
	{
		// The adapter's items are Integers, so the selected position yields the count shown in
		// that cell.
		int columns = ((Integer)adapterView.getAdapter().getItem(position)).intValue();
		
		if (picker.preview != null)
		{
			picker.preview.setColumn(columns);
			picker.preview.invalidate();
		}
		// On a large screen in landscape the picker's size is stored swapped, so a column choice
		// lands in rows; the row listener does the mirror image.
		if ((picker.isLandscape) && (LauncherApplication.isScreenLarge()))
		{
			picker.size.rows = columns;
		}
		else
		{
			picker.size.columns = columns;
		}
	}
	
	@Override
	public void onNothingSelected(TFAdapterView adapterView) {}
}
