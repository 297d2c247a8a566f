/*
 * Checks Helpers against a real Robolectric activity. Each link helper must start an ACTION_VIEW
 * intent for its matching URI constant, and share must start a chooser that wraps a plain-text
 * send intent. makePartOfStringBold must put exactly one bold span over the matched substring.
 */
package com.drameto.musiceditor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.drameto.musiceditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity and sees only
	 * the intents it started itself.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Pops the next intent the activity started, so each call must follow the helper call it
	 * checks, in the same order. A helper that starts nothing leaves a null intent, and reading
	 * its action then throws.
	 */
	private void assertOpened(String uri) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(uri), intent.getData());
	}

	@Test
	public void eachLinkOpensItsPage() {
		Helpers.gotoMarket(activity);
		assertOpened(Helpers.APP_SIL_MARKET);
		Helpers.gotoMarketSameAuthor(activity);
		assertOpened(Helpers.APP_AUTHOR_MARKET);
		Helpers.gotoProVersion(activity);
		assertOpened(Helpers.APP_PRO_VERSION);
		Helpers.gotoPrivacyPolicySite(activity);
		assertOpened(Helpers.PRIVACY_POLICY);
	}

	@Test
	public void shareWrapsPlainTextInAChooser() {
		// The two framework strings serve only as distinct resources for the subject and the text,
		// and the assertions resolve them back through getString.
		Helpers.share(activity, android.R.string.ok, android.R.string.copy);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_action),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The send intent travels inside the chooser as its EXTRA_INTENT, so it is unwrapped
		// before its action, type and extras are checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(android.R.string.ok), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(android.R.string.copy), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void onlyThePartIsBold() {
		SpannableStringBuilder text = Helpers.makePartOfStringBold("Allow storage access", "storage");

		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		// In "Allow storage access", "storage" begins at index 6, after "Allow ", and is 7
		// characters long, so the exclusive span end is 13.
		assertEquals(6, text.getSpanStart(spans[0]));
		assertEquals(13, text.getSpanEnd(spans[0]));
	}
}
