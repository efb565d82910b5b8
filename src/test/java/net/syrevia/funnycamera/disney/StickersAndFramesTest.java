/*
 * Drives the sticker and frame pickers of CameraActivity with dispatched touch events, after setUp
 * has taken a photo. The sticker test swipes the list, long-presses a locked and a free sticker,
 * then drags, pinches, resets and deletes the added sticker on StickersHolderV2, checking its
 * entity's centre and scale. The frame test taps a free and a locked frame and checks which
 * drawable frame_view was created from.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pixind.medialib.view.StickersHolderV2;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.host.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.metalev.multitouch.controller.MultiTouchEntity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersAndFramesTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandInCamera.addCameras();
		activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		TakePhotoTest.takePhoto(activity);
	}

	private void assertLockedPopup() {
		// A locked item starts the popup activity, which carries this title in its popupTitle
		// extra.
		assertEquals(activity.getString(R.string.sticker_frame_locked_title),
				shadowOf(activity).getNextStartedActivity().getStringExtra("popupTitle"));
	}

	/** Two fingers, centred on (x, y), spread from 40 to 80 pixels apart. */
	private void pinch(View view, float x, float y) {
		float[] c = Finger.at(view, x, y);
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
		}
		// The second finger's down and up carry pointer index 1 in the action's pointer-index
		// bits.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				MotionEvent.ACTION_UP };
		// Half the gap between the fingers at each event: 20 at both downs and 40 from the move
		// onward. The span thus goes from 40 to 80, so the expected scale is 80 / 40 = 2.
		float[] halfSpans = { 20, 20, 40, 40, 40 };
		for (int e = 0; e < actions.length; e++) {
			// Only the first down (e = 0) and the last up (e = 4) carry one pointer. Events 1 to 3
			// carry both, with finger 0 left of the centre and finger 1 right of it.
			int count = e == 0 || e == 4 ? 1 : 2;
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int i = 0; i < count; i++) {
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = c[0] + (i == 0 ? -halfSpans[e] : halfSpans[e]);
				coords[i].y = c[1];
			}
			// The trailing arguments are meta state 0, button state 0, x and y precision 1, device
			// 0, edge flags 0, source 0 and flags 0.
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[e], count, properties,
					coords, 0, 0, 1, 1, 0, 0, 0, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
		Finger.idle();
	}

	@Test
	public void stickersAreAddedMovedScaledResetAndDeleted() {
		StickersHolderV2 holder = (StickersHolderV2) activity.findViewById(R.id.stickers_holder);
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.stickers_list_view);
		View toolbar = activity.findViewById(R.id.stickers_toolbar);
		float cx = holder.getWidth() / 2f, cy = holder.getHeight() / 2f;

		Finger.tap(activity.findViewById(R.id.stickers_button));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hold_sticker_text).getVisibility());
		// Swipes the list leftward by 180 pixels before long-pressing its sixth child, sticker 6,
		// which is locked since only stickers 1 to 5 are free. It then swipes back to reach the
		// first child.
		Finger.drag(list, 200, 30, 20, 30);
		Finger.longPress(list.getChildAt(5), 28, 28);
		assertLockedPopup();
		Finger.drag(list, 20, 30, 220, 30);
		Finger.longPress(list.getChildAt(0), 28, 28);
		// The long-press on a free sticker adds it, shows the sticker toolbar and hides the list.
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		// A tap at (2, 2) hits no sticker, which clears the selection and hides the toolbar.
		Finger.tap(holder, 2, 2);
		assertNull(holder.getSelectedEntity());
		assertEquals(View.GONE, toolbar.getVisibility());
		Finger.drag(holder, cx, cy, cx + 30, cy + 20);
		MultiTouchEntity sticker = holder.getSelectedEntity();
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		// The drag moves the sticker by the finger's offset, 30 right and 20 down, within half a
		// pixel.
		assertEquals(cx + 30, sticker.getCenterX(), 0.5);
		assertEquals(cy + 20, sticker.getCenterY(), 0.5);
		pinch(holder, cx + 30, cy + 20);
		assertEquals(2, sticker.getScaleX(), 0.01);

		Finger.tap(activity.findViewById(R.id.reset_sticker_btn));
		// Reset puts the sticker back at the holder's centre, computed here with integer division
		// (a width of 101 gives 50), and sets the scale back to 1.
		assertEquals(holder.getWidth() / 2, sticker.getCenterX(), 0);
		assertEquals(holder.getHeight() / 2, sticker.getCenterY(), 0);
		assertEquals(1, sticker.getScaleX(), 0);

		// Selects the sticker, deletes it, and then a tap on the same spot selects nothing.
		Finger.tap(holder, cx, cy);
		Finger.tap(activity.findViewById(R.id.delete_sticker_btn));
		Finger.tap(holder, cx, cy);
		assertNull(holder.getSelectedEntity());
	}

	@Test
	public void aFreeFrameShowsAndALockedOneOpensThePopup() {
		ImageView frame = (ImageView) activity.findViewById(R.id.frame_view);
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.frames_list_view);

		Finger.tap(activity.findViewById(R.id.frames_button));
		// Child 2 is frame 3, which is free. Choosing it shows mark_image3 and closes the list.
		Finger.tap(list.getChildAt(2));
		assertEquals(R.drawable.mark_image3, shadowOf(frame.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, list.getVisibility());

		Finger.tap(activity.findViewById(R.id.frames_button));
		// Child 1 is frame 2, which is locked, so the popup opens and the frame stays mark_image3.
		Finger.tap(list.getChildAt(1));
		assertLockedPopup();
		assertEquals(R.drawable.mark_image3, shadowOf(frame.getDrawable()).getCreatedFromResId());
	}
}
