/*
 * Plays a muted, looping video from theme resources onto a SurfaceView, with position and size
 * read from a <video> element and optionally given as percentages of the container. loadXml
 * records the attributes and the source handle, and getView builds the surface, whose callbacks
 * mark it ready. activate prepares a player asynchronously once the surface is ready, and
 * onPrepared starts it and seeks to the saved position. deactivate saves the playback position and
 * releases the player, so each activation builds a new player that resumes where the last one
 * stopped. Surface changes run the same deactivate, reset and activate cycle.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedex.theme.sskin.FileDescriptorHandle;
import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SurfaceVideoDrawer extends ComponentView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		SurfaceHolder.Callback {

	
	private MediaPlayer mediaPlayer = null;
	private int videoWidth, videoHeight;
	/**
	 * Percent fields hold the raw number from attributes such as 50%, and the flags choose whether
	 * updateSizes derives the pixel values from them.
	 */
	private int x, y, xPercent, yPercent, widthPercent, heightPercent;
	private boolean xIsPercent = false, yIsPercent = false, widthIsPercent = false, heightIsPercent = false;
	protected SurfaceView surfaceView;
	protected SurfaceHolder holder;
	/**
	 * Playback position in milliseconds, saved on deactivate and sought to after each start; it
	 * stays 0 until the first deactivate.
	 */
	private int position;
	private FileDescriptorHandle source;
	private boolean surfaceReady = false;
	private PlaybackListener listener;
	
	public SurfaceVideoDrawer(Context context) {
		super(context);
		this.name = "video";
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Only dimensions marked as percent are recomputed; absolute ones keep their parsed pixels.
	 * For example, x given as 25% with a width of 1080 gives x 270.
	 */
	public void updateSizes(int width, int height) {
		if(widthIsPercent || heightIsPercent || xIsPercent || yIsPercent) {
			if(xIsPercent)
				x = (int)((float)xPercent/100f * (float)width);
			if(yIsPercent)
				y = (int)((float)yPercent/100f * (float)height);
			if(widthIsPercent)
				videoWidth = (int)((float)widthPercent/100f * (float)width);
			if(heightIsPercent)
				videoHeight = (int)((float)heightPercent/100f * (float)height);
		}
	}
	
	public int getWidth() {
		return videoWidth;
	}
	
	public int getHeight() {
		return videoHeight;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}

	@Override
	public void apply() {
	}

	/**
	 * Needs both a source and a holder, so it does nothing before loadXml sets src or before
	 * getView has run.
	 */
	private void preparePlayer() {
		if (source != null && holder != null) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			MediaPlayer mp = mediaPlayer;
			// reset returns a reused player to the idle state, the only state in which a new data
			// source may be set.
			mp.reset();
			try {
				FileDescriptorHandle.setPlayerDataSource(mp, source);
				mp.setVolume((float)0, (float)0);
				mp.setLooping(true);
				mp.setDisplay(holder);
				mp.setOnPreparedListener( this );
				mp.setOnSeekCompleteListener( this );
				// Preparation finishes in onPrepared, which starts playback, so nothing plays
				// until then.
				mp.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed setup drops the player, so the next prepare creates a new one.
				mp.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	public void deactivate() {
		LivebackDebug.debugLiveback("[VideoDrawer.pause]");
		super.deactivate();
		//take a break
		if (mediaPlayer != null && holder != null) {
			LivebackDebug.debugLiveback("[VideoDrawer.pause]stop Media player");
			MediaPlayer mp = mediaPlayer;
			// Saved before release so that the next onPrepared resumes from here.
			position = mp.getCurrentPosition();
			mp.stop();
			mp.setDisplay(null);
			mp.release();
			mediaPlayer=null;
		}

	}

	@Override
	public void activate() {
		LivebackDebug.debugLiveback("[VideoDrawer.resume]");
		super.activate();
		// Before surfaceCreated no player is built here; a later surfaceChanged on an active
		// drawer deactivates and reactivates it, which prepares one.
		if(surfaceReady)
			preparePlayer();
	}

	@Override
	public void recycle() {
		LivebackDebug.debugLiveback("[VideoDrawer.recycle]");
		if (mediaPlayer != null) {
			MediaPlayer mp = mediaPlayer;
			mp.stop();
			mp.setDisplay(null);
			mp.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LivebackDebug.debugLiveback("[VideoDrawer.onPrepared]");
		startPlayback();
	}

	private void startPlayback() {
		LivebackDebug.debugLiveback("[VideoDrawer.startVideoPlayback]");
		mediaPlayer.start();
		// Seeking after start ends in onSeekComplete, which informs the listener.
		mediaPlayer.seekTo(position);
	}

	@Override
	public boolean loadXml(XmlPullParser xml, ThemeSource source, LoadState callback) 
	{
		// initialize
		ArrayList tagStack = new ArrayList();
		String rootTag = xml.getName();
		LivebackDebug.debugLiveback("[VideoDrawer.loadScheme]<"+rootTag+">");

		tagStack.add(rootTag);

		// begin to loop xml tags
		try {
			// Walks parser events until END_DOCUMENT and checks for cancellation before each one.
			for (;;) {
				if (LivebackManager.isCancelled(this, callback)) {
					return false;
				}

				int firstChild = xml.getEventType();
				String currentTag = xml.getName();
				if ( firstChild == XmlPullParser.START_TAG ) {
					String parentTag = (String) tagStack.get(tagStack.size()-1);
					// Only <video> start tags are pushed, so the end tag of any other element
					// fails to match the stack top and yields an invalid-scheme result.
					if ( currentTag.equals("video") ) {
						// <video> is accepted only as a direct child of <liveback>.
						if ( parentTag.equals("liveback") ) {
							// get attributes
							int count = xml.getAttributeCount();
							for (int i=0; i<count; i++) {
								String attrName = xml.getAttributeName(i);
								String attrValue = xml.getAttributeValue(i);
								if (attrName.equals("x")) {
									// A value containing % keeps the number before the sign, so
									// 40% stores 40; any other value is parsed as pixels. The same
									// rule applies to y, width and height.
									if(attrValue.contains("%")) {
										xIsPercent = true;
										xPercent = Integer.parseInt(attrValue.substring(0, attrValue.indexOf("%")));
									} else {
										xIsPercent = false;
										x = Integer.parseInt(attrValue);
									}
								} else if (attrName.equals("y")) {
									if(attrValue.contains("%")) {
										yIsPercent = true;
										yPercent = Integer.parseInt(attrValue.substring(0, attrValue.indexOf("%")));
									} else {
										yIsPercent = false;
										y = Integer.parseInt(attrValue);
									}
								} else if (attrName.equals("src")) {
									if ( attrValue != null ) {
										// The resource path is the attribute value placed under
										// metainfo/liveback/.
										this.source = source.getRawResource("metainfo/liveback/"+attrValue );
									}
								} else if (attrName.equals("width")) {
									if(attrValue.contains("%")) {
										widthIsPercent = true;
										widthPercent = Integer.parseInt(attrValue.substring(0, attrValue.indexOf("%")));
									} else {
										widthIsPercent = false;
										videoWidth = Integer.parseInt(attrValue);
									}
								} else if (attrName.equals("height")) {
									if(attrValue.contains("%")) {
										heightIsPercent = true;
										heightPercent = Integer.parseInt(attrValue.substring(0, attrValue.indexOf("%")));
									} else {
										heightIsPercent = false;
										videoHeight = Integer.parseInt(attrValue);
									}
								} else {
									// Any other attribute stops loading and returns the schema
									// logger's result.
									return LivebackSchema.logErrorAtLine("unknown attribute "+attrName, xml.getLineNumber());
								}
							}
						} else {
							return LivebackSchema.logErrorAtLine("invalid scheme", xml.getLineNumber());
						}


						LivebackDebug.debugScheme("[VideoDrawer.loadScheme]<"+currentTag+">");
						tagStack.add(currentTag);
					}
				} else if ( firstChild == XmlPullParser.END_TAG ) {
					String parentTag = (String) tagStack.get( tagStack.size()-1 );
					LivebackDebug.debugScheme("[VideoDrawer.loadScheme]</"+xml.getName()+">");
					// An end tag must close the innermost pushed tag; the root's end tag pops the
					// seeded entry.
					if ( parentTag.equals( xml.getName() ) ) {
						tagStack.remove( tagStack.size()-1 );
					} else {
						LivebackDebug.debugScheme("[VideoDrawer.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine( "invalid scheme", xml.getLineNumber() );
					}
				}

				if (xml.next() == XmlPullParser.END_DOCUMENT ) {					
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}

		tagStack.clear();
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(listener != null)
			listener.onPlaybackSeeked();
	}

	@Override
	public View getView() {
		// Each call builds a new SurfaceView and registers this drawer for its surface callbacks.
		surfaceView = new SurfaceView(context);
		holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
		return surfaceView;
	}

	@Override
	public void refresh() {
		surfaceView = null;
	}

	@Override
	public FrameLayout.LayoutParams createLayoutParams(int width, int height) {
		// Ignores the given sizes and always fills the parent.
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LivebackDebug.debugLiveback("[PageDrawer.surfaceChanged]holder=" + holder + " width=" + width + " height=" + height);
		boolean resume = false;
		// An active drawer is stopped first so its position is saved, then restarted on the
		// changed surface after reset.
		if(active) {
			deactivate();
			resume = true;
		}
		reset();
		if(resume)
			activate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LivebackDebug.debugLiveback("[VideoDrawer.surfaceCreated]holder=" + holder);
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LivebackDebug.debugLiveback("[VideoDrawer.surfaceDestoryed]holder=" + holder);
		// The player is not stopped here. It is released by deactivate or recycle.
		surfaceReady = false;
	}

}
