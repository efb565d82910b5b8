/*
 * Unlike Android's launcher, which lists apps and starts one when it is tapped, this runs a single
 * JUnit pass that starts the launcher activity itself without any user choice, then exits the JVM
 * with 0 or 1.
 */
package net.syrevia.funnycamera.disney.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android's launcher, for the README's start command: under Robolectric, with the
 * camera and media store stand-ins registered, it resolves the MAIN/LAUNCHER activity of the
 * manifest, starts it and writes a PNG picture of the screen to target/screen.png.
 */
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.out.println(result.wasSuccessful() ? "The app started: target/screen.png" : "The app did not start");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(shadows = StandInCamera.class, qualifiers = "w640dp-h400dp-land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Start {

		@Test
		public void start() throws Exception {
			StandInCamera.addCameras();
			Robolectric.setupContentProvider(StandInMediaStore.class, "media");

			Context context = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
			launch.setClassName(info.packageName, info.name);
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
					.setup().get();

			View screen = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (OutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
