/*
 * Picks which of PowerBatteryReceiver's two lists an Actioner joins.
 */
package com.prinedex.theme.sskin.action;

enum TriggerType {
	TRIGGER_TYPE_POWER,
	TRIGGER_TYPE_BATTERY

}
