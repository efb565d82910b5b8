/*
 * Loads pictures into CameraActivity through the folder button and saves the working area into a
 * media provider registered for "media". pick answers the chooser with a Uri. serve registers PNG
 * bytes for that Uri in Robolectric's content resolver. The tests cover a readable and an
 * unreadable pick, the saved picture's size and pixels, the storage permission path below Android
 * 10, and an insert that the provider refuses.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.host.StandInCamera;
import net.syrevia.funnycamera.disney.host.StandInMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAndSaveTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandInCamera.addCameras();
		// Runs AsyncTask background work inline on the calling thread; its result still goes
		// through the main looper, which Finger.tap and pick idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
	}

	private void pick(Uri uri) {
		Finger.tap(activity.findViewById(R.id.folder_btn));
		// The folder button starts a chooser whose EXTRA_INTENT wraps the ACTION_PICK intent. The
		// result is delivered against that chooser intent so that the activity sees the request
		// code it started it with.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
		// Idles so that the load which the result starts, and its posted callback, finish before
		// the caller asserts.
		Finger.idle();
	}

	/** Serves a 40x30 magenta PNG behind a content Uri. */
	private Uri serve() {
		Bitmap served = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		served.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		served.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://pictures/1");
		// After this, openInputStream on the Uri reads the encoded PNG, as it would for a Uri that
		// a picker returned.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		return uri;
	}

	@Test
	public void pickedPictureShowsAndAnUnreadableOneLeavesThePhoto() {
		pick(serve());
		ImageView photo = (ImageView) activity.findViewById(R.id.photo_view);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// A width of 40 shows the picture kept its source size. (20, 15) is the centre of the
		// 40x30 picture.
		assertEquals(40, shown.getWidth());
		assertEquals(Color.MAGENTA, shown.getPixel(20, 15));
		assertTrue(activity.findViewById(R.id.draw_button).isEnabled());

		Drawable before = photo.getDrawable();
		// Nothing is registered for this Uri, so opening it fails. The photo must keep the very
		// same Drawable object, and a toast gives the reason.
		pick(Uri.parse("content://nothing/here"));
		assertSame(before, photo.getDrawable());
		assertEquals(activity.getString(R.string.picture_not_accessible), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedPictureIsTheWorkingAreaWithTheFirstFrame() throws Exception {
		// The fresh provider has had no inserts, so the save's insert gets row 1, the row read
		// back below.
		Robolectric.setupContentProvider(StandInMediaStore.class, "media");
		pick(serve());
		Finger.tap(activity.findViewById(R.id.save_btn));

		Intent popup = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.image_saved_title), popup.getStringExtra("popupTitle"));
		Bitmap saved;
		// Reading row 1 goes through the provider's openFile, which serves the file that the save
		// wrote.
		try (InputStream in = activity.getContentResolver()
				.openInputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"))) {
			saved = BitmapFactory.decodeStream(in);
		}
		android.view.View area = activity.findViewById(R.id.working_frame);
		// The saved picture has the working frame's size in pixels, not the 40x30 size of the
		// source.
		assertEquals(area.getWidth(), saved.getWidth());
		assertEquals(area.getHeight(), saved.getHeight());
		// mark_image1's border around the picture
		assertTrue(TakePhotoTest.near(saved.getPixel(2, 2), Color.rgb(230, 40, 40)));
		// near allows each channel to differ by under 24, because compression shifts colours
		// slightly. The centre still shows the picked magenta inside the frame.
		assertTrue(TakePhotoTest.near(saved.getPixel(area.getWidth() / 2, area.getHeight() / 2), Color.MAGENTA));
	}

	@Test
	public void beforeAndroid10TheSaveAsksForTheStoragePermissionAndSavesOnceGiven() {
		// Sets SDK_INT to P (28) so that the save takes its pre-Android-10 path, which asks for
		// WRITE_EXTERNAL_STORAGE first.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
		Robolectric.setupContentProvider(StandInMediaStore.class, "media");
		pick(serve());
		Finger.tap(activity.findViewById(R.id.save_btn));
		// Robolectric records the permission request as a started activity with
		// ACTION_REQUEST_PERMISSIONS, so no saved popup has been started yet.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

		// Grants the permission, then hands the result to the activity directly, as the system
		// would after the user agrees. The pending save then runs and opens the saved popup.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent popup = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.image_saved_title), popup.getStringExtra("popupTitle"));
	}

	/** A media store that takes no more pictures. */
	public static class FullMediaStore extends StandInMediaStore {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A null Uri is how this provider refuses a row. The save must then open the not-saved
			// popup instead.
			return null;
		}
	}

	@Test
	public void aRefusedInsertOpensTheNotSavedPopup() {
		Robolectric.setupContentProvider(FullMediaStore.class, "media");
		// A taken photo, rather than a picked one, gives the working area a picture to save.
		TakePhotoTest.takePhoto(activity);
		Finger.tap(activity.findViewById(R.id.save_btn));

		Intent popup = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.image_not_saved_title), popup.getStringExtra("popupTitle"));
	}
}
