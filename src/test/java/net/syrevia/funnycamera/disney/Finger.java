package net.syrevia.funnycamera.disney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * Touches the screen as a finger would: events go through the activity's window at a view's
 * coordinates, so they reach whatever view is on top there.
 */
final class Finger {

	private Finger() {
	}

	/** Runs what the main looper has due. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Window coordinates of the point (x, y) of a view. */
	static float[] at(View view, float x, float y) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new float[] { location[0] + x, location[1] + y };
	}

	static void tap(View view) {
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	static void tap(View view, float x, float y) {
		Activity activity = (Activity) view.getContext();
		float[] p = at(view, x, y);
		long down = SystemClock.uptimeMillis();
		send(activity, down, MotionEvent.ACTION_DOWN, p[0], p[1]);
		send(activity, down, MotionEvent.ACTION_UP, p[0], p[1]);
		idle();
	}

	static void longPress(View view, float x, float y) {
		Activity activity = (Activity) view.getContext();
		float[] p = at(view, x, y);
		long down = SystemClock.uptimeMillis();
		send(activity, down, MotionEvent.ACTION_DOWN, p[0], p[1]);
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
		send(activity, down, MotionEvent.ACTION_UP, p[0], p[1]);
		idle();
	}

	/** Drags from (x0, y0) to (x1, y1) of a view in ten moves. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		Activity activity = (Activity) view.getContext();
		float[] from = at(view, x0, y0);
		float[] to = at(view, x1, y1);
		long down = SystemClock.uptimeMillis();
		send(activity, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
		for (int i = 1; i <= 10; i++)
			send(activity, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10,
					from[1] + (to[1] - from[1]) * i / 10);
		send(activity, down, MotionEvent.ACTION_UP, to[0], to[1]);
		idle();
	}

	static void send(Activity activity, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
