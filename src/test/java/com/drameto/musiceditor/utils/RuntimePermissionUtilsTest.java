/*
 * Checks which granted permissions satisfy the storage check and that requests are remembered per
 * permission. Also checks how the rationale dialog renders and how it reacts to its buttons.
 * Dialog tests build it on a real activity and take the latest shown dialog from Robolectric. They
 * click a button and drain the main looper before checking started intents, dismissal and the
 * recorded callback.
 */
package com.drameto.musiceditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameto.musiceditor.R;
import com.drameto.musiceditor.utils.RuntimePermissionUtils.PermissionsRequestRationaleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Kept in a field so the contacts row's icon can be checked by identity rather than by
	 * appearance.
	 */
	private final Drawable contactsIcon = new ColorDrawable(Color.GRAY);
	/**
	 * Each callback appends its name here, so a test can assert which button fired and that it
	 * fired exactly once.
	 */
	private final List<String> clicks = new ArrayList<>();

	@Test
	public void storagePermissionsNeedEveryOneGranted() {
		// Both storage and both contacts permissions granted still fail the check, and only adding
		// RECORD_AUDIO makes it pass. The storage check therefore depends on the microphone
		// permission too.
		assertFalse(RuntimePermissionUtils.hasStoragePermissions(app));
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS);
		assertFalse(RuntimePermissionUtils.hasStoragePermissions(app));
		assertTrue(RuntimePermissionUtils.hasPermissions(app, new String[] { Manifest.permission.READ_CONTACTS }));

		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(RuntimePermissionUtils.hasStoragePermissions(app));
	}

	@Test
	public void requestsAreRememberedPerPermission() {
		// The flag starts false in each test's fresh application, and marking RECORD_AUDIO leaves
		// READ_CONTACTS unmarked.
		assertFalse(RuntimePermissionUtils.isPermissionAlreadyRequested(Manifest.permission.RECORD_AUDIO, app));
		RuntimePermissionUtils.setPermissionRequested(Manifest.permission.RECORD_AUDIO, app);
		assertTrue(RuntimePermissionUtils.isPermissionAlreadyRequested(Manifest.permission.RECORD_AUDIO, app));
		assertFalse(RuntimePermissionUtils.isPermissionAlreadyRequested(Manifest.permission.READ_CONTACTS, app));
	}

	private AlertDialog showRationale() {
		// Arguments are the title and message, then three icon-and-name pairs, then the positive
		// and negative labels and the callback. The three names are expected in permission_name,
		// permission_name_3 and permission_name_4.
		new PermissionsRequestRationaleDialog(activity, "Permissions",
				new SpannableStringBuilder("Needed to edit your music"),
				new ColorDrawable(Color.GRAY), "Storage", contactsIcon, "Contacts",
				new ColorDrawable(Color.GRAY), "Microphone", "Settings", "Not now",
				new PermissionsRequestRationaleDialog.PermissionsRequestRationaleDialogCallback() {
					@Override
					public void onNegativeButtonClicked() {
						clicks.add("negative");
					}

					@Override
					public void onPositiveButtonClicked() {
						clicks.add("positive");
					}
				}).showPermissionRationaleDialog();
		// The dialog is fetched from Robolectric's record of the most recently shown one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs any work posted by the click, such as dismissal, before the
		// test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rationaleShowsMessageAndPermissionRows() {
		AlertDialog dialog = showRationale();

		assertTrue(dialog.isShowing());
		assertEquals("Needed to edit your music",
				((TextView) dialog.findViewById(R.id.permission_msg)).getText().toString());
		assertEquals("Storage", ((TextView) dialog.findViewById(R.id.permission_name)).getText().toString());
		assertEquals("Contacts", ((TextView) dialog.findViewById(R.id.permission_name_3)).getText().toString());
		assertEquals("Microphone", ((TextView) dialog.findViewById(R.id.permission_name_4)).getText().toString());
		assertSame(contactsIcon, ((ImageView) dialog.findViewById(R.id.permission_icon_3)).getDrawable());
	}

	@Test
	public void positiveOpensThisAppsSettings() {
		AlertDialog dialog = showRationale();
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// The intent names this app's package through a "package:" Uri, which is how the details
		// screen is pointed at one app.
		assertEquals(Uri.parse("package:com.drameto.musiceditor"), intent.getData());
		assertFalse(dialog.isShowing());
		assertEquals(List.of("positive"), clicks);
	}

	@Test
	public void negativeOnlyDismisses() {
		AlertDialog dialog = showRationale();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);

		// The negative button starts no activity, so the shadow has no intent to return.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertFalse(dialog.isShowing());
		assertEquals(List.of("negative"), clicks);
	}
}
