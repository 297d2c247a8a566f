package com.drameto.musiceditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MusicSharePreferences {
	/*
	 * It is a general settings class for storing keys and values in shared preferences, 
	 * and it has pre-defined functions to get and set user's specific settings.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public MusicSharePreferences(Context context) {
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.editor = this.sharedPreferences.edit();
		this.context = context;
	}
	
	public static final String KeyDisplayFullAdsTimes = "prefDisplayFullAdsTimes";
	public int getDisplayFullAdsTimes(){
		return this.sharedPreferences.getInt(KeyDisplayFullAdsTimes, 1);
	}
	public void setDisplayFullAdsTimes(int times) {
		this.editor.putInt(KeyDisplayFullAdsTimes, times);
		this.editor.commit();
	}

}
