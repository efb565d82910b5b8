package net.syrevia.sampleapplib;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import net.syrevia.paintlib.R;

/**
 * Application wide state shared by the sample apps: the stored unlock state and the fonts.
 *
 */
public class SampleApplication extends Application {

	private static final String PREFERENCES = "sampleapplib";
	private static final String KEY_UNLOCKED = "unlocked";

	private Typeface mFont1;

	/**
	 * @return Returns true once a premium code has unlocked the app; a new install is locked.
	 */
	public boolean isUnlocked() {
		return getPreferences().getBoolean(KEY_UNLOCKED, false);
	}

	/**
	 * Stores the unlock state; the premium code screen sets it when the licence server accepts a code.
	 * @param unlocked New unlock state.
	 */
	public void setUnlocked(final boolean unlocked) {
		getPreferences().edit().putBoolean(KEY_UNLOCKED, unlocked).commit();
	}

	/**
	 * @return Returns the typeface of the asset named by the string font_name_1.
	 */
	public Typeface getFont1() {
		if (mFont1 == null)
			mFont1 = Typeface.createFromAsset(getAssets(), getString(R.string.font_name_1));
		return mFont1;
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	}
}
