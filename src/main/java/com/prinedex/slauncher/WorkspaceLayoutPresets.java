/*
 * Loads the switcher's page layout presets from an XML resource. Each pageset element declares a
 * page count and holds page elements whose four fractional edges become a RectF. The load fails if
 * a pageset's count disagrees with its pages, if a pageset has no pages, or if the file has no
 * pagesets. Sets are sorted by page count so findPreset returns the smallest set that fits.
 */
package com.prinedex.slauncher;

import com.dlto.atom.launcher.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Xml;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class WorkspaceLayoutPresets {
	/**
	 * Holds PresetPageSet values, sorted by ascending rectangle count once parse finishes.
	 */
	ArrayList presets = new ArrayList();
	
	private WorkspaceLayoutPresets() {
	}

	/**
	 * A linear scan of the sorted list returns the first set with enough rectangles. For example,
	 * with sets of 1, 4 and 9, a request for 3 gets the 4-rect set, and a request for 10 throws.
	 */
	PresetPageSet findPreset(int minPageCount) {
		Iterator iterator = this.presets.iterator();
		while (true) {
			if (iterator.hasNext()) {
				PresetPageSet pageSet = (PresetPageSet) iterator.next();
				if (pageSet.rects.size() >= minPageCount)
					return pageSet;
				continue;
			}
			throw new IllegalStateException("workspace switcher layout preset. you need specify more presets. at least " + minPageCount);
		}
	}

	public static WorkspaceLayoutPresets load(Context context, int resId) {
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(resId);
			return parse(context, parser);
		} catch (XmlPullParserException e) {
			// Both parse failures become a Resources.NotFoundException that carries the resource
			// id in hex and keeps the original as its cause.
			Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load workspace switcher layout preset xml resource ID #0x"	+ Integer.toHexString(resId));
			notFoundException.initCause(e);
			throw notFoundException;
		} catch (IOException e) {
			Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load workspace switcher layout preset xml resource ID #0x"	+ Integer.toHexString(resId));
			notFoundException.initCause(e);
			throw notFoundException;
		} finally {
			// Runs on success and failure alike, releasing the parser.
			if (parser != null) {
				parser.close();
			}
		}
	}

	private static WorkspaceLayoutPresets parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {

		WorkspaceLayoutPresets presets = new WorkspaceLayoutPresets();
		AttributeSet as = Xml.asAttributeSet(parser);
		int outerDepth = parser.getDepth();


		String tagName;
		while (true) {
			int type = parser.next();

			// Keeps reading until the end tag at the starting depth or the end of the document;
			// only then is the collected list checked and returned.
			if ((type != XmlResourceParser.END_TAG || parser.getDepth() > outerDepth) && type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlResourceParser.START_TAG) {
					tagName = parser.getName();

					if (tagName.equals("pageset")) {

						PresetPageSet pageSet = new PresetPageSet();
						TypedArray a = context.obtainStyledAttributes(as, R.styleable.PagedViewSwitcherLayoutPresetPageSet);
						// Index 0 of the pageset styleable is the declared page count, which
						// defaults to 0 when absent; that default always fails one of the two
						// checks below.
						final int pageCount = a.getInt(0, 0);
						a.recycle();

						int pageSetDepth = parser.getDepth();
						while (((type=parser.next())!=XmlPullParser.END_TAG || parser.getDepth() > pageSetDepth) && type != XmlPullParser.END_DOCUMENT){

							if (type==XmlPullParser.START_TAG) {
								tagName = parser.getName();
								if (tagName.equals("page")) {
									a= context.obtainStyledAttributes(as, R.styleable.PagedViewSwitcherLayoutPresetPage);
									// getFraction with base and parent base 1 turns a value such
									// as 25% into 0.25, and a missing edge defaults to 0.
									float left = a.getFraction(0, 1, 1, 0.0f);
									float top = a.getFraction(1, 1, 1, 0.0f);
									float right = a.getFraction(2, 1, 1, 0.0f);
									float bottom = a.getFraction(3, 1, 1, 0.0f);
									a.recycle();
									pageSet.rects.add(new RectF(left, top, right, bottom));
								}

							} else if (parser.getName().equals("pageset")) {
								break;
							}
						}
						if (pageCount!=pageSet.rects.size()){
							throw new IllegalStateException("workspace switcher layout preset page count mismatch. pageCount : "+pageCount+", <page> count "+pageSet.rects.size());
						} else if (pageSet.rects.size() == 0) {
							throw new IllegalStateException("workspace switcher layout preset rect count 0. at least 1 required");
						}else{
							presets.presets.add(pageSet);
						}
					}
				}
			} else if (presets.presets.size() == 0) {
				throw new IllegalStateException("workspace switcher layout preset count 0. at least 1 required");
			}else{
				Collections.sort(presets.presets, new PresetSizeComparator());
				return presets;
			}
		} 
		

	}
}
