/*
 * Holds one audio file's path, display name and type, set once by the constructor and read back
 * through getters, with no setters.
 */
package com.drameto.musiceditor.models;

public class MusicModel {
	
	private String filePath;
	private String name;
	private String type;
	
	public MusicModel(String filePath, String name, String type) {
		this.filePath = filePath;
		this.name = name;
		this.type = type;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
}
