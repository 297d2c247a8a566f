/*
 * Exercises PathUtils against fake providers. MediaTableProvider serves the media and downloads
 * authorities, and the package manager is told that the three document authorities exist, so
 * document, content and file Uris resolve to a stored path or to null. Each test inserts its rows
 * before the lookup and starts from empty tables. The remaining tests parse file types and names
 * from path strings and read a duration from Robolectric's metadata retriever shadow.
 */
package com.drameto.musiceditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

	private static final String EXTERNAL_STORAGE = "com.android.externalstorage.documents";
	private static final String DOWNLOADS = "com.android.providers.downloads.documents";
	private static final String MEDIA = "com.android.providers.media.documents";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUpProviders() {
		// The two authorities get separate provider instances, each with its own in-memory
		// database. Media Uris land in tables such as external_audio_media, and download Uris land
		// in public_downloads.
		Robolectric.setupContentProvider(MediaTableProvider.class, "media");
		Robolectric.setupContentProvider(MediaTableProvider.class, "downloads");
		// Registers a documents-provider resolve entry for each authority, so a package-manager
		// lookup of document providers finds all three.
		for (String authority : new String[] { EXTERNAL_STORAGE, DOWNLOADS, MEDIA }) {
			ResolveInfo info = new ResolveInfo();
			info.providerInfo = new ProviderInfo();
			info.providerInfo.authority = authority;
			shadowOf(app.getPackageManager())
					.addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
		}
	}

	/**
	 * Stores a row with a fixed _id and _data path in the collection's table and returns the
	 * collection Uri with that id appended, for example .../audio/media/5.
	 */
	private Uri row(Uri collection, long id, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns._ID, id);
		values.put(MediaStore.MediaColumns.DATA, path);
		return app.getContentResolver().insert(collection, values);
	}

	private String path(Uri uri) throws Exception {
		return PathUtils.getPath(app, uri);
	}

	private static Uri document(String authority, String id) {
		return DocumentsContract.buildDocumentUri(authority, id);
	}

	@Test
	public void storageAndDownloadsDocumentsGiveTheirPath() throws Exception {
		// The "primary:" prefix maps to the external storage root, so "primary:Music/song.mp3" is
		// expected as that directory plus /Music/song.mp3.
		assertEquals(Environment.getExternalStorageDirectory() + "/Music/song.mp3",
				path(document(EXTERNAL_STORAGE, "primary:Music/song.mp3")));

		row(Uri.parse("content://downloads/public_downloads"), 7, "/sdcard/Download/song.mp3");
		assertEquals("/sdcard/Download/song.mp3", path(document(DOWNLOADS, "7")));
		assertEquals("/sdcard/Download/raw.mp3", path(document(DOWNLOADS, "raw:/sdcard/Download/raw.mp3")));
	}

	@Test
	public void mediaDocumentsAreLookedUpInTheirTypesTable() throws Exception {
		// Row 12 exists in the audio, image and video tables, and a decoy row 11 sits in audio. A
		// correct path therefore shows that the type prefix picked the table and the id picked the
		// row.
		row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 11, "/sdcard/Music/other.mp3");
		row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 12, "/sdcard/Music/song.mp3");
		row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12, "/sdcard/DCIM/cover.jpg");
		row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 12, "/sdcard/DCIM/clip.mp4");

		assertEquals("/sdcard/Music/song.mp3", path(document(MEDIA, "audio:12")));
		assertEquals("/sdcard/DCIM/cover.jpg", path(document(MEDIA, "image:12")));
		assertEquals("/sdcard/DCIM/clip.mp4", path(document(MEDIA, "video:12")));
	}

	@Test
	public void contentAndFileUrisGiveTheirPathAndOthersNull() throws Exception {
		Uri song = row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 5, "/sdcard/Music/song.mp3");
		assertEquals("/sdcard/Music/song.mp3", path(song));
		assertEquals("/sdcard/Music/song.mp3", path(Uri.parse("file:///sdcard/Music/song.mp3")));

		// No row 99 exists, so the query finds nothing and the path is null. An http Uri is
		// neither a content Uri nor a file Uri, and it also gives null.
		assertNull(path(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "99")));
		assertNull(path(Uri.parse("http://music.invalid/song.mp3")));
	}

	@Test
	public void fileTypeHasNoDotAndIsEmptyWhenUnknown() {
		// Extensions match regardless of case but come back lowercase and without a dot. A txt
		// extension and a null path both give an empty string.
		assertEquals("mp3", PathUtils.getFileType("/sdcard/Music/song.MP3"));
		assertEquals("aac", PathUtils.getFileType("/sdcard/Music/song.aac"));
		assertEquals("ogg", PathUtils.getFileType("/sdcard/Music/song.ogg"));
		assertEquals("wma", PathUtils.getFileType("/sdcard/Music/song.wma"));
		assertEquals("flac", PathUtils.getFileType("/sdcard/Music/song.Flac"));
		assertEquals("", PathUtils.getFileType("/sdcard/Music/notes.txt"));
		assertEquals("", PathUtils.getFileType(null));
	}

	@Test
	public void fileNameDropsFolderAndExtension() {
		assertEquals("song", PathUtils.getFileName("/sdcard/Music/song.mp3"));
		// A name that starts with a dot keeps it whole rather than being read as having an empty
		// base name.
		assertEquals(".nomedia", PathUtils.getFileName("/sdcard/Music/.nomedia"));
		assertNull(PathUtils.getFileName(null));
		assertNull(PathUtils.getFileName(""));
	}

	@Test
	public void durationIsWhatTheRetrieverReports() {
		Uri song = Uri.parse("content://media/external/audio/media/5");
		// The shadow answers only for data sources registered with it, so the metadata is keyed by
		// the same context and Uri that getContentDuration receives. The duration string "183000"
		// is expected back as the number 183000.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, song),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "183000");

		assertEquals(183000, PathUtils.getContentDuration(app, song));
	}
}
