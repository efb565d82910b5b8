/*
 * Checks under Robolectric that the launcher intent resolves to CameraActivity, fixed in
 * landscape. On a fresh start the save, stickers, frames and draw buttons must be disabled, the
 * unlock button must show, and the frame list must offer five frames. The test then taps help and
 * builds the started PopupNotificationActivity from the recorded intent to check its title and
 * CameraHelp text, and checks that its OK button finishes it.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.model.FrameBean;
import net.syrevia.sampleapplib.activity.PopupNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	@Test
	public void launcherOpensTheCameraScreenAndHelpShowsItsText() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Resolving the launcher intent reads the app's manifest, so the declared activity and
		// orientation are what get checked.
		ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
		assertEquals(CameraActivity.class.getName(), info.name);
		// a turn of the device would make the screen anew, and lose the picture and its edits
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
		Activity activity = Robolectric.buildActivity(CameraActivity.class, launch).setup().get();

		for (int id : new int[] { R.id.save_btn, R.id.stickers_button, R.id.frames_button, R.id.draw_button })
			assertFalse(activity.findViewById(id).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_button).getVisibility());

		AdapterView<?> frames = (AdapterView<?>) activity.findViewById(R.id.frames_list_view);
		assertEquals(5, frames.getAdapter().getCount());
		assertEquals(R.drawable.mark_thumb1, ((FrameBean) frames.getAdapter().getItem(0)).getResourceThumbnailId());
		assertEquals(R.drawable.mark_thumb2_disabled,
				((FrameBean) frames.getAdapter().getItem(1)).getResourceThumbnailId());

		Finger.tap(activity.findViewById(R.id.help_button));
		// Robolectric records started activities instead of launching them, so the popup is built
		// here by hand from the recorded intent.
		Intent popup = shadowOf(activity).getNextStartedActivity();
		assertEquals(PopupNotificationActivity.class.getName(), popup.getComponent().getClassName());
		Activity popupActivity = Robolectric.buildActivity(PopupNotificationActivity.class, popup).setup().get();
		assertEquals(activity.getString(R.string.help_title),
				((TextView) popupActivity.findViewById(R.id.popup_title)).getText().toString());
		assertEquals(activity.getString(R.string.CameraHelp),
				((TextView) popupActivity.findViewById(R.id.popup_message)).getText().toString());

		Finger.tap(popupActivity.findViewById(R.id.popup_button));
		// Here finish() only marks the activity as finishing, which is what isFinishing reports.
		assertTrue(popupActivity.isFinishing());
	}
}
