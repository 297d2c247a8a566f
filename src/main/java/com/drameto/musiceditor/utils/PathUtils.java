package com.drameto.musiceditor.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

public class PathUtils {
	/**
	 * It contains some methods to deal with paths.
	 */
	/**
	 * Get path of a specific document's Uri by considering variety of cases.
	 * 
	 * @param context any context, such as this, this.getApplicationContext()
	 * @param uri, android.net.Uri, the Uri to query
	 * @return a String, return path of this Uri.
	 * @throws URISyntaxException
	 */
	@SuppressLint("NewApi")
	public static String getPath(final Context context, final Uri uri) throws URISyntaxException {
		boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		String selection = null;
    	String[] selectionArgs = null;
    	// Document Uris only exist on API 19+ (i.e. KitKat). 
    	Uri uriResult = uri; 
    	if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
        	if (isExternalStorageDocument(uri)) {
        		Log.i("", "isExternalStorageDocument");
        		final String docId = DocumentsContract.getDocumentId(uri);
        		final String[] split = docId.split(":");
        		return Environment.getExternalStorageDirectory() + "/" + split[1];
        	}
        	else if (isDownloadsDocument(uri)) {
        		final String id = DocumentsContract.getDocumentId(uri);
        		if (id.startsWith("raw:")) {
        			return id.substring(4);
        		}
        		else if (id.matches("\\d+")) {
	        		uriResult = ContentUris.withAppendedId(
		        			Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        		}
        	}
        	else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
        		if ("image".equals(type)) {
        			uriResult = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        		}
        		else if ("video".equals(type)) {
        			uriResult = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        		} 
        		else if ("audio".equals(type)) {
        			uriResult = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        		}

        		selection = "_id=?";
        		selectionArgs = new String[] {
        				split[1]
        		};
        	}
        }
        if ("content".equalsIgnoreCase(uriResult.getScheme())) {
	        String[] projection = { MediaStore.Audio.Media.DATA };
	        Cursor cursor = null;
	        try {
	        	cursor = context.getContentResolver().query(uriResult, projection, selection, selectionArgs, null);
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
	            if (cursor.moveToFirst()) {
	            	Log.i("","content cursor.getString column_index" + cursor.getString(column_index));
	                return cursor.getString(column_index);
	            }
	        } 
	        catch (Exception e) {}
	        finally {
	        	if (cursor != null) cursor.close();
	        }
        } else if ("file".equalsIgnoreCase(uriResult.getScheme())) {
        	Log.i("","file uri.getPath() = " + uriResult.getPath());
            return uriResult.getPath();
        }

        return null;
    }
	
	public static boolean isExternalStorageDocument(Uri uri) {
    	return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
    	return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
    	return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    
	/**
	 * Get type of file by the path of file.
	 * 
	 * @param filePath     a String, the path of file
	 * @return a String, the type of file, or an empty String if it is not known
	 */
	public static String getFileType(String filePath) {
		if (filePath == null) return "";
		if (filePath.toLowerCase(Locale.US).endsWith("mp3")) {
			return "mp3";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("aac")) {
			return "aac";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("ogg")) {
			return "ogg";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("m4a")) {
			return "m4a";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("wma")) {
			return "wma";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("wav")) {
			return "wav";
		}
		else if (filePath.toLowerCase(Locale.US).endsWith("flac")) {
			return "flac";
		}
		else {
			return "";
		}
	}
	
	/**
	 * Get filename without file type.
	 * 
	 * @param filePath the path of file
	 * @return a String, return file name.
	 */
	public static String getFileName(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return null;
		}

		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		if( fileName.lastIndexOf(".") > 0 ) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		
		return fileName;
	}
	
	/** 
	 * Returns duration (in ms) of this content
	 * @param context, any context, such as "this", "getApplicationContext()".
	 * @param uri, a uri of a file.
	 * @return an int, the duration of this audio file by the uri.
	 */
	public static int getContentDuration(Context context, Uri uri){
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(context, uri);
			return Integer.parseInt(
					mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}
		finally {
			try { mediaMetadataRetriever.release(); } catch (IOException e) {}
		}
	}

}
