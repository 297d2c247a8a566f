/*
 * Checks that MusicSharePreferences reports 1 as the full-screen ad count before anything is
 * stored. It also checks that a value written through one instance is read back by a fresh
 * instance on the same context.
 */
package com.drameto.musiceditor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicSharePreferencesTest {

	@Test
	public void adDisplayCountStartsAtOneAndIsKept() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(1, new MusicSharePreferences(context).getDisplayFullAdsTimes());

		new MusicSharePreferences(context).setDisplayFullAdsTimes(Constants.TIMES_TO_DISPLAY_ADS);
		assertEquals(Constants.TIMES_TO_DISPLAY_ADS, new MusicSharePreferences(context).getDisplayFullAdsTimes());
	}
}
