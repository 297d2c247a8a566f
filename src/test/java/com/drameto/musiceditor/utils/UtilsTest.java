/*
 * Checks how Utils builds a MusicModel from content and file Uris, and how it parses file names
 * and types, tells supported files and picks target formats. Content Uris are served by
 * MediaTableProvider under the media authority, which song installs before inserting.
 */
package com.drameto.musiceditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.drameto.audioconverterlib.model.AudioFormat;
import com.drameto.musiceditor.models.MusicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void assertModel(String path, String name, String type, MusicModel model) {
		assertEquals(path, model.getFilePath());
		assertEquals(name, model.getName());
		assertEquals(type, model.getType());
	}

	private Uri song(String path, String title) {
		// Each test starts with an empty table, so the first inserted row gets _id 1, and the
		// fallback case relies on that id.
		Robolectric.setupContentProvider(MediaTableProvider.class, "media");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.TITLE, title);
		return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void modelOfAContentUriComesFromItsMediaStoreRow() {
		Uri uri = song("/sdcard/Music/song.flac", "My Song");
		assertModel("/sdcard/Music/song.flac", "My Song", ".flac", Utils.getMusicModelFromUri(app, uri));
	}

	@Test
	public void contentUriWithoutUsableRowFallsBack() {
		// With no title the row isn't used. The path falls back to the Uri's own path
		// /external/audio/media/1, the name to its last segment "1", and the type to .mp3.
		Uri untitled = song("/sdcard/Music/song.flac", null);
		assertModel("/external/audio/media/1", "1", ".mp3", Utils.getMusicModelFromUri(app, untitled));

		Uri missing = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "99");
		// A Uri with no matching row gives an empty path and name but still the .mp3 default type.
		assertModel("", "", ".mp3", Utils.getMusicModelFromUri(app, missing));
	}

	@Test
	public void modelOfAFileUriComesFromItsPath() {
		Uri uri = Uri.parse("file:///sdcard/Music/song.wav");
		assertModel("/sdcard/Music/song.wav", "song", ".wav", Utils.getMusicModelFromUri(app, uri));
	}

	@Test
	public void fileTypeHasADotAndDefaultsToMp3() {
		// Unlike PathUtils.getFileType, this result keeps its dot, and an unrecognised or null
		// path gives .mp3 instead of an empty string.
		assertEquals(".ogg", Utils.getFileType("/sdcard/Music/song.OGG"));
		assertEquals(".mp3", Utils.getFileType("/sdcard/Music/notes.txt"));
		assertEquals(".mp3", Utils.getFileType(null));
	}

	@Test
	public void fileNameDropsFolderAndExtension() {
		assertEquals("song", Utils.getFileName("/sdcard/Music/song.mp3"));
		assertEquals(".nomedia", Utils.getFileName("/sdcard/Music/.nomedia"));
		assertNull(Utils.getFileName(null));
		assertNull(Utils.getFileName(""));
	}

	@Test
	public void supportedAudioFiles() {
		// isAudioFileSupported is an instance method, unlike the static helpers. Matching ignores
		// case, and ogg and null are both rejected.
		Utils utils = new Utils();
		for (String type : new String[] { "mp3", "AAC", "m4a", "Wma", "wav", "FLAC" }) {
			assertTrue(type, utils.isAudioFileSupported("/sdcard/Music/song." + type));
		}
		assertFalse(utils.isAudioFileSupported("/sdcard/Music/song.ogg"));
		assertFalse(utils.isAudioFileSupported(null));
	}

	@Test
	public void targetFormatMatchesItsNameOrIsMp3() {
		// Only an exact uppercase name selects its format; lowercase, empty and null all fall back
		// to MP3.
		assertEquals(AudioFormat.AAC, Utils.getTargetAudioFormat("AAC"));
		assertEquals(AudioFormat.FLAC, Utils.getTargetAudioFormat("FLAC"));
		assertEquals(AudioFormat.MP3, Utils.getTargetAudioFormat("flac"));
		assertEquals(AudioFormat.MP3, Utils.getTargetAudioFormat(""));
		assertEquals(AudioFormat.MP3, Utils.getTargetAudioFormat(null));
	}
}
