/*
 * Holds the triggers and named action sequences for one ActionHost and turns incoming events into
 * scheduled actions. Triggers arrive through parseXml or setTriggers; activate then scans them to
 * decide which shared receivers to join, registers with them and runs an initial state, time and
 * date check. Each fire method and hitTestFor picks triggers of one kind and hands their items to
 * dispatchActions or dispatchDelayed. Those look up the action name in this actioner's
 * ActionManager or the nearest ancestor's, and schedule it on a target found by name in the parent
 * and child tree. Runnables started by runActions and runDelayed are tracked in two lists so
 * pause, resume, suspend and clear act on them together, and a static typed value map is shared by
 * every instance.
 */
package com.prinedex.theme.sskin.action;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.format.Time;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Actioner {
	private ActionHost owner;
	private ActionManager actionList;

	/**
	 * Set by attachTo and cleared by detach; action lookup and name search climb through this
	 * link.
	 */
	private Actioner parent = null;    //attached to

	/**
	 * Null until parseXml adds the first trigger or setTriggers supplies a list, so every reader
	 * checks for null first.
	 */
	private ArrayList triggers = null;
	
	/**
	 * Created on the first runActions or runDelayed call, so it posts to the Looper of that
	 * calling thread.
	 */
	private Handler handler = null;

	//Runnables that are scheduled to run.  The action runnables
	//can be paused / resumed with the Actioner.
	private ArrayList actionRunnables = new ArrayList();
	/**
	 * Runnables whose repeat flag is set go here and all others into actionRunnables; addRunnable
	 * and removeRunnable choose the list by that flag.
	 */
	private ArrayList timedRunnables = new ArrayList();
	/**
	 * Kept free of duplicates by addChild; findTarget and findInParent search it by name.
	 */
	private ArrayList children = new ArrayList();
	/**
	 * Per-instance values written through putExtra, such as the battery percentage stored by
	 * PowerBatteryReceiver.
	 */
	private Map extras = new HashMap();

	/**
	 * Matched against state triggers by fireVariableChanged whenever it is set and on activate.
	 */
	String stateValue;
	String name;
	protected boolean enabled = false;

	/**
	 * Set only by setTriggers; deactivate clears and drops the trigger list only while this is
	 * false, which is the case for lists built by parseXml.
	 */
	private boolean ownsTriggers = false;	//only delete triggers if we created them
	/**
	 * Starts false, so runnables started by runActions before the first resume are added in the
	 * paused state.
	 */
	private boolean running = false;

	/**
	 * These flags are computed in activate and read by registerTriggers and unregisterTriggers
	 * instead of the trigger list itself.
	 */
	private boolean hasTimeTrigger = false;
	private boolean hasDateTrigger = false;
	private boolean hasPowerTrigger = false;
	private boolean hasBatteryTrigger = false;
	private boolean hasScreenTrigger = false;
	/**
	 * Lets setRegistered ignore a request that matches the current registration state.
	 */
	private boolean triggersRegistered = false;
	
	/**
	 * Static, so one map is shared by every Actioner; the typed getters below return a default
	 * when a key is missing or holds another type.
	 */
	private static Map globalValues = new HashMap();

	public Actioner(ActionHost owner) {
		this.owner = owner;
	}

	public ActionHost getOwner() {
		return owner;
	}

	/**
	 * Links both ways so the parent can find this child by name and this actioner can climb to the
	 * parent; a null argument leaves any current parent in place.
	 */
	public void attachTo(Actioner parent) {
		if (parent != null) {
			this.parent = parent;
			parent.addChild(this);
		}
	}

	public void detach() {
		if (parent != null) {
			parent.removeChild(this);
			parent = null;
		}
	}
	
	/*package*/ void addChild(Actioner child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}
	
	void removeChild(Actioner child) {
		if (children.contains(child)) {
			children.remove(child);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getStateValue() {
		return stateValue;
	}

	/**
	 * Fires state triggers on every call, so setting the same value twice dispatches matching
	 * actions twice.
	 */
	public void setStateValue(String value) {
		stateValue = value;
		fireVariableChanged(stateValue);
	}

	public ActionManager getActionList() {
		return actionList;
	}

	/**
	 * Adopts the given list as is and marks it owned, which keeps deactivate from clearing it.
	 */
	public void setTriggers(ArrayList triggers) {
		if (this.triggers != null && !ownsTriggers) {
			this.triggers.clear();
		}
		ownsTriggers = true;
		this.triggers = triggers;
	}

	public ArrayList getTriggers() {
		return triggers;
	}

	/**
	 * removeRunnable picks the list by the same repeat flag, so the flag must not change between
	 * adding and removing or the entry is not found.
	 */
	void addRunnable(ActionRunnable runnable) {
		ArrayList list = runnable.repeat ? timedRunnables : actionRunnables;
		if (!list.contains(runnable)) {
			list.add(runnable);
		}
	}

	void removeRunnable(ActionRunnable runnable) {
		ArrayList list = runnable.repeat ? timedRunnables : actionRunnables;
		if (list.contains(runnable)) {
			list.remove(runnable);
		}
	}

	/**
	 * Acts on both lists and leaves the running flag alone, unlike pause and resume, which cover
	 * only actionRunnables and toggle running.
	 */
	public void suspendAll() {
		Iterator it = actionRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			ar.suspend();
		}
		
		it = timedRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			ar.suspend();
		}
	}

	public void resumeAllSuspended() {
		Iterator it = actionRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			ar.resumeSuspended();
		}
		
		it = timedRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			ar.resumeSuspended();
		}
	}

	/**
	 * Started TimedAnimations are ended before being cancelled; other runnables, including
	 * unstarted animations, are only cancelled, and both lists are emptied afterwards.
	 */
	public void clearRunnables() {
		Iterator it = actionRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			if (ar instanceof TimedAnimation) {
				TimedAnimation anim = (TimedAnimation)ar;
				if (anim.started) {
					anim.end();
				}
			}
			ar.cancel();
		}
		actionRunnables.clear();
		
		it = timedRunnables.iterator();
		while (it.hasNext()) {
			ActionRunnable ar = (ActionRunnable)it.next();
			if (ar instanceof TimedAnimation) {
				TimedAnimation anim = (TimedAnimation)ar;
				if (anim.started) {
					anim.end();
				}
			}
			ar.cancel();
		}
		timedRunnables.clear();
		
	}

	/**
	 * Only the time and date flags are reset here; the power, battery and screen flags keep any
	 * true value set by an earlier call. Because of the else chain, each trigger enters at most
	 * one of the time, date or system branches.
	 */
	public void activate() {
		hasDateTrigger = hasTimeTrigger = false;

		if (triggers != null) {
			Iterator i = triggers.iterator();
			while (i.hasNext()) {
				TriggerItem ti = (TriggerItem)i.next();
				if (!hasTimeTrigger && (ti instanceof TimeTriggerItem)) {
					hasTimeTrigger = true;
				}
				else if (!hasDateTrigger && (ti instanceof DateTriggerItem)) {
					hasDateTrigger = true;
				} 
				else if (ti instanceof SystemTriggerItem) {
					SystemTriggerItem sti = (SystemTriggerItem)ti;
					if (!hasPowerTrigger && (sti.matchesType("powerConnected") ||
												sti.matchesType("powerDisconnected"))) {
						hasPowerTrigger = true;
					}
					 
					if (!hasBatteryTrigger && sti.matchesType("battery")) {
						hasBatteryTrigger = true;
					}
					
					if (!hasScreenTrigger && (sti.matchesType("screenOn") || sti.matchesType("screenOff"))) {
						hasScreenTrigger = true;
					}
				}
			}
		}
		// Dispatches any state trigger that already matches the current stateValue; a null state
		// dispatches nothing.
		fireVariableChanged(stateValue);
		
		//fire a TimedTick and TouchMove event to get at least one time / date trigger to happen.
		setRegistered(true);

		if (hasTimeTrigger) {
			// Checks against the current wall-clock time so a time trigger whose range already
			// contains now runs without waiting for a tick.
			Time now = new Time();
			now.set(System.currentTimeMillis());
			fireTimeCheck(now);
		}
		
		if (hasDateTrigger) {
			// Uses the month and day last recorded by TriggerReceiver as the x and y of a date
			// range check.
			fireTouchMove(TriggerReceiver.getInstance().getLastMonth(), TriggerReceiver.getInstance().getLastDay());
		}
	}
	
	/**
	 * Unregistering relies on the has flags set in activate, not on the trigger list, so receivers
	 * are still released after the list is cleared. Detaching comes last and removes this actioner
	 * from its parent's children.
	 */
	public void deactivate() {
		
		if (actionList != null) {
			actionList.clear();
			actionList = null;
		}
		
		if (!ownsTriggers && triggers != null) {
			triggers.clear();
			triggers = null;
		}
		setRegistered(false);
		detach();
	}
	
	/**
	 * Registers or unregisters with the shared receivers only when the request differs from
	 * triggersRegistered.
	 */
	public void setRegistered(boolean value) {
		if (value != triggersRegistered) {
			if (value) {
				registerTriggers();
			} else {
				unregisterTriggers();
			}
		}
	}
	
	/**
	 * Each flagged trigger kind adds this actioner to the matching receiver singleton, which later
	 * calls back into it; the screen and power receivers call fireStateChanged.
	 */
	private void registerTriggers() {
		if (hasTimeTrigger) {
			
			ActionHost host = getOwner();
			if (host == null) {
				return;
			}
			TriggerReceiver.getInstance().register(host.getContext(), this, TimeDateTriggerType.TRIGGER_TYPE_TIME);
		}
		
		if (hasDateTrigger) {
			ActionHost host = getOwner();
			if (host == null) {
				return;
			}
			TriggerReceiver.getInstance().register(host.getContext(), this, TimeDateTriggerType.TRIGGER_TYPE_DATE);
		}
		
		if (hasScreenTrigger) {
			ActionHost host = getOwner();
			ScreenReceiver.getInstance().register(host.getContext(), this);
		}

		if (hasPowerTrigger) {
			ActionHost host = getOwner();
			PowerBatteryReceiver.getInstance().register(host.getContext(), this, TriggerType.TRIGGER_TYPE_POWER);
		}
		if (hasBatteryTrigger) {
			ActionHost host = getOwner();
			PowerBatteryReceiver.getInstance().register(host.getContext(), this, TriggerType.TRIGGER_TYPE_BATTERY);
		}

		triggersRegistered = true;
	}
	
	/**
	 * Mirrors registerTriggers by releasing each receiver this actioner joined, then clears
	 * triggersRegistered.
	 */
	private void unregisterTriggers() {
		
		if (hasTimeTrigger) {
			ActionHost host = getOwner();
			if (host == null) {
				return;
			}
			Context context = host.getContext();
			TriggerReceiver.getInstance().unregister(context, this, TimeDateTriggerType.TRIGGER_TYPE_TIME);
		} 
		
		if (hasDateTrigger) {
			ActionHost host = getOwner();
			if (host == null) {
				return;
			}
			Context context = host.getContext();
			TriggerReceiver.getInstance().unregister(context, this, TimeDateTriggerType.TRIGGER_TYPE_DATE);
		}
		
		if (hasScreenTrigger) {
			ActionHost host = getOwner();
			if (host == null) {
				return;
			}
			ScreenReceiver.getInstance().unregister(host.getContext(), this);
		}
		
		if (hasPowerTrigger) {
			ActionHost host = getOwner();
			PowerBatteryReceiver.getInstance().unregister(host.getContext(), this, TriggerType.TRIGGER_TYPE_POWER);
		}
		if (hasBatteryTrigger) {
			ActionHost host = getOwner();
			PowerBatteryReceiver.getInstance().unregister(host.getContext(), this, TriggerType.TRIGGER_TYPE_BATTERY);
		}
		
		triggersRegistered = false;
	}
	
	/**
	 * Clears any previous manager before replacing it, and returns the new one, which is also kept
	 * in actionList.
	 */
	protected ActionManager createActionList() {
		if (actionList != null) {
			actionList.clear();
		}
		actionList = new ActionManager();
		
		return actionList;
	}

	/**
	 * Returns false only for a null list; an empty list returns true with nothing run. x and y are
	 * forwarded to each action's schedule call.
	 */
	private boolean dispatchActions(ArrayList items, int x, int y) {
		if (items == null) {
			return false;
		}
		Iterator i = items.iterator();
		while (i.hasNext()) {
			DoItem item = (DoItem)i.next();
			executeAction(item, x, y);
		}
		return true;
	}

	/**
	 * Works like dispatchActions but schedules each item with the given delay instead of touch
	 * coordinates.
	 */
	private boolean dispatchDelayed(ArrayList items, long delay) {
		if (items == null) {
			return false;
		}
		Iterator i = items.iterator();
		while (i.hasNext()) {
			DoItem item = (DoItem)i.next();
			executeDelayed(item, delay);
		}
		return true;
	}

	/**
	 * Climbs from this actioner through its parents to the first one whose ActionManager has
	 * sequences under the item's action name, then schedules every such sequence on the target
	 * named by the item. Example: if a child has no action list and its parent defines the name,
	 * the parent's manager schedules the sequences.
	 */
	private void executeAction(DoItem item, int x, int y) {
		for (Actioner ar = this; ar != null; ar = ar.parent) {
			if (ar.actionList == null) continue;

			ArrayList seqs = ar.actionList.getSequences(item.actionName);
			if (seqs != null) {
				Iterator s = seqs.iterator();
				while (s.hasNext()) {
					ActionSequence as = (ActionSequence)s.next();

					// The target is resolved from this actioner, not from the ancestor that owns
					// the sequence; a name that matches nothing skips the sequence.
					Actioner target = findTarget(item.targetName);
					if (target != null) {
						ar.actionList.schedule(target, as, x, y);
					}
				}
				// Stops at the nearest definition so an ancestor's sequences of the same name are
				// not also run.
				break;
			}
		}
	}

	private void executeDelayed(DoItem item, long delay) {
		for (Actioner ar = this; ar != null; ar = ar.parent) {
			if (ar.actionList == null) continue;

			ArrayList seqs = ar.actionList.getSequences(item.actionName);
			if (seqs != null) {
				Iterator s = seqs.iterator();
				while (s.hasNext()) {
					ActionSequence as = (ActionSequence)s.next();

					Actioner target = findTarget(item.targetName);
					if (target != null) {
						ar.actionList.scheduleDelayed(target, as, delay);
					}
				}
				break;
			}
		}
	}

	/**
	 * Pauses only actionRunnables; timedRunnables are just counted in the log. Calls made while
	 * already paused do nothing.
	 */
	public void pause() {
		if (running) {
			LivebackDebug.debugAction("[Actioner.pause]" + "actioner(" + this.getName() + ") action runnable size=" + actionRunnables.size());
			Iterator it = actionRunnables.iterator();
			while (it.hasNext()) {
				ActionRunnable ar = (ActionRunnable)it.next();
					ar.pause();
			}
			
			LivebackDebug.debugAction("[Actioner.pause]" + "actioner(" + this.getName() + ") time runnable size=" + timedRunnables.size());
			
			running = false;
		}
	}

	/**
	 * TimedAnimations are resumed only if they report being paused, while other runnables are
	 * always resumed. Calls made while already running do nothing.
	 */
	public void resume() {
		if (!running) {
			LivebackDebug.debugAction("[Actioner.resume]" + "actioner(" + this.getName() + ") action runnable size=" + actionRunnables.size());
			Iterator it = actionRunnables.iterator();
			while (it.hasNext()) {
				ActionRunnable ar = (ActionRunnable)it.next();
				if (ar instanceof TimedAnimation) {
					TimedAnimation anim = (TimedAnimation)ar;
					if (anim.isPaused()) {
						anim.resume();
					}
				} else {
					ar.resume();
				}
			}
			running = true;
		}
	}

	/**
	 * Only the first item builds a runnable; an empty list does nothing.
	 */
	public void runActions(ArrayList items, int x, int y) {
		Iterator i = items.iterator();
		if (i.hasNext()) {
			ActionItem item = (ActionItem)i.next();
			if (handler == null) {
				handler = new Handler();
			}
			// The iterator, already past the first item, is handed on together with the owner and
			// handler.
			ActionRunnable runnable = item.createRunnable(owner, i, handler);
			if (runnable != null) {
				addRunnable(runnable);
				// While paused the runnable is tracked but not posted; it stays paused in
				// actionRunnables, where the next resume reaches it.
				if (running) {
					handler.post(runnable);
				} else {
					runnable.pause();
				}
			}
		}
	}

	/**
	 * Like runActions, but the runnable is posted at once whatever the running flag, with the
	 * delay stored in elapsed and repeat set.
	 */
	public void runDelayed(ArrayList items, long delay) {
		Iterator i = items.iterator();
		if (i.hasNext()) {
			ActionItem item = (ActionItem)i.next();
			if (handler == null) {
				handler = new Handler();
			}
			ActionRunnable runnable = item.createRunnable(owner, i, handler);
			if (runnable != null) {
				runnable.elapsed = delay;
				// Setting repeat before addRunnable puts a tracked animation into timedRunnables;
				// other runnables are posted without being tracked.
				runnable.repeat = true;
				if (runnable instanceof TimedAnimation) {
					addRunnable(runnable);
				}
				handler.post(runnable);
			}
		}
	}

	public Actioner findActioner(String name) {
		return findTarget(name);
	}

	/**
	 * Changes every trigger with that item name, not just the first.
	 */
	public void setTriggerEnabled(String name, boolean enabled) {
		if (name == null || name.length() == 0 || triggers == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (ti.itemName != null && name.equals(ti.itemName)) {
				ti.enabled = enabled;
			}
		}
	}

	/**
	 * Reports the first trigger with that item name; an unknown, null or empty name gives false.
	 */
	public boolean isTriggerEnabled(String name) {
		if (name == null || name.length() == 0 || triggers == null) {
			return false;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (ti.itemName != null && name.equals(ti.itemName)) {
				return ti.enabled;
			}
		}
		return false;
	}

	/**
	 * Looks one level down only, so deeper descendants are not found here.
	 */
	private Actioner findChild(String name) {
		Iterator i = children.iterator();
		while (i.hasNext()) {
			Actioner next = (Actioner)i.next();
			String nextName = next.name;
			if (nextName != null && nextName.equals(name)) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Search order: the parent itself, then each sibling and that sibling's children, then the
	 * same search from the parent upward, ending with null at the root.
	 */
	private Actioner findInParent(String name) {
		//go up the "parents" looking for the named host
		Actioner ah = parent;
		if (ah == null) {
			return null;
		}
		if (name.equals(ah.name)) {
			return ah;
		}
		
		//first search parents's children, excluding this one
		Iterator i = ah.children.iterator();
		while (i.hasNext()) {
			Actioner next = (Actioner)i.next();
			// Skipped because findTarget has already searched this actioner's own subtree.
			if (this == next) {
				continue;
			}
			String nextName = next.name;
			if (nextName != null && nextName.equals(name)) {
				return next;
			}
			//else look at a child of the child
			Actioner child = next.findChild(name);
			if (child != null) {
				return child;
			}
		}

		return ah.findInParent(name);
	}

	/**
	 * Null, "this" or this actioner's own name return this; otherwise children and grandchildren
	 * are searched, then findInParent. Example: with root holding A and B, and B holding clock, a
	 * search for clock from A misses A's children, then finds clock under sibling B.
	 */
	private Actioner findTarget(String name) {
		if (name == null || name.equals("this") || name.equals(this.name)) {
			return this;
		}

		//search immediate children
		Iterator i = children.iterator();
		while (i.hasNext()) {
			Actioner next = (Actioner)i.next();
			String nextName = next.name;
			if (nextName != null && nextName.equals(name)) {
				return next;
			}
			//look at a child of the child
			Actioner child = next.findChild(name);
			if (child != null) {
				return child;
			}
		}

		//go up the "parents" looking for the named host
		return findInParent(name);
	}

	/**
	 * Test if the given point is within the area of the host.  Passed in coords are in screen
	 * coords; theme coordinates are scaled to match.  Enabled touch triggers whose area contains
	 * the point dispatch their actions with (x, y).
	 */
	public boolean hitTest(int x, int y) {
		return hitTestFor(this, x, y);
	}
	
	/**
	 * Geometry and dispatch use the target's host, while the touch triggers checked are this
	 * actioner's own. Every enabled touch trigger whose box contains the point dispatches, and the
	 * return value reports only whether the point lies in the host area.
	 */
	public boolean hitTestFor(Actioner target, int x, int y) {
		ActionHost host = target.getOwner();
		
		float xToTheme = host.getScaleY();
		float yToTheme = host.getScaleX();
		
		int left = (int)(host.getWidth() * xToTheme);
		int top = (int)(host.getHeight() * yToTheme);
		int width = (int)(host.getOffsetX() * xToTheme);
		int height = (int)(host.getOffsetY() * yToTheme);
		
		//Scaled grid hosts keep their area centred as the scale changes.
		int scale = 100;
		if (host instanceof GridHost) {
			GridHost ch = (GridHost)host;
			scale = ch.getScale();
			if (scale != 100) {
				// Example: width 200 and height 100 at scale 50 give half sizes 100 and 50, scaled
				// to 50 and 25, so left moves by 50, top by 25, and the area becomes 100 by 50
				// around the same centre.
				int wd2 = width >> 1;
				int ht2 = height >> 1;
				float dScale = scale / 100f;
				int xd2 = (int)(wd2 * dScale);
				int yd2 = (int)(ht2 * dScale);
				left += wd2 - xd2;
				top += ht2 - yd2;
				width = xd2 << 1;
				height = yd2 << 1;
			}
		}

		//first check active areas of the surface
		if (triggers != null) {
			Iterator i = triggers.iterator();
			while (i.hasNext()) {
				TriggerItem ti = (TriggerItem)i.next();
				if (!ti.enabled) {
					continue;
				}
				if (ti instanceof TouchTriggerItem) {
					TouchTriggerItem tti = (TouchTriggerItem)ti;
					Rect box;
					// Trigger bounds are scaled by the same two factors as the host, then made
					// relative to the host's left and top.
					Rect r = tti.getBounds();
					if (r != null) {
						box = new Rect((int)(r.left * xToTheme), (int)(r.top * yToTheme),
								(int)(r.right * xToTheme), (int)(r.bottom * yToTheme));
						if (scale != 100) {
							// Example: a 40 by 20 box at scale 150 keeps its midpoint while its
							// half sizes grow from 20 and 10 to 30 and 15, giving 60 by 30; the
							// compound multiply truncates back to int.
							int xd2 = box.width() >> 1;
							int yd2 = box.height() >> 1;
							int xMid = box.left + xd2;
							int yMid = box.top + yd2;
							float dScale = scale / 100f;
							xd2 *= dScale;
							yd2 *= dScale;
							box.left = xMid - xd2;
							box.top = yMid - yd2;
							box.right = xMid + xd2;
							box.bottom = yMid + yd2;
							box.offset(left, top);
						}
						else {
							box.offset(left, top);
						}
					} else {
						// A touch trigger without bounds covers the whole host area.
						box = new Rect(left, top, left + width, top + height);
					}
					
					if (box.contains(x, y)) {
						ArrayList items = tti.getActiveItemsFor(target);
						if (items != null) {
							target.dispatchActions(items, x, y);
						}
					}
				}
			}
		}
		
		//finally check host area
		return left <= x && x < left + width
				&& top <= y && y < top + height;
	}

	/**
	 * Dispatches enabled state triggers that match the new state at once, with no touch point (-1,
	 * -1).
	 */
	public void fireVariableChanged(String newState) {
		if (newState == null || triggers == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (!ti.enabled) {
				continue;
			}
			if (ti instanceof StateTriggerItem) {
				StateTriggerItem sti = (StateTriggerItem)ti;
				if (sti.matchesState(newState)) {
					ArrayList items = sti.getActiveItemsFor(this);
					if (items != null) {
						dispatchActions(items, -1, -1);
					}
				}
			}
		}
	}
	
	/**
	 * Enabled time triggers whose start matches now dispatch with zero delay.
	 */
	public void fireTimeTick(Time now) {
		if (triggers == null || owner == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (!ti.enabled) {
				continue;
			}
			if (ti instanceof TimeTriggerItem) {
				TimeTriggerItem tti = (TimeTriggerItem)ti;
				if (tti.isAtStart(now)) {
					ArrayList items = tti.getActiveItemsFor(this);
					if (items != null) {
						dispatchDelayed(items, 0);
					}
				}
			}
		}
	}
	
	/**
	 * First gathers every enabled time trigger whose range contains now, then dispatches each
	 * one's items with a delay of 60 * 1000 = 60000.
	 */
	public void fireTimeCheck(Time now) {
		if (triggers == null || owner == null) {
			return;
		}
		ArrayList list = null;
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (!ti.enabled) {
				continue;
			}
			if (ti instanceof TimeTriggerItem) {
				TimeTriggerItem tti = (TimeTriggerItem)ti;
				if (tti.isInRange(now)) {
					if (list == null) {
						list = new ArrayList();
					}
					list.add(tti);
				}
			}
		}
		
		if (list == null) {
			return;
		}
		i = list.iterator();
		while (i.hasNext()) {
			TimeTriggerItem tti = (TimeTriggerItem)i.next();
			ArrayList items = tti.getActiveItemsFor(this);
			if (items != null) {
				dispatchDelayed(items, 60 * 1000);
			}
		}
	}
	
	/**
	 * Enabled date triggers whose start matches (x, y) dispatch immediately without a touch point.
	 */
	public void fireTouchDown(int x, int y) {
		if (triggers == null || owner == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (!ti.enabled) {
				continue;
			}
			if (ti instanceof DateTriggerItem) {
				DateTriggerItem dti = (DateTriggerItem)ti;
				if (dti.matchesStart(x, y)) {
					ArrayList items = dti.getActiveItemsFor(this);
					if (items != null) {
						dispatchActions(items, -1, -1);
					}
				}
			}
		}
	}
	
	/**
	 * Enabled date triggers whose range contains (x, y) dispatch with a delay of 1000 * 1000 =
	 * 1000000; activate calls this with month and day.
	 */
	public void fireTouchMove(int x, int y) {
		if (triggers == null || owner == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (!(ti instanceof DateTriggerItem) || !ti.enabled) {
				continue;
			}
			DateTriggerItem dti = (DateTriggerItem)ti;
			if (dti.inRange(x, y)) {
				ArrayList items = dti.getActiveItemsFor(this);
				if (items != null) {
					dispatchDelayed(items, 1000 * 1000);
				}
			}
		}
	}
	
	/**
	 * Runs the items of focus triggers without checking their enabled flag.
	 */
	public void fireInit() {
		if (triggers == null) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (ti instanceof FocusTriggerItem) {
				ArrayList items = ((FocusTriggerItem)ti).getActiveItemsFor(this);
				if (items != null) {
					dispatchActions(items, -1, -1);
				}
			}
		}
	}

	/**
	 * Called by ScreenReceiver and PowerBatteryReceiver with names such as "screenOn" or
	 * "battery"; system triggers of a matching type dispatch at once, without an enabled check.
	 */
	public void fireStateChanged(String newState) {
		if (triggers == null ) {
			return;
		}
		Iterator i = triggers.iterator();
		while (i.hasNext()) {
			TriggerItem ti = (TriggerItem)i.next();
			if (ti instanceof SystemTriggerItem) {
				SystemTriggerItem sti = (SystemTriggerItem)ti;
				if (sti.matchesType(newState)) {
					ArrayList items = sti.getActiveItemsFor(this);
					if (items != null) {
						dispatchActions(items, -1, -1);
					}
				}
			}
		}
	}
	
	/**
	 * Handles only the current START_TAG: a trigger tag adds a loaded trigger, "action" loads into
	 * the action list, and any other tag returns false. False also results when loading fails or
	 * the parser is not at a start tag.
	 */
	public boolean parseXml(XmlPullParser parser, ThemeSource source) {
		int eventType;
		boolean rc = false;

		try {
			eventType = parser.getEventType();
			String tagName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (TriggerItem.isTriggerType(tagName)) {
					TriggerItem ti = TriggerItem.createTrigger(this, tagName);
					if (!ti.loadScheme(parser, source)) {
						return rc;
					}
					if (triggers == null) {
						triggers = new ArrayList();
					}
					triggers.add(ti);
				} else if (tagName.equals("action")) {
					if (actionList == null) {
						actionList = createActionList();
					}
					if (!actionList.loadScheme(parser, source)) {
						return rc;
					}
				} else {
					return rc;	//neither a trigger or an action
				}
				rc = true;
			}
		} catch (XmlPullParserException e) {
			// A parse error is printed and the method returns false.
			e.printStackTrace();
		}

		return rc;
	}
	
	/**
	 * Stores into this instance's extras; a later put with the same name replaces the value.
	 */
	void putExtra(String name, Object value) {
		extras.put(name, value);
	}
	
	public static void putLong(String key, long value) {
		globalValues.put(key, Long.valueOf(value));
	}
	
	/**
	 * Example: after putFloat("k", 1f), getLong("k") fails the Long cast and returns 0, the same
	 * as for a missing key.
	 */
	public static long getLong(String key) {
		Object val = globalValues.get(key);
		long result = 0;
		if (val == null) {
			return result;
		}
		
		try {
			result = (Long)val;
		} catch (ClassCastException e) {
			result = 0;
		}
		
		return result;
	}
	
	public static void putFloat(String key, float value) {
		globalValues.put(key, Float.valueOf(value));
	}
	
	public static float getFloat(String key) {
		Object val = globalValues.get(key);
		float result = 0;
		if (val == null) {
			return result;
		}
		
		try {
			result = (Float)val;
		} catch (ClassCastException e) {
			result = 0;
		}
		
		return result;
		
	}
	
	public static void putString(String key, String value) {
		globalValues.put(key, value);
	}
	
	/**
	 * Missing keys and non-string values both give null.
	 */
	public static String getString(String key) {
		Object val = globalValues.get(key);
		String result = null;
		if (val == null) {
			return result;
		}
		
		try {
			result = (String)val;
		} catch (ClassCastException e) {
			result = null;
		}
		
		return result;
		
	}
	
	public static void putBoolean(String key, boolean value) {
		globalValues.put(key, value);
	}
	
	/**
	 * Missing keys and non-boolean values both give false.
	 */
	public static boolean getBoolean(String key) {
		Object val = globalValues.get(key);
		boolean result = false;
		if (val == null) {
			return result;
		}
		
		try {
			result = (boolean)(Boolean)val;
		} catch (ClassCastException e) {
			result = false;
		}
		
		return result;
	}
}
