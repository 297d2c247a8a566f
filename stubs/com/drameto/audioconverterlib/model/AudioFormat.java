/*
 * Stand-in for the audio converter library's AudioFormat, which can't be had here:
 * just the formats that Utils.getTargetAudioFormat names.
 */
package com.drameto.audioconverterlib.model;

public enum AudioFormat {
	MP3, AAC, M4A, WMA, WAV, FLAC
}
