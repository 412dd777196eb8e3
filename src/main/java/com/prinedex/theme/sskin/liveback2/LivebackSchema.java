/*
 * Collects the tag names, attribute names, attribute values and error messages of the liveback XML
 * scheme as constants, with three helpers that log a scheme error under TAG_SCHEME and return
 * false. Many constants alias a base name such as SRC_ATTR, NAME_ATTR, TYPE_ATTR or DURATION_ATTR,
 * so renaming a base renames every alias at once, while others repeat an equal literal and change
 * independently. The name arrays group related values, ALIGN_NAMES and ALIGN_FLAGS run parallel by
 * index, and TransitionEffect matches effect and interpolator names against these values.
 */
package com.prinedex.theme.sskin.liveback2;

import android.util.Log;

public class LivebackSchema {

	/**
	 * Both switches are compile-time false in LivebackDebug, so this returns false until one of
	 * them is changed there.
	 */
	public static boolean isDebugEnabled() {
		return LivebackDebug.DEBUG_SCHEME_PRIMARY
			|| LivebackDebug.DEBUG_SCHEME_SECONDARY;
	}

	/**
	 * Always returns false, so a boolean check can log and fail in one return statement.
	 */
	public static boolean logError(String msg) {
		Log.e(LivebackDebug.TAG_SCHEME, msg);
		return false;
	}

	public static boolean logErrorAtLine(String msg, int line) {
		Log.e(LivebackDebug.TAG_SCHEME, msg + " : line " + line);
		return false;
	}

	/**
	 * ERROR_UNKNOWN_ATTRIBUTE with detail textSize logs "unknown attribute : textSize".
	 */
	public static boolean logErrorWithDetail(String msg, String detail) {
		Log.e(LivebackDebug.TAG_SCHEME, msg + " : " + detail);
		return false;
	}

	/**
	 * Horizontal flags use bits 0 to 2 and vertical flags bits 4 to 6, so one of each can be ORed
	 * into a byte; left with top gives 17.
	 */
	public static final byte ALIGN_LEFT_FLAG = 1;
	public static final byte ALIGN_RIGHT_FLAG = 2;
	public static final byte ALIGN_HCENTER_FLAG = 4;
	public static final byte ALIGN_TOP_FLAG = 16;
	public static final byte ALIGN_BOTTOM_FLAG = 32;
	public static final byte ALIGN_VCENTER_FLAG = 64;

	// Attribute
	public static final String LIVEBACK_ROOT_TAG = "liveback";
	public static final int DEFAULT_VERSION = 1;
	/**
	 * Shared by TRIGGER_TYPE_ATTR, TRANSITION_TYPE_ATTR, PARTICLE_TYPE_ATTR and
	 * SYSTEM_TRIGGER_TYPE_ATTR, which all resolve to this one string.
	 */
	public static final String TYPE_ATTR = "type";
	public static final String SUPPORT_ORIENTATION_ATTR = "supportOrientation";
	/**
	 * PAGE_REF_TAG and PAGE_LINK_TAG repeat the literal page instead of referencing this constant,
	 * so renaming it leaves them unchanged.
	 */
	public static final String PAGE_TAG = "page";
	public static final String COMPLEX_TAG = "complex";
	public static final String OBJECT_TAG = "object";
	public static final String VIDEO_TAG = "video";
	public static final String VIDEO2_TAG = "video2";
	public static final String WALLPAPER_TAG = "wallpaper";
	public static final int DEFAULT_FLAGS = 1;
	/**
	 * Base for every source-file attribute, from IMAGE_SRC_ATTR and SOURCE_FILE_ATTR to the clock,
	 * video, asset and sound variants, all of which read src.
	 */
	public static final String SRC_ATTR = "src";

