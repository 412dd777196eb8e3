/*
 * Base for image views that show one picture per numeric status read from a StatusSource.
 * Subclasses supply getStatus, setStatus and getTargetStatus. The view adds its observer to that
 * source when attached to a window and removes it when detached; the observer is built around this
 * view. updateStatus reads the status, picks the matching drawable, applies or drops the shared
 * colour filter, and tells the listener whether the status changed since the last call. Pictures
 * come either from resource ids or from drawables, and setting one kind clears the other.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.status.MemoryObserver;
import com.prinedex.slauncher.status.StatusSource;

public abstract class AbstractStatusWidget extends ImageView {
    
    /**
     * Guards against adding or removing the observer twice across repeated attach and detach
     * calls.
     */
    protected boolean attached;
    protected MemoryObserver statusObserver = new WidgetStatusObserver(this);
    
    protected ColorFilter colorFilter;
    /**
     * Indexed by status: true means that status is drawn without the colour filter.
     */
    protected boolean[] noColorFilterStates;
    
    protected boolean applyColorFilterToBackground = false;
    
    protected StatusChangedListener statusChangedListener;
    /**
     * Starts at Integer.MAX_VALUE, so the first updateStatus reports a change unless the status
     * really is that value.
     */
    protected int lastStatus = Integer.MAX_VALUE; 
    
    protected Handler handler = new Handler();

    // image list
    protected int[] statusResIds;
    protected Drawable[] statusDrawables;
    
    protected View.OnClickListener clickListener = new StatusClickListener(this);
    
    public AbstractStatusWidget(Context context) {
        this(context, null);
    }

    public AbstractStatusWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractStatusWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupClickBehavior();
    }
    
    protected void setupClickBehavior() {
        // Only clickable views get the click listener and the pressed background, so clickability
        // must already be set when the constructor runs, e.g. from the XML attributes handled by
        // the super constructor.
        if (isClickable()) {
            setOnClickListener(clickListener);
            setBackgroundResource(R.drawable.widget_status_background);
        }
    }
 
    protected Drawable getStatusDrawable(int index) {
        Drawable d = null;

        // Resource ids take priority over drawables when both are non-empty; an index outside the
        // chosen array gives null, which clears the image.
        if (statusResIds != null && statusResIds.length > 0) {
            if (index >= 0 && index < statusResIds.length) {
                d = getResources().getDrawable(statusResIds[index]);
            }
        } else if (statusDrawables != null && statusDrawables.length > 0) {
            if (index >= 0 && index < statusDrawables.length) {
                d = statusDrawables[index];
            }
        }

        return d;
    }
    
    public void setOnStatusChangedListener(StatusChangedListener listener) {
        this.statusChangedListener = listener;
    }
    
    public void updateStatus() {
        final int status = getStatus();
        
        boolean doNotApplyColorFilter = false;
        
        // Looks up the entry at position status; e.g. with {false, true}, a status of 1 drops the
        // filter, while a status of 5 or -1 keeps it.
        if (noColorFilterStates != null && noColorFilterStates.length > 0) {
            for (int i=0; i < noColorFilterStates.length; i++) {
                if (status == i) {
                    doNotApplyColorFilter = noColorFilterStates[i];
                    break;
                }
            }
        }
        
        setColorFilter(doNotApplyColorFilter ? null : colorFilter);
        setImageDrawable(getStatusDrawable(getStatus()));
        
        if (statusChangedListener != null) {
            // The listener hears every update, and onStatusChanged also gets the new and previous
            // status when they differ.
            final boolean changed = lastStatus != status;

            statusChangedListener.onStatusUpdated(changed);
            
            if (changed) {
                statusChangedListener.onStatusChanged(status, lastStatus);
            }
        }
        
        lastStatus = status;
    }
    
    public void setStatusImages(Drawable[] drawables) {
        if (statusDrawables != null && statusDrawables.length > 0) {
            // The old drawables are detached from this view before being replaced, so they no
            // longer call back into it.
            for (Drawable d : statusDrawables) {
                d.setCallback(null);
            }
        }
        
        statusDrawables = drawables;
        statusResIds = null;
        
        setImageDrawable(getStatusDrawable(getStatus()));
    }
            
    public void setStatusImages(int[] statusResIds) {
        if (statusDrawables != null && statusDrawables.length > 0) {
            for (Drawable d : statusDrawables) {
                d.setCallback(null);
            }
        }
        
        statusDrawables = null;
        this.statusResIds = statusResIds;
        
        setImageDrawable(getStatusDrawable(getStatus()));
    }
    
    public void setNoApplyColorFilter(boolean[] states) {
        noColorFilterStates = states;
    }
    
    public void setColorFilterIfNeeded(ColorFilter filter) {
        colorFilter = filter;
        
        setColorFilter(colorFilter);
        
        Drawable d = getBackground();
        // The background is tinted only when applyColorFilterToBackground is set; otherwise it
        // keeps whatever filter it had.
        if (applyColorFilterToBackground && d != null) {
            d.setColorFilter(colorFilter);
        }
    }
    
    public void setApplyColorFilterToBackground(boolean apply) {
        applyColorFilterToBackground = apply;
        
        Drawable d = getBackground();
        if (d != null) {
            d.setColorFilter(applyColorFilterToBackground ? colorFilter : null);
        }
    }
    
    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        
        // Keeps a newly set background tinted the same way as the image while the flag is on.
        if (applyColorFilterToBackground && d != null) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        if (!attached) {
            registerStatusObserver();
            attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        if (attached) {
            unregisterStatusObserver();
            attached = false;
        }
    }
    
    protected void registerStatusObserver() {
        final StatusSource status = getTargetStatus();
        if (status != null) {
            status.addObserver(statusObserver);
        }
    }
    
    protected void unregisterStatusObserver() {
        final StatusSource status = getTargetStatus();
        if (status != null) {
            status.removeObserver(statusObserver);
        }
    }
    
    public abstract void setStatus();
    
    public abstract int getStatus();
    
    public abstract StatusSource getTargetStatus();
}
