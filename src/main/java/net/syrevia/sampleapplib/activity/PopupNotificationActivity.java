package net.syrevia.sampleapplib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.syrevia.paintlib.R;

/**
 * Shows a title and a message, given as the extras "popupTitle" and "popupText", with an OK
 * button that closes it.
 *
 */
public class PopupNotificationActivity extends Activity {

	public static final String EXTRA_TITLE = "popupTitle";
	public static final String EXTRA_TEXT = "popupText";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_popup_notification);

		((TextView) findViewById(R.id.popup_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		((TextView) findViewById(R.id.popup_message)).setText(getIntent().getStringExtra(EXTRA_TEXT));

		findViewById(R.id.popup_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
