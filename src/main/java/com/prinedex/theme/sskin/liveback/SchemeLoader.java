/*
 * Reads the scheme either from an xml resource named liveback in a package theme's own context, or
 * from the text file metainfo/liveback/liveback.xml for other themes. Either way it hands a pull
 * parser to LivebackManager.loadScheme.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.os.Message;

import com.prinedex.theme.sskin.PackageThemeSource;
import com.prinedex.theme.sskin.ThemeSource;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the scheme off the handler's thread and posts message 100 on success. When loading fails
 * without being cancelled, release is called from this thread.
 */
class SchemeLoader extends Thread {
	final LivebackManager owner;
	private ThemeSource theme = null;
	private LoadState state;
	
	public SchemeLoader(LivebackManager manager, ThemeSource theme) {
		owner = manager;
		state = new LoadState(owner);
		this.theme = theme;
	}
	
	@Override
	public void run() {
		ByteArrayInputStream dtdInput = null;
		XmlPullParser parser = null;
		
		try {
			if (theme instanceof PackageThemeSource) {
				PackageThemeSource ps = (PackageThemeSource)theme;
				Context remoteContext = ps.getContext();
				if(remoteContext != null) {
					int resid = remoteContext.getResources().getIdentifier("liveback", "xml", 
							remoteContext.getPackageName());
					if(resid > 0) {
						parser = remoteContext.getResources().getXml(resid);
					}
				}
			} else {
				// A theme without this file returns without posting or releasing.
				String strXml = theme.getStringResource("metainfo/liveback/liveback.xml");
				if (strXml == null) {
					return;
				}
	
				dtdInput = new ByteArrayInputStream(strXml.getBytes("UTF-8"));
				parser = XmlPullParserFactory.newInstance().newPullParser();
				// A null encoding lets the parser detect it from the document.
				parser.setInput(dtdInput, null);
			}
			
			boolean loaded = owner.loadScheme(parser, theme, state);
			if (loaded) {
				Message m = Message.obtain();
				m.what = 100;
				owner.handler.sendMessage(m);
			} else if (!state.cancelled) {
				owner.release();
			}
				
		}  catch (Exception ex) {
			ex.printStackTrace();
			// Any exception during lookup or parsing releases the manager.
			owner.release();
		} finally {
			if (dtdInput != null) {
				LivebackManager.closeQuietly(dtdInput);
			}
		}
	}
	
	/**
	 * Sets the flag under this thread's monitor and wakes any thread waiting on it; parsing stops
	 * at the next isCancelled check.
	 */
	public void cancel() {
		synchronized(this) {
			state.cancelled = true;
			notify();
		}
	}
}
