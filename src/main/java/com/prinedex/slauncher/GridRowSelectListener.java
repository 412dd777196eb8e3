/*
 * Applies a row count picked in a gallery to the grid picker's preview, if one exists, and to its
 * pending size.
 */
package com.prinedex.slauncher;

import android.view.View;

import com.prinedex.tiffany.widget.TFAdapterView;
import com.prinedex.tiffany.widget.TFOnItemSelectedListener;

class GridRowSelectListener implements TFOnItemSelectedListener
{
	final GridPicker picker;
	
	GridRowSelectListener(GridPicker picker)
	{
		this.picker = picker;
	}
	
  @Override
  public void onItemSelected(TFAdapterView parent, View view, int itemIndex, long id)
  {
    // The selected item is unboxed from the adapter's Integer, so the count equals the number
    // shown in that cell.
    int rows = ((Integer)parent.getAdapter().getItem(itemIndex)).intValue();
    
    if (picker.preview != null)
    {
    	picker.preview.setRow(rows);
    	picker.preview.invalidate();
    }
    // The swap matches the column listener: on a large landscape screen a row choice is written to
    // columns.
    if ((picker.isLandscape) && (LauncherApplication.isScreenLarge()))
    {
      picker.size.columns = rows;
    }
    else
    {
    	picker.size.rows = rows;
    }
  }
  
  @Override
  public void onNothingSelected(TFAdapterView parent) {}
}
