/*
 * Plays a muted, looping video from theme resources into a TextureView that is scaled to cover its
 * container and centered. loadXml reads the source and the video's frame size from a <video>
 * element. getView builds the view; once its SurfaceTexture is available, a Surface is wrapped
 * around it and an active drawer is restarted. activate prepares a player asynchronously when the
 * surface is ready, onPrepared starts it at the saved position, and deactivate saves that position
 * and releases the player. Destroying the texture stops playback and releases the Surface.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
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

public class TextureVideoDrawer extends ComponentView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		TextureView.SurfaceTextureListener {

	private MediaPlayer mediaPlayer = null;
	/**
	 * Frame size of the video in pixels, from frameWidth and frameHeight; it stays 0 until given,
	 * and while either is 0 the cover scaling is skipped.
	 */
	private int videoWidth, videoHeight;
	private TextureView textureView;
	/**
	 * Handle for the video file under metainfo/liveback/, set from the src attribute.
	 */
	private FileDescriptorHandle videoSource;
	/**
	 * Milliseconds saved on deactivate and sought to after the next start.
	 */
	private int position;
	/**
	 * Wraps the current SurfaceTexture and is replaced each time a new texture becomes available.
	 */
	private Surface surface;
	private boolean surfaceReady = false;
	private PlaybackListener listener;

	public TextureVideoDrawer(Context context) {
		super(context);
		this.name = "video2";	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void deactivate() {
		LivebackDebug.debugLiveback("[TextureVideoDrawer.pause]");
		super.deactivate();
		//take a break
		if (mediaPlayer != null && surface != null) {
			LivebackDebug.debugLiveback("[TextureVideoDrawer.pause]stop Media player");
			MediaPlayer mp = mediaPlayer;
			position = mp.getCurrentPosition();
			mp.stop();
			mp.setDisplay(null);
			mp.release();
			mediaPlayer=null;
		}

	}

	@Override
	public void activate() {
		super.activate();
		// Without an available texture no player is built; onSurfaceTextureAvailable restarts an
		// active drawer later.
		if(surfaceReady)
			preparePlayer();
	}

	@Override
	public void recycle() {
		LivebackDebug.debugLiveback("[TextureVideoDrawer.recycle]");
		if (mediaPlayer != null) {
			MediaPlayer mp = mediaPlayer;
			mp.stop();
			mp.setDisplay(null);
			mp.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void apply() {
	}


	@Override
	public boolean loadXml(XmlPullParser xml, ThemeSource source, LoadState callback) 
	{
		// initialize
		ArrayList tagStack = new ArrayList();
		String rootTag = xml.getName();
		LivebackDebug.debugLiveback("[TextureVideoDrawer.loadScheme]<"+rootTag+">");

		tagStack.add(rootTag);

		// begin to loop xml tags
		try {
			for (;;) {
				if (LivebackManager.isCancelled(this, callback)) {
					return false;
				}

				int firstChild = xml.getEventType();
				String currentTag = xml.getName();
				if ( firstChild == XmlPullParser.START_TAG ) {
					String parentTag = (String) tagStack.get(tagStack.size()-1);
					// <video> is accepted only as a direct child of <liveback>; other start tags
					// are not pushed, so their end tags fail the match below.
					if ( currentTag.equals("video") ) {
						if ( parentTag.equals("liveback") ) {
							// get attributes
							int count = xml.getAttributeCount();
							for (int i=0; i<count; i++) {
								String attrName = xml.getAttributeName(i);
								String attrValue = xml.getAttributeValue(i);
								if (attrName.equals("src")) {
									if ( attrValue != null ) {
										videoSource = source.getRawResource("metainfo/liveback/"+attrValue );
									}
								} else if (attrName.equals("frameWidth")) {
									videoWidth = Integer.parseInt(attrValue);
								} else if (attrName.equals("frameHeight")) {
									videoHeight = Integer.parseInt(attrValue);
								} else {
									// Any other attribute stops loading and returns the schema
									// logger's result.
									return LivebackSchema.logErrorAtLine("unknown attribute "+attrName, xml.getLineNumber());
								}
							}
						} else {
							return LivebackSchema.logErrorAtLine("invalid scheme", xml.getLineNumber());
						}


						LivebackDebug.debugScheme("[TextureVideoDrawer.loadScheme]<"+currentTag+">");
						tagStack.add(currentTag);
					}
				} else if ( firstChild == XmlPullParser.END_TAG ) {
					String parentTag = (String) tagStack.get( tagStack.size()-1 );
					LivebackDebug.debugScheme("[TextureVideoDrawer.loadScheme]</"+xml.getName()+">");
					// An end tag must close the innermost pushed tag; the root's end tag pops the
					// seeded entry.
					if ( parentTag.equals( xml.getName() ) ) {
						tagStack.remove( tagStack.size()-1 );
					} else {
						LivebackDebug.debugScheme("[TextureVideoDrawer.loadScheme]loadScheme : not match tag!");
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
	public View getView() {
		textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		return textureView;
	}

	@Override
	public void refresh() {
		textureView = null;
	}

	@Override
	public FrameLayout.LayoutParams createLayoutParams(int containerWidth, int containerHeight) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Without both frame sizes the view simply fills the parent.
		if(videoWidth != 0 && videoHeight != 0) {
			float containerRatio = (float)containerWidth / (float)containerHeight;
			float videoRatio = (float)videoWidth / (float)videoHeight;
			LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams container width=" + containerWidth + " height=" + containerHeight);
			LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams video width=" + videoWidth + " height=" + videoHeight);
			LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams containerRatio=" + containerRatio + " videoRatio=" + videoRatio);
			int scaledWidth = containerWidth;
			int scaledHeight = containerHeight;
			int x = 0;
			int y = 0;
			// scale the video to cover the container, centered
			if(containerRatio > videoRatio) {
				LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams #1");
				// For example, a container of 1920x1080 (ratio about 1.78) with a video of
				// 1080x1920 (ratio 0.5625) gives a height of 3413 and a top margin of
				// -(3413-1080)/2 = -1166.
				scaledHeight = (int)(containerWidth / videoRatio);
				y = -(scaledHeight - containerHeight) / 2;
			} else {
				LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams #2");
				// For example, a container of 1080x1920 with a video of 1920x1080 gives a width of
				// 3413 and a left margin of -1166, with the height kept at 1920.
				scaledWidth = (int)(containerHeight * videoRatio);
				x = -(scaledWidth - containerWidth) / 2;
			}
			LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams leftMargin=" + x + " topMargin=" + y);
			LivebackDebug.debugLiveback("[TextureVideoDrawer]getViewLayoutParams expected width=" + scaledWidth + " height=" + scaledHeight);
			params.width = scaledWidth;
			params.height = scaledHeight;
			params.leftMargin = x;
			params.topMargin = y;
		}
		return params;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
										  int width, int height) {
		LivebackDebug.debugLiveback("[TextureVideoDrawer.onSurfaceTextureAvailable]");
		// The old Surface is released before the new texture is wrapped.
		if (surface != null)
			surface.release();
		surface = new Surface(surfaceTexture);
		// Set before activate below, which prepares a player only when this flag is true.
		surfaceReady = true;
		boolean resume = false;
		// An active drawer is torn down and rebuilt so the player attaches to the new Surface at
		// the saved position.
		if(active) {
			deactivate();
			resume = true;
		}
		reset();
		if(resume)
			activate();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		LivebackDebug.debugLiveback("[TextureVideoDrawer.onSurfaceTextureDestoryed]");
		// Stop the player and release the Surface. The player is released later by deactivate or
		// recycle. Returning true lets the TextureView release the SurfaceTexture.
		if(mediaPlayer != null)
				mediaPlayer.stop();
		if (surface != null)
			surface.release();
		surfaceReady = false;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
			int height) {
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	private void startPlayback() {
		LivebackDebug.debugLiveback("[TextureVideoDrawer.startVideoPlayback]");
		// Seek completion reaches the listener through onSeekComplete.
		mediaPlayer.start();
		mediaPlayer.seekTo(position);
	}

	private void preparePlayer() {
		if (videoSource != null && surface != null) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			MediaPlayer mp = mediaPlayer;
			// reset returns a reused player to the idle state so a data source can be set again.
			mp.reset();
			try {
				FileDescriptorHandle.setPlayerDataSource(mp, videoSource);
				mp.setVolume((float)0, (float)0);
				mp.setLooping(true);
				mp.setSurface(surface);
				mp.setOnPreparedListener( this );
				mp.setOnSeekCompleteListener( this );
				// Playback begins only in onPrepared, after asynchronous preparation.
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
	public void onSeekComplete(MediaPlayer mp) {
		if(listener != null)
			listener.onPlaybackSeeked();

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		startPlayback();
	}
}