	public static final String SIMPLE_OBJECT_TAG = "simpleObject";
	/**
	 * Base for every element-name attribute, including the object, layer, item, image, touch,
	 * create, action, enable and group names.
	 */
	public static final String NAME_ATTR = "name";
	public static final String IMAGE_SRC_ATTR = SRC_ATTR;
	public static final String ON_CREATION_ATTR = "onCreation";
	/**
	 * With TOP_ATTR, the base of the left and top names used by objects, assets, touch areas,
	 * create and move actions, and the color position and placement names.
	 */
	public static final String LEFT_ATTR = "left";
	public static final String TOP_ATTR = "top";

	/**
	 * Ends in a slash, so a relative file name can be appended directly to form a path under this
	 * folder.
	 */
	public static final String METAINFO_PATH = "metainfo/liveback/";

	// Particle
	public static final String END_MAX_X_ATTR = "endMaxX";
	public static final String END_MIN_Y_ATTR = "endMinY";
	public static final String END_MAX_Y_ATTR = "endMaxY";
	public static final String MIN_SPEED_ATTR = "minSpeed";
	public static final String MAX_SPEED_ATTR = "maxSpeed";
	public static final String TOUCH_TRACKING_ATTR = "touchTracking";

	// Attribute Value
	public static final String LINEAR_VALUE = "linear";

	/**
	 * Listed in this order in DIRECTION_NAMES; LEFT_VALUE and RIGHT_VALUE also back the slide
	 * direction names.
	 */
	public static final String UP_VALUE = "up";
	public static final String DOWN_VALUE = "down";
	public static final String LEFT_VALUE = "left";
	public static final String RIGHT_VALUE = "right";

	// Trigger
	public static final String TRIGGER_TAG = "trigger";
	public static final String TRIGGER_TYPE_ATTR = TYPE_ATTR;
	public static final String INTERVAL_ATTR = "interval";
	/**
	 * TIME_VALUE and FLICK_VALUE make up FLICK_TYPE_NAMES, in this order.
	 */
	public static final String TIME_VALUE = "time";
	public static final String FLICK_VALUE = "flick";

	// Transition effect
	public static final String TRANSITION_TAG = "transition";
	public static final int TRANSITION_PARAM_COUNT = 2;
	public static final String TRANSITION_TYPE_ATTR = TYPE_ATTR;

	// Transition effect value
	public static final String SLIDE_VALUE = "slide";
	/**
	 * TransitionEffect compares names with equals, so these values are case-sensitive; rotate also
	 * has the same text as ROTATE_TAG, declared separately.
	 */
	public static final String DISSOLVE_VALUE = "dissolve";
	public static final String ROTATE_VALUE = "rotate";
	public static final String WIPE_VALUE = "wipe";
	public static final String SWING_VALUE = "swing";
	public static final String ZOOM_VALUE = "zoom";
	public static final String NONE_VALUE = "none";

	/**
	 * Same seven values that isValidType accepts and createEffect builds, listed in a different
	 * order, so adding an effect means updating all three.
	 */
	public static final String[] TRANSITION_NAMES = { SLIDE_VALUE, DISSOLVE_VALUE,
			ROTATE_VALUE, WIPE_VALUE, SWING_VALUE, ZOOM_VALUE, NONE_VALUE };

	// Object
	public static final String STATE_ATTR = "state";
	/**
	 * With STATE_ATTR above, these are bases of the object, image and element variants; assets
	 * reuse alpha and angle, and layers reuse scale and state.
	 */
	public static final String ALPHA_ATTR = "alpha";
	public static final String ANGLE_ATTR = "angle";
	public static final String SCALE_ATTR = "scale";
	public static final String INSTANCE_ATTR = "instance";

	/**
	 * Pure aliases: each OBJECT_ name resolves to the same string as its base, so object elements
	 * share attribute spelling with the other elements.
	 */
	public static final String OBJECT_NAME_ATTR = NAME_ATTR;
	public static final String OBJECT_LEFT_ATTR = LEFT_ATTR;
	public static final String OBJECT_TOP_ATTR = TOP_ATTR;
	public static final String OBJECT_STATE_ATTR = STATE_ATTR;
	public static final String OBJECT_ALPHA_ATTR = ALPHA_ATTR;
	public static final String OBJECT_ANGLE_ATTR = ANGLE_ATTR;
	public static final String OBJECT_SCALE_ATTR = SCALE_ATTR;
	/**
	 * The same object string that also appears in PAGE_TYPE_NAMES.
	 */
	public static final String ITEM_OBJECT_TAG = OBJECT_TAG;

