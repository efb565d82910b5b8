package net.syrevia.sampleapplib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import net.syrevia.paintlib.R;

/**
 * Base class of the sample apps' activities: a click on the help button shows the activity's
 * help text in a popup.
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * @return Returns the help button of the current layout, or null if it has none.
	 */
	protected abstract Button getHelpBtn();

	/**
	 * @return Returns the help text of this activity.
	 */
	public String getHelp() {
		return null;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		Button helpBtn = getHelpBtn();
		if (helpBtn != null)
			helpBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == getHelpBtn()) {
			Intent i = new Intent(this, PopupNotificationActivity.class);
			i.putExtra(PopupNotificationActivity.EXTRA_TITLE, getString(R.string.help_title));
			i.putExtra(PopupNotificationActivity.EXTRA_TEXT, getHelp());
			startActivity(i);
		}
	}
}
