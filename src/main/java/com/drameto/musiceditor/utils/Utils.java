/*
 * Turns an audio Uri into a MusicModel holding a file path, a display name and an extension, and
 * maps format strings to AudioFormat constants. For content Uris it reads the DATA and TITLE
 * columns from the media store and falls back to the Uri's own path when either is null or empty.
 * Any other scheme uses the Uri path directly. The name comes from getFileName and the extension
 * from getFileType. The methods keep no shared state.
 */
package com.drameto.musiceditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.drameto.audioconverterlib.model.AudioFormat;
import com.drameto.musiceditor.models.MusicModel;

import java.util.Locale;

public class Utils {

	/**
	 * Query errors of the two caught types are logged and swallowed, so the model is still built
	 * from the path and name as they stood, with the cursor closed in finally either way.
	 */
	public static MusicModel getMusicModelFromUri(Context context, Uri mediaUri) {
		
		String                lFilepath = "";
		String                musicName = "";
		Cursor      audiomusiccursor= null; 
		String[]    musicprojection = new String[] {
		                MediaStore.Audio.Media.TITLE, 
		                MediaStore.Audio.Media.DATA,
		                MediaStore.Audio.Media._ID, 
		                MediaStore.Audio.Media.DATE_ADDED,
		                MediaStore.Audio.Media.MIME_TYPE,
		                MediaStore.Audio.Media.SIZE
		                }; 
		
		Log.i("HoLi", "mediaUri.getScheme = " + mediaUri.getScheme());
		// Only content Uris go to the resolver; file and other schemes skip the query.
		if(ContentResolver.SCHEME_CONTENT.equals(mediaUri.getScheme())) {
			try {   
				audiomusiccursor = context.getContentResolver().query(mediaUri, 
				                musicprojection, 
				                null, 
				                null, 
				                null); 
				
			    if(audiomusiccursor != null  && audiomusiccursor.getCount()> 0 ) { 
			    	// Only the first row is read, even if the query matches several.
			    	audiomusiccursor.moveToFirst(); 
				    lFilepath    = audiomusiccursor.getString(audiomusiccursor.getColumnIndex(
				                        MediaStore.Audio.Media.DATA)); 
				    musicName    = audiomusiccursor.getString(audiomusiccursor.getColumnIndex(
				                        MediaStore.Audio.Media.TITLE)); 
				    Log.i("HoLi", "lFilepath = " + lFilepath + ", musicName = " + musicName);
				    // Fall back to the uri path when the media store has no usable data
				    if(lFilepath == null || musicName == null || TextUtils.isEmpty(lFilepath) || TextUtils.isEmpty(musicName)) {
				    	// The Uri path replaces the stored path and name together, so both always
				    	// come from the same source.
				    	lFilepath = mediaUri.getPath();
					    musicName = getFileName(lFilepath);
				    }
			    } else {
			    	Log.i("HoLi", "MediaDB cursor is null");
			    }
			}catch(SQLiteException exp) { 
				Log.i("HoLi", exp.getMessage());
			}catch(UnsupportedOperationException exp) { 
			    Log.i("HoLi", exp.getMessage());
			}finally {
				if (audiomusiccursor != null) {
					audiomusiccursor.close();
				}
			}
		} else {
			 lFilepath = mediaUri.getPath();
		     musicName = getFileName(lFilepath);
		}
		
		return new MusicModel(lFilepath, musicName, getFileType(lFilepath));
	}
	
	/**
	 * Takes the text after the last slash and drops the last extension. For
	 * "/sdcard/Music/song.live.mp3" it returns "song.live". With no slash, lastIndexOf gives -1,
	 * so the whole string is kept. A null or empty path returns null.
	 */
	public static String getFileName(String filePath) {
		String ret = null;
		if (filePath != null && !filePath.equals("")) {
			int startIndex = filePath.lastIndexOf("/") + 1;
			ret = filePath.substring(startIndex);
			int dotIndex = ret.lastIndexOf(".");
			// Requiring dotIndex > 0 keeps a leading-dot name such as ".hidden" whole.
			if (dotIndex > 0) {
				ret = ret.substring(0, ret.lastIndexOf("."));
			}
		}
		
		return ret;
	}
	
	/**
	 * Instance method; a case-insensitive suffix check against six extensions, returning false for
	 * null.
	 */
	public boolean isAudioFileSupported(String filePath){
		if(filePath != null &&
				(filePath.toLowerCase(Locale.US).endsWith(".mp3")
						|| filePath.toLowerCase(Locale.US).endsWith(".aac")
						|| filePath.toLowerCase(Locale.US).endsWith(".m4a") 
						|| filePath.toLowerCase(Locale.US).endsWith(".wma") 
						|| filePath.toLowerCase(Locale.US).endsWith(".wav") 
						|| filePath.toLowerCase(Locale.US).endsWith(".flac") 
						)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Lowercases with Locale.US so "SONG.MP3" yields ".mp3". The extension returned is always
	 * lowercase, and a null path or unrecognised suffix yields ".mp3".
	 */
	public static String getFileType(String filePath){
		if(filePath != null){
            if(filePath.toLowerCase(Locale.US).endsWith(".mp3")){
                return ".mp3";           
            }else if(filePath.toLowerCase(Locale.US).endsWith(".3gp")){
                return ".3gp";         
            }else if(filePath.toLowerCase(Locale.US).endsWith(".aac")){
                return ".aac";         
            }else if(filePath.toLowerCase(Locale.US).endsWith(".ogg")){
                return ".ogg";           
            }else if(filePath.toLowerCase(Locale.US).endsWith(".m4a")){
                return ".m4a";
            }else if(filePath.toLowerCase(Locale.US).endsWith(".wma")){
                return ".wma";         
            }else if(filePath.toLowerCase(Locale.US).endsWith(".wav")){
                return ".wav";         
            }else if(filePath.toLowerCase(Locale.US).endsWith(".flac")){
                return ".flac";
            }else{
                return ".mp3";
            }   
		}else{
			return ".mp3";
		}
	}

	/**
	 * Case-sensitive exact match against each constant's toString. A null, empty or unmatched
	 * string yields MP3.
	 */
	public static AudioFormat getTargetAudioFormat(String format) {
		if(format == null || TextUtils.isEmpty(format)){
			return AudioFormat.MP3;
		}
		if(format.equals(AudioFormat.AAC.toString())){
			return AudioFormat.AAC;
		}else if(format.equals(AudioFormat.M4A.toString())){
			return AudioFormat.M4A;
		}else if(format.equals(AudioFormat.WMA.toString())){
			return AudioFormat.WMA;
		}else if(format.equals(AudioFormat.WAV.toString())){
			return AudioFormat.WAV;
		}else if(format.equals(AudioFormat.FLAC.toString())){
			return AudioFormat.FLAC;
		}else{
			return AudioFormat.MP3;
		}
	}
}