	public static final int MAX_ATTRIBUTE_COUNT = 12;

	// Particle
	public static final String ELEMENT_NAME_ATTR = NAME_ATTR;
	/**
	 * Particle aliases of name, src and type; changing those bases renames these too.
	 */
	public static final String SOURCE_FILE_ATTR = SRC_ATTR;
	public static final String PARTICLE_TYPE_ATTR = TYPE_ATTR;

	public static final String CREATION_INTERVAL_ATTR = "creationInterval";
	public static final String DIRECTION_ATTR = "direction";
	public static final String MIN_ANGLE_ATTR = "minAngle";
	public static final String MAX_ANGLE_ATTR = "maxAngle";
	public static final String START_MIN_X_ATTR = "startMinX";
	public static final String START_MAX_X_ATTR = "startMaxX";
	public static final String START_MIN_Y_ATTR = "startMinY";
	public static final String START_MAX_Y_ATTR = "startMaxY";
	public static final String END_MIN_X_ATTR = "endMinX";

	// Common layer
	public static final String FILE_SRC_ATTR = SRC_ATTR;
	public static final String LAYER_SCALE_ATTR = SCALE_ATTR;
	public static final String LAYER_STATE_ATTR = STATE_ATTR;
	public static final String LAYER_NAME_ATTR = NAME_ATTR;
	public static final String DEBUG_ATTR = "debug";
	public static final String BORDER_COLOR_ATTR = "borderColor";

	// Clock
	public static final String ANALOG_CLOCK_TAG = "analogClock";
	/**
	 * The hour and minute hands both read src, so which hand an image belongs to comes from its
	 * enclosing tag, not the attribute.
	 */
	public static final String HOUR_ARROW_TAG = "hourArrow";
	public static final String HOUR_ARROW_SRC_ATTR = SRC_ATTR;
	public static final String MIN_ARROW_TAG = "minArrow";
	public static final String MIN_ARROW_SRC_ATTR = SRC_ATTR;

	public static final String DIGITAL_CLOCK_TAG = "digitalClock";
	public static final String AM_PM_TAG = "amPm";
	public static final String HOUR_TAG = "hour";
	public static final String DIGITAL_CLOCK_SRC_ATTR = SRC_ATTR;
	/**
	 * Same text as DATE_SEPARATOR_ATTR, but this names an element and that one an attribute.
	 */
	public static final String SEPARATOR_TAG = "separator";
	public static final String MINUTE_TAG = "minute";

	public static final String TEXT_CLOCK_TAG = "textClock";
	public static final String USE_24HOUR_FORMAT_ATTR = "use24hourFormat";
	public static final String HOUR_TEXT_TAG = "hourText";
	public static final String MINUTE_TEXT_TAG = "minuteText";
	public static final String AM_PM_TEXT_TAG = "amPmText";

	// Date
	public static final String DATE_TAG = "date";
	public static final String MONTH_TAG = "month";
	public static final String DAY_TAG = "day";
	public static final String YEAR_TAG = "year";
	public static final String WEEK_TAG = "week";

	// Background
	public static final String BACKGROUND_TAG = "background";
	public static final String BACKGROUND_SRC_ATTR = SRC_ATTR;

	// Page reference
	public static final String PAGE_REF_TAG = "page";

	// Link
	public static final String PAGE_LINK_TAG = "page";

	// Item
	public static final String ITEM_NAME_ATTR = NAME_ATTR;
	public static final String ITEM_SRC_ATTR = SRC_ATTR;
	public static final String ITEM_STATE_ATTR = STATE_ATTR;

