package net.syrevia.funnycamera.disney.activity;

import android.widget.Button;

import net.syrevia.funnycamera.disney.R;
import net.syrevia.sampleapplib.activity.BaseActivity;

/**
 * Base class for the app's activities; supplies the help button.
 * 
 */
public class FunnyCameraBaseActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see net.syrevia.sampleapplib.activity.BaseActivity#getHelpBtn()
	 */
	@Override
	protected Button getHelpBtn() {
		// Returns null if the current layout has no help_button; that view must be a Button, or
		// the cast fails.
		return (Button) findViewById(R.id.help_button);
	}

}
