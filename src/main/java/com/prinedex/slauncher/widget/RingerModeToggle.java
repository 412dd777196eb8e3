/*
 * Quick setting toggle for the ringer mode, whose behaviour depends on icon count: three icons
 * cycle normal, vibrate, silent, while any other count switches between normal and silent.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.media.AudioManager;

class RingerModeToggle extends QuickSettingToggle{
	final QuickSetting setting;

	RingerModeToggle(QuickSetting qs){
		super(qs);
		setting = qs;
	}

	@Override
	public int getState(){
		final AudioManager am = (AudioManager)setting.getContext().getSystemService(Context.AUDIO_SERVICE);
		if(icons != null && icons.length == 3){
			// With three icons the state is AudioManager's raw mode, 0 silent, 1 vibrate, 2
			// normal, which refresh maps to icons 0, 1 and 2.
			return am.getRingerMode();
		}else{
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) return 1;
			else return 0;
		}
	}

	@Override
	public void toggle(){
		final AudioManager am = (AudioManager)setting.getContext().getSystemService(Context.AUDIO_SERVICE);
		if(icons != null && icons.length == 3){
			final int state = getState();
			am.setRingerMode(state == AudioManager.RINGER_MODE_NORMAL ?
					AudioManager.RINGER_MODE_VIBRATE :
					(state == AudioManager.RINGER_MODE_VIBRATE ?
							AudioManager.RINGER_MODE_SILENT :
							AudioManager.RINGER_MODE_NORMAL));
		}else{
			// Here getState gives 1 for normal and 0 otherwise, so normal switches to silent while
			// vibrate or silent switch to normal.
			am.setRingerMode(getState() == AudioManager.RINGER_MODE_SILENT ?
					AudioManager.RINGER_MODE_NORMAL :
					AudioManager.RINGER_MODE_SILENT);
		}
	}

	@Override
	public void refresh(){
		if(icons != null){
			if(icons.length == 3){
				final int state = getState();
				if(state == AudioManager.RINGER_MODE_NORMAL){
					imageView.setImageDrawable(icons[2]);
				}else if(state == AudioManager.RINGER_MODE_VIBRATE){
					imageView.setImageDrawable(icons[1]);
				}else{
					imageView.setImageDrawable(icons[0]);
				}
			}else{
				if(getState() == 1){
					imageView.setImageDrawable(icons[1]);
				}else{
					imageView.setImageDrawable(icons[0]);
				}
			}
		}
	}
}
