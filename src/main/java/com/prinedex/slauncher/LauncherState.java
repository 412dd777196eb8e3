/*
 * Names three launcher states and declares no behaviour of its own.
 */
package com.prinedex.slauncher;

enum LauncherState {
	WORKSPACE,
	APPS_CUSTOMIZE,
	APPS_CUSTOMIZE_SPRING_LOADED    
}
