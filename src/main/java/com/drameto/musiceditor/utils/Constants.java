/*
 * Holds a single app-wide integer constant, declared static final.
 */
package com.drameto.musiceditor.utils;

public class Constants {
	
	public static final int TIMES_TO_DISPLAY_ADS = 5;
}
