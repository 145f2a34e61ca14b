/*
 * Robolectric shadow that sends Activity.showDialog(int, Bundle) to the framework's own
 * implementation through a reflector, for every activity run with this shadow.
 */
package com.talridex;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * An activity's managed dialogs as Android shows them: showDialog(int, Bundle) is Android's own, which makes the
 * dialog with onCreateDialog(int, Bundle) (whose default calls onCreateDialog(int)); Robolectric's calls
 * onCreateDialog(int), and the business-hour pickers built in onCreateDialog(int, Bundle) never open.
 * For the start command and the tests of those screens: @Config(shadows = AndroidDialogs.class).
 */
@Implements(Activity.class)
public class AndroidDialogs extends ShadowActivity {

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// Through the @Direct reflector the real Activity method runs rather than this shadow, so
		// the call does not loop back here.
		return reflector(Android.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface Android {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
