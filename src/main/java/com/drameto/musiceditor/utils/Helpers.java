/*
 * Static helpers that launch outside screens from an Activity and build styled text. Each
 * navigation method wraps one of the fixed URI constants in an ACTION_VIEW intent and starts it on
 * the given Activity. share sends plain text through a system chooser. makePartOfStringBold
 * returns a spannable copy of a string with one part set in bold.
 */
package com.drameto.musiceditor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.drameto.musiceditor.R;

public class Helpers {
	
	public final static String PRIVACY_POLICY = 
			"https://privacy.example/policy";
	public final static String APP_PRO_VERSION = 
			"market://details?id=com.example.musiceditorpro";
	public final static String APP_SIL_MARKET = 
			"market://details?id=com.example.musiceditor";
	/**
	 * A market search URI by publisher name, used by gotoMarketSameAuthor to list all apps from
	 * that publisher.
	 */
	public final static String APP_AUTHOR_MARKET = 
			"market://search?q=pub:\"ExampleDev\"";
	
	public static void gotoMarketSameAuthor(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_AUTHOR_MARKET));
		activity.startActivity(intent);
	}
	public static void gotoPrivacyPolicySite(Activity activity) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY));
		activity.startActivity(i);
	}
	
	public static void gotoMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_SIL_MARKET));
		activity.startActivity(intent);
	}
	
	/**
	 * subject and content are string resource IDs, not text; they and the chooser title are
	 * resolved through the activity's Resources, so each must exist.
	 */
	public static void share(Activity activity, int subject, int content) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		Resources resources = activity.getResources();
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(content));
		activity.startActivity(
				Intent.createChooser(sharingIntent, resources.getString(R.string.share_action)));
	}
	
	public static void gotoProVersion(Activity activity) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_PRO_VERSION));
		activity.startActivity(i);
	}
	
	/**
	 * Only the first occurrence of boldText is bolded, from its start index to start plus its
	 * length; for "Allow storage access" and "storage" the span covers indices 6 to 13.
	 */
	public static SpannableStringBuilder makePartOfStringBold(String fullText, String boldText) {
		SpannableStringBuilder sb = new SpannableStringBuilder(fullText);
		sb.setSpan(
				new StyleSpan(Typeface.BOLD), 
				fullText.indexOf(boldText), // start
				fullText.indexOf(boldText) + boldText.length(), // end
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

}