	// Video
	public static final String VIDEO_ITEM_TAG = VIDEO_TAG;
	public static final String VIDEO_SRC_ATTR = SRC_ATTR;
	public static final String X_ATTR = "x";
	public static final String Y_ATTR = "y";
	/**
	 * WIDTH_ATTR and HEIGHT_ATTR are reused as the asset and element size names; FRAME_WIDTH_ATTR
	 * and FRAME_HEIGHT_ATTR carry their own literals.
	 */
	public static final String WIDTH_ATTR = "width";
	public static final String HEIGHT_ATTR = "height";
	public static final String FRAME_WIDTH_ATTR = "frameWidth";
	public static final String FRAME_HEIGHT_ATTR = "frameHeight";

	// Asset
	public static final String ASSET_SRC_ATTR = SRC_ATTR;
	public static final String ASSET_LEFT_ATTR = LEFT_ATTR;
	public static final String ASSET_TOP_ATTR = TOP_ATTR;
	public static final String ASSET_WIDTH_ATTR = WIDTH_ATTR;
	public static final String ASSET_HEIGHT_ATTR = HEIGHT_ATTR;
	public static final String ASSET_ALPHA_ATTR = ALPHA_ATTR;
	public static final String ASSET_ANGLE_ATTR = ANGLE_ATTR;

	// Color
	public static final String POSITION_LEFT_ATTR = LEFT_ATTR;
	/**
	 * Shared by FILL_COLOR_ATTR and STROKE_COLOR_ATTR, so fill and stroke both read the attribute
	 * color.
	 */
	public static final String COLOR_ATTR = "color";

	// Fill
	public static final String FILL_COLOR_ATTR = COLOR_ATTR;

	// Stroke
	public static final String STROKE_COLOR_ATTR = COLOR_ATTR;

	// Touch trigger
	public static final String TOUCH_NAME_ATTR = NAME_ATTR;
	/**
	 * Base of ENABLE_FLAG_ATTR used by enableTrigger.
	 */
	public static final String ENABLE_ATTR = "enable";

	public static final String TOUCH_TRIGGER_TAG = "touchTrigger";

	// Behavior
	public static final String TOUCH_LEFT_ATTR = LEFT_ATTR;
	public static final String TOUCH_TOP_ATTR = TOP_ATTR;
	/**
	 * Literals equal to WIDTH_ATTR and HEIGHT_ATTR rather than references, so renaming those
	 * leaves touch areas on width and height.
	 */
	public static final String TOUCH_WIDTH_ATTR = "width";
	public static final String TOUCH_HEIGHT_ATTR = "height";

	// Trigger
	public static final String TOUCH_DOWN_TRIGGER_TAG = "touchDownTrigger";
	public static final String TOUCH_UP_TRIGGER_TAG = "touchUpTrigger";
	public static final String TOUCH_MOVE_TRIGGER_TAG = "touchMoveTrigger";

	public static final String STATE_TRIGGER_TAG = "stateTrigger";
	public static final String STATE_VALUE_ATTR = STATE_ATTR;

	public static final String TIME_TRIGGER_TAG = "timeTrigger";

	/**
	 * DATE_FROM_ATTR and DATE_TO_ATTR repeat these same from and to literals separately.
	 */
	public static final String TIME_FROM_ATTR = "from";
	public static final String TIME_TO_ATTR = "to";

	public static final String FOCUS_TRIGGER_TAG = "focusTrigger";

	/**
	 * SET_VALUE and UNSET_VALUE, in that order, form FOCUS_STATE_NAMES; FOCUS_VALUE is not in that
	 * list.
	 */
	public static final String FOCUS_VALUE = "focus";
	public static final String SET_VALUE = "set";
	public static final String UNSET_VALUE = "unset";

	public static final String[] FOCUS_STATE_NAMES = { SET_VALUE, UNSET_VALUE };

	public static final String DATE_TRIGGER_TAG = "dateTrigger";
	public static final String DATE_FROM_ATTR = "from";
	public static final String DATE_TO_ATTR = "to";

