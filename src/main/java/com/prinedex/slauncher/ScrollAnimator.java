package com.prinedex.slauncher;

/**
 * Moves the current position towards the target position a step on each update.
 */
class ScrollAnimator {

    final Workspace workspace ;
    
    float startX;
    float startY; 
    float currentX; 
    float currentY; 
    float speed; 
    float snapSpeed; 

    boolean started; 
    boolean snap;
    
    /** Time of the last update. */
    long lastTime; 

    public ScrollAnimator(Workspace workspace) {
    	this.workspace = workspace ;
        this.startX = 0.0f;
        this.startY = 0.5f;
        this.currentX = 0.0f;
        this.currentY = 0.5f;
        this.snapSpeed = 0.35f;
        this.speed = 0.35f;
    }
    
    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void setSnapSpeed(float speed) {
        snapSpeed = speed;
    }
    
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Moves currentX/currentY one step toward startX/startY. Returns false and clears started once
     * they are equal.
     */
    public boolean update() {
        // Check if we are already there
        if (Float.compare(currentX,startX) == 0 && Float.compare(currentY, startY) == 0) {
            started = false;
            return false;
        }

        final boolean isLandscape = workspace.screenWidth > workspace.screenHeight;
        long currentTime = System.currentTimeMillis();
        // Elapsed time is clamped to 1..33 ms, so a first call (lastTime 0) or a long pause moves
        // at most one frame's worth.
        long deltaMillis = Math.max(1L, Math.min(33L, currentTime - lastTime));

        float absDiffX = Math.abs(startX - currentX);
        // started latches once the X gap exceeds 0.07, which switches to the faster speeds until
        // arrival.
        if (!started && absDiffX > 0.07) {
            started = true;
        }

        float maxSpeedX = snap ? snapSpeed : (started ? (isLandscape ? 0.5f : 0.75f) : (isLandscape ? 0.27f : 0.5f));
        float maxSpeedY = speed;

        // speeds are given per 33 ms frame
        float velocityX = maxSpeedX / 33.0f;
        float velocityY = maxSpeedY / 33.0f;

        float diffX = (startX - currentX);
        float diffY = (startY - currentY);

        boolean arrived = Math.abs(diffX) < 0.00001f && Math.abs(diffY) < 0.00001f;

        // With animations off or the gap under 0.00001, jump to the target so the next call
        // returns false.
        if (LauncherApplication.isAnimationEnabled() && !arrived) {
            float distanceY = Math.min(1.0f, deltaMillis * velocityY);
            // Each step covers a fraction of the remaining gap, capped at 1 so it never
            // overshoots; e.g. speed 0.5 over 33 ms closes half the gap.
            currentX += Math.min(1.0f, velocityX * deltaMillis) * diffX;
            currentY += distanceY * diffY;
        } else {
          currentX = startX; 
          currentY = startY; 
        }

        lastTime = System.currentTimeMillis();

        return true;
    }

    /** See {@link #currentX}. */
    public float getCurrentX() {
        return currentX;
    }

    /** See {@link #startX}. */
    public float getStartX() {
        return startX;
    }

    /** See {@link #currentY}. */
    public float getCurrentY() {
        return currentY;
    }

    /** See {@link #startY}. */
    public float getStartY() {
        return startY;
    }
    
    /**
     * @param startX the new value for {@link #startX}
     */
    public void setStartX(float startX) {
        this.startX = startX;
    }

    /**
     * @param startY the new value for {@link #startY}
     */
    public void setStartY(float startY) {
        // startY is kept within 0..1; startX is not clamped.
        this.startY = Math.max(0.0f, Math.min(startY, 1.0f));
    }

    public void snapToStart() {
        currentX = startX;
        currentY = startY;
    }

}
