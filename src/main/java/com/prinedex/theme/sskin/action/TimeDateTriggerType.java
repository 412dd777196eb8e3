/*
 * Selects which TriggerReceiver list, time or date, an actioner joins.
 */
package com.prinedex.theme.sskin.action;

enum TimeDateTriggerType {
	TRIGGER_TYPE_TIME, TRIGGER_TYPE_DATE
}