	/**
	 * Same text as SEPARATOR_TAG, used here as an attribute.
	 */
	public static final String DATE_SEPARATOR_ATTR = "separator";
	public static final String NUM_ATTR = "num";
	public static final String TEXT_DATE_TAG = "textDate";
	public static final String DATE_TEXT_TAG = "dateText";
	public static final String WEEK_TEXT_TAG = "weekText";
	public static final String TEXT_BATTERY_TAG = "textBattery";
	public static final String BATTERY_TEXT_TAG = "batteryText";

	/**
	 * Same battery text as BATTERY_TRIGGER_VALUE below, declared separately.
	 */
	public static final String BATTERY_VALUE = "battery";

	// Image
	public static final String IMAGE_TAG = "image";
	public static final String IMAGE_NAME_ATTR = NAME_ATTR;
	public static final String IMAGE_FILE_ATTR = SRC_ATTR;
	public static final String IMAGE_STATE_ATTR = STATE_ATTR;
	public static final String IMAGE_ALPHA_ATTR = ALPHA_ATTR;
	public static final String IMAGE_ANGLE_ATTR = ANGLE_ATTR;
	public static final String IMAGE_SCALE_ATTR = SCALE_ATTR;

	// Text
	public static final String TEXT_TAG = "text";
	/**
	 * Same text as TEXT_TAG, so the text element and its text attribute share one name.
	 */
	public static final String TEXT_VALUE_ATTR = "text";
	/**
	 * These text names are the bases of the FONT_ aliases, so font settings are spelled with the
	 * text prefix too.
	 */
	public static final String TEXT_FONT_ATTR = "textFont";
	public static final String TEXT_SIZE_ATTR = "textSize";
	public static final String TEXT_STYLE_ATTR = "textStyle";
	public static final String TEXT_COLOR_ATTR = "textColor";
	public static final String TEXT_ALIGN_ATTR = "textAlign";

	// Shadow
	public static final String SHADOW_TAG = "shadow";
	public static final String SHADOW_RADIUS_ATTR = "radius";
	public static final String SHADOW_DX_ATTR = "dx";
	public static final String SHADOW_DY_ATTR = "dy";

	// Placement
	public static final String PLACEMENT_TOP_ATTR = TOP_ATTR;

	// Action
	public static final String ACTION_DIRECTION_ATTR = DIRECTION_ATTR;

	/**
	 * Aliases of LEFT_VALUE and RIGHT_VALUE; together they form SLIDE_DIRECTION_NAMES.
	 */
	public static final String LEFT_DIRECTION_VALUE = LEFT_VALUE;
	public static final String RIGHT_DIRECTION_VALUE = RIGHT_VALUE;

	// xml value string
	// Interpolator
	public static final String ACCELERATE_VALUE = "accelerate";
	/**
	 * createInterpolator maps ACCELERATE_VALUE, this, DECELERATE_VALUE and NORMAL_VALUE, the last
	 * to a linear interpolator; OVERSHOOT_VALUE has no branch there and yields null.
	 */
	public static final String ACCELERATE_DECELERATE_VALUE = "accelerateDecelerate";
	public static final String DECELERATE_VALUE = "decelerate";
	public static final String NORMAL_VALUE = "normal";
	public static final String OVERSHOOT_VALUE = "overshoot";

	/**
	 * Lists all five interpolator values in declaration order.
	 */
	public static final String[] INTERPOLATOR_NAMES = { ACCELERATE_VALUE,
			ACCELERATE_DECELERATE_VALUE, DECELERATE_VALUE, NORMAL_VALUE,
			OVERSHOOT_VALUE };

	public static final String[] SLIDE_DIRECTION_NAMES = { LEFT_DIRECTION_VALUE,
			RIGHT_DIRECTION_VALUE };

	/**
	 * Base of every duration attribute, for effects, vibrate, wait, move, rotate, scale, image,
	 * swipe and alpha, all of which read duration.
	 */
	public static final String DURATION_ATTR = "duration";

