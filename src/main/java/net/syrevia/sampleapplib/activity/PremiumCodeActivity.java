/*
 * Trims the typed code and answers an empty one with a message. Otherwise a background task checks
 * the code with LicenseServer. On acceptance the unlock is stored through SampleApplication and
 * the screen closes, and on rejection an error message shows.
 */
package net.syrevia.sampleapplib.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.syrevia.paintlib.R;
import net.syrevia.sampleapplib.LicenseServer;
import net.syrevia.sampleapplib.SampleApplication;

/**
 * Asks for a premium code and has the licence server check it; an accepted code unlocks the app.
 *
 */
public class PremiumCodeActivity extends Activity implements View.OnClickListener {

	private EditText mCodeText;
	private TextView mMessageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_premium_code);

		mCodeText = (EditText) findViewById(R.id.editText_code);
		mMessageText = (TextView) findViewById(R.id.activate_code_message);
		findViewById(R.id.button_accept).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = mCodeText.getText().toString().trim();
		if (code.isEmpty()) {
			mMessageText.setText(R.string.premium_code_required);
			return;
		}

		// Each click starts a new task, so a second click before the first answer sends the code
		// again.
		new ValidateCodeTask().execute(code);
	}

	private class ValidateCodeTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... codes) {
			// This runs off the main thread, so the server call does not hold up the screen.
			return LicenseServer.isCodeAccepted(codes[0]);
		}

		@Override
		protected void onPostExecute(Boolean accepted) {
			if (accepted) {
				((SampleApplication) getApplication()).setUnlocked(true);
				finish();
			} else {
				mMessageText.setText(R.string.error);
			}
		}
	}
}
