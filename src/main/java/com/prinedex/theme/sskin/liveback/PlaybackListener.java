/*
 * Callback a video drawer fires each time its player finishes a seek.
 */
package com.prinedex.theme.sskin.liveback;

public interface PlaybackListener {
	
	void onPlaybackSeeked();

}