	// Changepage
	public static final String CHANGE_PAGE_TAG = "changePage";
	public static final String TO_PAGE_ATTR = "toPage";
	/**
	 * Also reused as SWIPE_EFFECT_ATTR.
	 */
	public static final String EFFECT_ATTR = "effect";

	public static final String EFFECT_DIRECTION_ATTR = DIRECTION_ATTR;
	public static final String EFFECT_DURATION_ATTR = DURATION_ATTR;
	/**
	 * Has the same literal as ACTION_INTERPOLATOR_ATTR but is a separate constant; the move,
	 * rotate, scale, image, swipe and alpha interpolator names reference that one, not this.
	 */
	public static final String INTERPOLATOR_ATTR = "interpolator";

	// Create
	public static final String CREATE_TAG = "create";

	public static final String CREATE_NAME_ATTR = NAME_ATTR;
	public static final String CREATE_LEFT_ATTR = LEFT_ATTR;
	public static final String CREATE_TOP_ATTR = TOP_ATTR;

	// Remove
	public static final String REMOVE_TAG = "remove";

	// Changestate
	public static final String CHANGE_STATE_TAG = "changeState";
	public static final String TO_STATE_ATTR = "toState";

	// Pause
	public static final String PAUSE_TAG = "pause";

	// Resume
	public static final String RESUME_TAG = "resume";

	// Cancel
	public static final String CANCEL_TAG = "cancel";

	// Vibrate
	public static final String VIBRATE_TAG = "vibrate";
	public static final String VIBRATE_DURATION_ATTR = DURATION_ATTR;

	// Move
	public static final String MOVE_TAG = "move";
	public static final String MOVE_LEFT_ATTR = LEFT_ATTR;

	// System trigger
	public static final String SYSTEM_TRIGGER_TAG = "systemTrigger";
	public static final String SYSTEM_TRIGGER_TYPE_ATTR = TYPE_ATTR;

	public static final String POWER_CONNECTED_VALUE = "powerConnected";
	public static final String POWER_DISCONNECTED_VALUE = "powerDisconnected";
	public static final String BADGE_TAG = "badge";

	public static final String SOUND_TAG = "sound";
	/**
	 * Not part of SYSTEM_TRIGGER_NAMES and equal in text to BATTERY_VALUE.
	 */
	public static final String BATTERY_TRIGGER_VALUE = "battery";
	public static final String SCREEN_ON_VALUE = "screenOn";
	public static final String SCREEN_OFF_VALUE = "screenOff";

	/**
	 * Holds four of the system trigger values in this order; battery is not among them.
	 */
	public static final String[] SYSTEM_TRIGGER_NAMES = { POWER_CONNECTED_VALUE,
			POWER_DISCONNECTED_VALUE, SCREEN_ON_VALUE, SCREEN_OFF_VALUE };

	// Do
	public static final String DO_TAG = "do";

	// target
	public static final String TARGET_ATTR = "target";

	// If
	public static final String IF_TAG = "if";

	/**
	 * ACTION_ATTR has the same text as ACTION_TAG; COMMAND_ATTR is the base of SEND_COMMAND_ATTR
	 * and SOUND_COMMAND_ATTR.
	 */
	public static final String ACTION_ATTR = "action";
	public static final String COMMAND_ATTR = "command";

	// Parameter
	public static final String PARAM_TAG = "param";

	// Init
	public static final String INIT_TAG = "init";

	// Precondition
	public static final String PRE_TAG = "pre";

	/**
	 * Same action text as ACTION_ATTR, declared separately.
	 */
	public static final String ACTION_TAG = "action";
	public static final String ACTION_NAME_ATTR = NAME_ATTR;

	// Action sequence
	public static final String ACTION_SEQUENCE_TAG = "actionSequence";

	// Move
	public static final String ACTION_INTERPOLATOR_ATTR = "interpolator";
	public static final String ELEMENT_WIDTH_ATTR = WIDTH_ATTR;

