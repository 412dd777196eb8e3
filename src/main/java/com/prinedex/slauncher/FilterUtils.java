/*
 * Maps the filter type constants to drawable resources, either as a FilterInfo that holds a
 * resource id and flag or as a Drawable loaded through the context. Both methods switch over the
 * same four types, so a new filter type has to be added to both.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dlto.atom.launcher.R;

public class FilterUtils {
	public static final int FILTER_NONE = 0;
	public static final int FILTER_WATER = 1;
	public static final int FILTER_LIGHT = 2;
	public static final int FILTER_LOMO = 3;
	public static final int FILTER_PAPER = 4;

	public static final int FILTER_FLAG_A = 5;
    /**
     * FILTER_FLAG_B equals 0, the default int value, so a FilterInfo whose fields were never set
     * still reads as flag B.
     */
    public static final int FILTER_FLAG_B = 0;
	public static final int FILTER_FLAG_C = 1;
	
	public static FilterInfo getFilterInfo(int filterType) {
		FilterInfo info = new FilterInfo();
		// FILTER_NONE and unknown types match no case, so the returned FilterInfo keeps resourceId
		// 0 and flag 0.
		switch (filterType) {
		case FILTER_LIGHT: 
			info.resourceId = R.drawable.filter_light;
			info.flag = FILTER_FLAG_C;
			break;
		case FILTER_LOMO: 
			info.resourceId = R.drawable.filter_lomo;
			info.flag = FILTER_FLAG_B;
			break;
		case FILTER_WATER: 
			info.resourceId = R.drawable.filter_water;
			info.flag = FILTER_FLAG_C;
			break;
		case FILTER_PAPER: 
			info.resourceId = R.drawable.filter_paper;
			info.flag = FILTER_FLAG_B;
			break;
		}
		
		return info;
	}
	
	public static Drawable getFilterDrawable(Context context, int filterType) {
		Drawable d = null;
		// FILTER_NONE and unknown types leave d null, so callers must handle a null drawable.
		switch (filterType) {
		case FILTER_LIGHT: 
			d = context.getResources().getDrawable(R.drawable.filter_light);
			break;
		case FILTER_LOMO: 
			d = context.getResources().getDrawable(R.drawable.filter_lomo);
			break;
		case FILTER_WATER: 
			d = context.getResources().getDrawable(R.drawable.filter_water);
			break;
		case FILTER_PAPER: 
			d = context.getResources().getDrawable(R.drawable.filter_paper);
			break;
		}
		
		return d;
	}
}
