/*
 * Goes from the unlock button to PremiumCodeActivity and checks that an empty code and a refused
 * code both leave the app locked and the activity open. It then unlocks through the application
 * and checks that CameraActivity, after a pause and resume, hides the unlock button and lets a
 * formerly locked frame be chosen without the popup.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.host.StandInCamera;
import net.syrevia.funnycamera.disney.model.FrameBean;
import net.syrevia.sampleapplib.activity.PremiumCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class UnlockTest {

	@Test
	public void refusedCodeKeepsTheAppLockedAndAnUnlockOpensEveryFrame() {
		StandInCamera.addCameras();
		// Runs AsyncTask work inline, so any task the code check starts has finished by the time
		// Finger.tap returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		Activity activity = controller.get();
		FunnyCameraApplication app = (FunnyCameraApplication) activity.getApplication();

		Finger.tap(activity.findViewById(R.id.unlock_button));
		Intent premium = shadowOf(activity).getNextStartedActivity();
		assertEquals(PremiumCodeActivity.class.getName(), premium.getComponent().getClassName());
		// Robolectric only records the started Intent, so the test builds the premium activity
		// itself from it.
		Activity premiumActivity = Robolectric.buildActivity(PremiumCodeActivity.class, premium).setup().get();
		TextView message = (TextView) premiumActivity.findViewById(R.id.activate_code_message);
		// Accepting with the field empty shows the required-code message.
		Finger.tap(premiumActivity.findViewById(R.id.button_accept));
		assertEquals(premiumActivity.getString(R.string.premium_code_required), message.getText().toString());

		((EditText) premiumActivity.findViewById(R.id.editText_code)).setText("ABCD-1234");
		Finger.tap(premiumActivity.findViewById(R.id.button_accept));
		assertEquals(premiumActivity.getString(R.string.error), message.getText().toString());
		assertFalse(app.isUnlocked());
		assertFalse(premiumActivity.isFinishing());

		app.setUnlocked(true);
		// Pause and resume make the activity read the unlocked state again. Frame 2's thumbnail is
		// then the normal mark_thumb2.
		controller.pause().resume();
		assertEquals(View.GONE, activity.findViewById(R.id.unlock_button).getVisibility());
		AdapterView<?> frames = (AdapterView<?>) activity.findViewById(R.id.frames_list_view);
		assertEquals(R.drawable.mark_thumb2, ((FrameBean) frames.getAdapter().getItem(1)).getResourceThumbnailId());

		TakePhotoTest.takePhoto(activity);
		Finger.tap(activity.findViewById(R.id.frames_button));
		Finger.tap(frames.getChildAt(1));
		// No popup starts for frame 2, and its image mark_image2 is shown.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(R.drawable.mark_image2,
				shadowOf(((ImageView) activity.findViewById(R.id.frame_view)).getDrawable()).getCreatedFromResId());
	}
}