	// Wait
	public static final String WAIT_TAG = "wait";
	public static final String WAIT_DURATION_ATTR = DURATION_ATTR;

	// Enable trigger
	public static final String ENABLE_TRIGGER_TAG = "enableTrigger";
	public static final String ENABLE_NAME_ATTR = NAME_ATTR;
	public static final String ENABLE_FLAG_ATTR = ENABLE_ATTR;

	// Change text
	public static final String CHANGE_TEXT_TAG = "changeText";
	public static final String TO_TEXT_ATTR = "toText";

	// Send command
	public static final String SEND_COMMAND_TAG = "sendCommand";
	public static final String SEND_COMMAND_ATTR = COMMAND_ATTR;
	/**
	 * Reuses the param tag name as an attribute name.
	 */
	public static final String SEND_PARAM_ATTR = PARAM_TAG;

	// Sound object
	public static final String SOUND_COMMAND_ATTR = COMMAND_ATTR;
	public static final String SOUND_SRC_ATTR = SRC_ATTR;

	public static final String PLAY_VALUE = "play";
	public static final String STOP_VALUE = "stop";

	public static final String[] SOUND_COMMAND_NAMES = { PLAY_VALUE, STOP_VALUE };

	// Error
	public static final String ERROR_INVALID_SCHEME = "invalid scheme";
	/**
	 * logErrorWithDetail with ERROR_RESOURCE_NOT_FOUND and a detail logs "resource not found : "
	 * followed by the detail.
	 */
	public static final String ERROR_UNKNOWN_ELEMENT = "unknown element";
	public static final String ERROR_ATTRIBUTE_COUNT = "incorrect attribute count";
	public static final String ERROR_UNKNOWN_ATTRIBUTE = "unknown attribute";
	public static final String ERROR_UNKNOWN_ATTRIBUTE_VALUE = "unknown attribute value";
	public static final String ERROR_INVALID_ATTRIBUTE_VALUE = "invalid attribute value";
	public static final String ERROR_FUNCTION_SYNTAX = "function or condition syntax error";
	public static final String ERROR_RESOURCE_NOT_FOUND = "resource not found";
	public static final String ERROR_UNKNOWN = "unknown error";

	// Move
	public static final String MOVE_TOP_ATTR = TOP_ATTR;
	/**
	 * Move aliases of duration and the action interpolator name.
	 */
	public static final String MOVE_DURATION_ATTR = DURATION_ATTR;
	public static final String MOVE_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	public static final String DELTA_MOVE_TAG = "deltaMove";

	public static final String DELTA_X_ATTR = "deltaX";
	public static final String DELTA_Y_ATTR = "deltaY";

	// Rotate
	public static final String ROTATE_DURATION_ATTR = DURATION_ATTR;
	public static final String ROTATE_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	/**
	 * Same text as ROTATE_VALUE, the transition name, declared separately.
	 */
	public static final String ROTATE_TAG = "rotate";
	public static final String TO_ANGLE_ATTR = "toAngle";

	// Scale
	public static final String SCALE_DURATION_ATTR = DURATION_ATTR;
	public static final String SCALE_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	/**
	 * Same text as SCALE_ATTR but a separate literal, so the element and the attribute can be
	 * renamed independently.
	 */
	public static final String SCALE_TAG = "scale";
	public static final String TO_SCALE_ATTR = "toScale";

	// Swipe
	public static final String IMAGE_DURATION_ATTR = DURATION_ATTR;
	public static final String IMAGE_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	public static final String CHANGE_IMAGE_TAG = "changeImage";
	public static final String TO_IMAGE_ATTR = "toImage";

	/**
	 * All four swipe names are aliases; none has its own literal.
	 */
	public static final String SWIPE_DIRECTION_ATTR = DIRECTION_ATTR;
	public static final String SWIPE_DURATION_ATTR = DURATION_ATTR;
	public static final String SWIPE_EFFECT_ATTR = EFFECT_ATTR;
	public static final String SWIPE_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	// Alpha
	public static final String CHANGE_ALPHA_TAG = "changeAlpha";

	public static final String TO_ALPHA_ATTR = "toAlpha";
	public static final String ALPHA_DURATION_ATTR = DURATION_ATTR;
	public static final String ALPHA_INTERPOLATOR_ATTR = ACTION_INTERPOLATOR_ATTR;

	/**
	 * Pairs with ELEMENT_WIDTH_ATTR, both taken from the video size names.
	 */
	public static final String ELEMENT_HEIGHT_ATTR = HEIGHT_ATTR;

	// Group
	public static final String GROUP_NAME_ATTR = NAME_ATTR;
	/**
	 * Element aliases of state, alpha, angle and scale, resolving to the same strings as the
	 * object and image variants.
	 */
	public static final String ELEMENT_STATE_ATTR = STATE_ATTR;
	public static final String ELEMENT_ALPHA_ATTR = ALPHA_ATTR;
	public static final String ELEMENT_ANGLE_ATTR = ANGLE_ATTR;
	public static final String ELEMENT_SCALE_ATTR = SCALE_ATTR;

	// Font
	public static final String FONT_ATTR = TEXT_FONT_ATTR;
	public static final String FONT_SIZE_ATTR = TEXT_SIZE_ATTR;
	public static final String FONT_STYLE_ATTR = TEXT_STYLE_ATTR;
	public static final String FONT_COLOR_ATTR = TEXT_COLOR_ATTR;
	public static final String FONT_ALIGN_ATTR = TEXT_ALIGN_ATTR;

	// Font style
	public static final String ITALIC_VALUE = "italic";
	public static final String BOLD_VALUE = "bold";

	/**
	 * Lists bold before italic, the reverse of the declaration order.
	 */
	public static final String[] STYLE_NAMES = { BOLD_VALUE, ITALIC_VALUE };

	public static final String TOP_VALUE = "top";
	public static final String BOTTOM_VALUE = "bottom";
	public static final String VCENTER_VALUE = "vcenter";

	// Font align
	public static final String LEFT_ALIGN_VALUE = "left";
	/**
	 * LEFT_ALIGN_VALUE and this repeat the left and right literals of LEFT_VALUE and RIGHT_VALUE
	 * separately.
	 */
	public static final String RIGHT_ALIGN_VALUE = "right";
	public static final String HCENTER_VALUE = "hcenter";

	/**
	 * Index-parallel with ALIGN_FLAGS: the position of a name here gives its flag there.
	 */
	public static final String[] ALIGN_NAMES = { LEFT_ALIGN_VALUE, RIGHT_ALIGN_VALUE,
			HCENTER_VALUE, TOP_VALUE, BOTTOM_VALUE, VCENTER_VALUE };

	/**
	 * Looking up hcenter finds index 2 and flag 4; bottom finds index 4 and flag 32.
	 */
	public static final byte[] ALIGN_FLAGS = { ALIGN_LEFT_FLAG, ALIGN_RIGHT_FLAG,
			ALIGN_HCENTER_FLAG, ALIGN_TOP_FLAG, ALIGN_BOTTOM_FLAG,
			ALIGN_VCENTER_FLAG };

	/**
	 * The five tags from page to video2, in declaration order.
	 */
	public static final String[] PAGE_TYPE_NAMES = { PAGE_TAG, COMPLEX_TAG,
			OBJECT_TAG, VIDEO_TAG, VIDEO2_TAG };

	/**
	 * Holds only LINEAR_VALUE, which is not an interpolator name; createInterpolator uses
	 * NORMAL_VALUE for linear motion.
	 */
	public static final String[] TOUCH_TRACKING_NAMES = { LINEAR_VALUE };

	public static final String[] DIRECTION_NAMES = { UP_VALUE, DOWN_VALUE, LEFT_VALUE,
			RIGHT_VALUE };

	public static String[] FLICK_TYPE_NAMES = { TIME_VALUE, FLICK_VALUE };
}
