/*
 * Lets the user take a photo with the camera or pick one from the gallery, then decorate it with
 * freehand drawing, stickers and a frame overlay, and save the composed result to the media store.
 * The photo, drawing, stickers and frame are sibling layers in one working-area FrameLayout, and
 * their stacking is set with bringToFront calls; resetWorkingAreaLayers restores the normal order
 * after any panel changes it. The save, draw, sticker and frame buttons stay disabled until a
 * picture arrives through photoReady or doLoadImage, both of which end in doPrepareEdition. The
 * drawing, sticker and frame panels are toggles, and each click handler closes the other panels
 * first. The unlock state read at creation is compared again in onResume to refresh the item
 * lists.
 */
package net.syrevia.funnycamera.disney.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pixind.medialib.model.BrushBean;
import com.pixind.medialib.model.ColorBean;
import com.pixind.medialib.tasks.BitmapLoaderTask;
import com.pixind.medialib.util.BitmapUtils;
import com.pixind.medialib.view.BrushBarView;
import com.pixind.medialib.view.CameraCaptureView;
import com.pixind.medialib.view.ColorBarView;
import com.pixind.medialib.view.HorizontalListView;
import com.pixind.medialib.view.StickersHolderV2;
import com.pixind.medialib.view.WhiteboardViewV3;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.syrevia.funnycamera.disney.FunnyCameraApplication;
import net.syrevia.funnycamera.disney.R;
import net.syrevia.funnycamera.disney.model.FrameBean;
import net.syrevia.funnycamera.disney.model.StickerBean;
import net.syrevia.sampleapplib.activity.PopupNotificationActivity;
import net.syrevia.sampleapplib.activity.PremiumCodeActivity;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchEntity;

/**
 * Serves as the single listener for every button, list, bar and view callback on this screen, so
 * each handler first checks which view or adapter view sent the event.
 */
public class CameraActivity extends FunnyCameraBaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, CameraCaptureView.Delegate,
		View.OnTouchListener, StickersHolderV2.Delegate, ColorBarView.OnColorChoosenListener,
		BrushBarView.OnBrushWidthChoosenListener {

	/**
	 * Request codes are kept distinct so a gallery result and a permission result are routed to
	 * separate handlers.
	 */
	private static final int ACTION_REQUEST_GALLERY = 4;
	private static final int ACTION_REQUEST_STORAGE = 5;

	private ImageView mPhotoView;
	private ImageView mFrameView;
	private WhiteboardViewV3 mWhiteboard;
	private FrameLayout mWorkingAreaGroup;
	private HorizontalListView mStickersListView;
	private HorizontalListView mFramesListView;
	private Button mCameraBtn;
	private Button mCameraTurnBtn;
	private Button mFolderBtn;
	private Button mTriggerBtn;
	private Button mSaveBtn;
	private Button mStickerBtn;
	private Button mFrameBtn;
	private Button mDrawBtn;
	private ViewGroup mDrawToolbarGroup;
	private FrameLayout mBottomToolbarGroup;
	private CameraCaptureView mCameraCaptureView;
	private StickersHolderV2 mStickersHolder;
	private TextView mStickerText;
	private View mUnderStickersView;
	private Button mResetStickerBtn;
	private Button mDeleteStickerBtn;
	private FrameAdapter mFrameAdapter;
	private StickerAdapter mStickerAdapter;
	private BrushBarView mBrushBarView;
	private ColorBarView mColorBarView;
	private Button mMarkerBtn;
	private Button mPencilBtn;
	private Button mEraserBtn;
	private Button mUnlockBtn;
	/**
	 * Unlock state captured in onCreate; onResume compares the current state against it to notice
	 * an unlock made on another screen, such as the one started by doUnlockBtnClick.
	 */
	private boolean mWasUnlocked;
	private ViewGroup mSaveViewGroup;
	private ViewGroup mCameraGroup;
	private ViewGroup mStickersToolbarGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera);

		initGui();

		FunnyCameraApplication app = (FunnyCameraApplication) getApplication();
		mWasUnlocked = app.isUnlocked();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The camera that onPause stopped starts again while its preview shows.
		mCameraCaptureView.resumeCamera();

		FunnyCameraApplication app = (FunnyCameraApplication) getApplication();
		// When the unlock state differs from the one seen at creation, the unlock button is hidden
		// and both adapters are refilled from the application's current lists, so the thumbnails
		// follow the new state.
		if (app.isUnlocked() != mWasUnlocked) {
			if (mUnlockBtn != null)
				mUnlockBtn.setVisibility(View.GONE);
			if (mFrameAdapter != null) {
				mFrameAdapter.clear();
				mFrameAdapter.addAll(app.getFrames());
				mFrameAdapter.notifyDataSetChanged();
			}
			if (mStickerAdapter != null) {
				mStickerAdapter.clear();
				mStickerAdapter.addAll(app.getStickers());
				mStickerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {

		// Stops the camera before the base pause runs; onResume restarts it.
		mCameraCaptureView.stopCamera();

		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only a successful gallery pick here. A cancelled pick or any other request code
		// is passed on to the base class.
		if (requestCode == ACTION_REQUEST_GALLERY && resultCode == RESULT_OK) {
			doLoadImage(data.getData());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Reruns the save only when the storage request returns a grant for the first permission.
		// An empty result or a denial does nothing.
		if (requestCode == ACTION_REQUEST_STORAGE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			doSaveBtnClick();
	}

	@Override
	public void onClick(View v) {

		// The base class sees every click first. The checks below are not chained with else, so
		// each one is tested in turn.
		super.onClick(v);

		if (v == mCameraBtn)
			doCameraBtnClick();

		if (v == mCameraTurnBtn)
			doCameraTurnBtnClick();

		if (v == mFolderBtn)
			doFolderBtnClick();

		if (v == mTriggerBtn)
			doCameraTriggerBtnClick();

		if (v == mSaveBtn)
			doSaveBtnClick();

		if (v == mStickerBtn)
			doStickerBtnClick();

		if (v == mFrameBtn)
			doFrameBtnClick();

		if (v == mDrawBtn)
			doDrawBtnClick();

		if (v == mDeleteStickerBtn)
			doDeleteStickerClick();

		if (v == mResetStickerBtn)
			doResetStickerClick();

		if (v == mMarkerBtn)
			doMarkerBtnClick();

		if (v == mPencilBtn)
			doPencilBtnClick();

		if (v == mEraserBtn)
			doEraserBtnClick();

		if (v == mUnlockBtn)
			doUnlockBtnClick();

	}

	@Override
	public String getHelp() {

		return getString(R.string.CameraHelp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true stops the touch from reaching the view's own handling. The whiteboard
		// case below returns false so that drawing still happens.
		boolean consume = false;

		if (v == mWhiteboard) {

			// The whiteboard is disabled while the sticker or frame list is open, so touches on it
			// are swallowed then instead of drawing.
			if (!mWhiteboard.isEnabled())
				return true;

			// A touch that starts a stroke also deselects any sticker and closes the sticker and
			// drawing toolbars before the layers are restored.
			mStickersHolder.clearSelectedItem();
			mStickersToolbarGroup.setVisibility(View.GONE);
			mDrawToolbarGroup.setVisibility(View.GONE);

			resetWorkingAreaLayers();

		}

		// Touches on the layer under the stickers are swallowed
		if (v == mUnderStickersView) {
			consume = true;
		}

		// A tap on the working area's background deselects the sticker, hides its toolbar,
		// restores the layer order and consumes the touch.
		if (v == mWorkingAreaGroup) {

			mStickersHolder.clearSelectedItem();
			mStickersToolbarGroup.setVisibility(View.GONE);

			resetWorkingAreaLayers();

			consume = true;
		}

		return consume;
	}

	/**
	 * Finds every view, points its listener at this activity, seeds the whiteboard from string
	 * resources, and leaves only the capture and gallery actions usable. Must run before any
	 * handler, because every handler uses these fields.
	 */
	private void initGui() {
		FunnyCameraApplication app = (FunnyCameraApplication) getApplication();

		mCameraGroup = (ViewGroup) findViewById(R.id.camera_group);
		mSaveViewGroup = (ViewGroup) findViewById(R.id.save_group);

		mWorkingAreaGroup = (FrameLayout) findViewById(R.id.working_frame);
		mBottomToolbarGroup = (FrameLayout) findViewById(R.id.bottom_toolbar_frame);
		mStickersToolbarGroup = (ViewGroup) findViewById(R.id.stickers_toolbar);
		mDrawToolbarGroup = (ViewGroup) findViewById(R.id.draw_toolbar);

		mWorkingAreaGroup.setOnTouchListener(this);

		mCameraBtn = (Button) findViewById(R.id.camera_btn);
		mCameraBtn.setOnClickListener(this);

		mCameraTurnBtn = (Button) findViewById(R.id.camera_turn_button);
		mCameraTurnBtn.setOnClickListener(this);

		mFolderBtn = (Button) findViewById(R.id.folder_btn);
		mFolderBtn.setOnClickListener(this);

		mTriggerBtn = (Button) findViewById(R.id.camera_trigger_button);
		mTriggerBtn.setOnClickListener(this);

		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);

		mStickerBtn = (Button) findViewById(R.id.stickers_button);
		mStickerBtn.setOnClickListener(this);

		mDrawBtn = (Button) findViewById(R.id.draw_button);
		mDrawBtn.setOnClickListener(this);

		mFrameBtn = (Button) findViewById(R.id.frames_button);
		mFrameBtn.setOnClickListener(this);

		mUnlockBtn = (Button) findViewById(R.id.unlock_button);
		mUnlockBtn.setOnClickListener(this);

		if (app.isUnlocked())
			mUnlockBtn.setVisibility(View.GONE);

		mCameraCaptureView = (CameraCaptureView) findViewById(R.id.camera_capture_view);
		mCameraCaptureView.setDelegate(this);

		mPhotoView = (ImageView) findViewById(R.id.photo_view);
		mFrameView = (ImageView) findViewById(R.id.frame_view);

		mWhiteboard = (WhiteboardViewV3) findViewById(R.id.whiteboard);
		mWhiteboard.setTool(WhiteboardViewV3.TOOL_MARKER);
		mWhiteboard.setBrushColor(getString(R.string.default_color));
		// The default stroke is kept as text and parsed here, so a non-numeric resource would
		// throw NumberFormatException during creation.
		mWhiteboard.setBrushWidth(Float.parseFloat(getString(R.string.default_stroke)));
		mWhiteboard.setOnTouchListener(this);

		mUnderStickersView = findViewById(R.id.under_stickers);
		mUnderStickersView.setOnTouchListener(this);

		mStickersHolder = (StickersHolderV2) findViewById(R.id.stickers_holder);
		mStickersHolder.setSelectorsVisible(true);
		mStickersHolder.setDelegate(this);

		mStickerText = (TextView) findViewById(R.id.hold_sticker_text);
		mStickerText.setTypeface(app.getFont1());

		mDeleteStickerBtn = (Button) findViewById(R.id.delete_sticker_btn);
		mDeleteStickerBtn.setOnClickListener(this);

		mResetStickerBtn = (Button) findViewById(R.id.reset_sticker_btn);
		mResetStickerBtn.setOnClickListener(this);

		// Stickers are added by a long press on their list and frames by a plain click.
		mStickerAdapter = new StickerAdapter(this, app.getStickers());

		mStickersListView = (HorizontalListView) findViewById(R.id.stickers_list_view);
		mStickersListView.setAdapter(mStickerAdapter);
		mStickersListView.setOnItemLongClickListener(this);

		mFrameAdapter = new FrameAdapter(this, app.getFrames());

		mFramesListView = (HorizontalListView) findViewById(R.id.frames_list_view);
		mFramesListView.setAdapter(mFrameAdapter);
		mFramesListView.setOnItemClickListener(this);

		mBrushBarView = (BrushBarView) findViewById(R.id.brush_bar);
		mBrushBarView.setOnBrushWidthChoosenListener(this);

		mColorBarView = (ColorBarView) findViewById(R.id.color_bar);
		mColorBarView.setOnColorChoosenListener(this);

		RadioGroup tools = (RadioGroup) findViewById(R.id.draw_tools);
		// The checked radio button matches the marker tool set on the whiteboard above.
		tools.check(R.id.marker_btn);

		mMarkerBtn = (Button) findViewById(R.id.marker_btn);
		mMarkerBtn.setOnClickListener(this);

		mPencilBtn = (Button) findViewById(R.id.pen_btn);
		mPencilBtn.setOnClickListener(this);

		mEraserBtn = (Button) findViewById(R.id.eraser_btn);
		mEraserBtn.setOnClickListener(this);

		// The editing actions need a picture first, and doPrepareEdition enables them.
		mSaveBtn.setEnabled(false);
		mStickerBtn.setEnabled(false);
		mDrawBtn.setEnabled(false);
		mFrameBtn.setEnabled(false);

	}

	/**
	 * Switches the working area back to the live camera. The frame is reset to the first frame in
	 * the list, which must therefore hold at least one item.
	 */
	private void doCameraBtnClick() {
		mFrameView.setImageResource(mFrameAdapter.getItem(0).getResourceId());
		mDrawToolbarGroup.setVisibility(View.GONE);
		mStickerText.setVisibility(View.GONE);
		mStickersListView.setVisibility(View.GONE);
		mStickersToolbarGroup.setVisibility(View.GONE);

		mFramesListView.setVisibility(View.GONE);
		// Raising the capture view and invalidating its parent brings the preview above the photo
		// layer.
		mCameraCaptureView.bringToFront();
		mWorkingAreaGroup.invalidate();

		if (mCameraCaptureView.getVisibility() == View.GONE)
			mCameraCaptureView.setVisibility(View.VISIBLE);

		mCameraCaptureView.startCamera();

		// The turn and trigger buttons are raised within the same groups where doPrepareEdition
		// later raises the camera and save buttons, so each group swaps which button lies on top.
		mCameraTurnBtn.bringToFront();
		mCameraGroup.invalidate();

		mTriggerBtn.bringToFront();
		mSaveViewGroup.invalidate();

	}

	private void doCameraTurnBtnClick() {

		mCameraCaptureView.switchCamera();

	}

	private void doFolderBtnClick() {

		// Asks for an image from external media through a chooser. The chosen URI comes back in
		// onActivityResult under ACTION_REQUEST_GALLERY.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(Intent.createChooser(pickIntent, getString(R.string.select_picture)),
				ACTION_REQUEST_GALLERY);

	}

	private void doCameraTriggerBtnClick() {

		// The drawing and stickers are cleared before the shot, so a new capture starts without
		// the previous decorations. The picture arrives later through photoReady.
		mWhiteboard.clearDraw();
		mStickersHolder.removeAllStickers();

		mCameraCaptureView.takePicture();

	}

	private void doSaveBtnClick() {

		// Before Android 10 the media store takes a picture only from an app with the storage
		// permission, so the user is asked for it first and the save runs again once it is given.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
				&& checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(),
						Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, ACTION_REQUEST_STORAGE);
			return;
		}

		// With no frame chosen yet, a default drawable is looked up by name and the layers are
		// restored, so the frame is on top when the view is rendered.
		if (mFrameView.getDrawable() == null) {
			mFrameView.setImageResource(getResources().getIdentifier("mark_image1", "drawable", getPackageName()));
			resetWorkingAreaLayers();
		}

		// The same timestamp goes into both the image title and its description.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date = dateFormat.format(new Date());
		String title = String.format("DJ-PC-%s", date);
		String description = String.format("Disney Junior Paint&Color - %s", date);

		// Renders the whole working area as it is currently stacked, so the saved image holds the
		// photo, drawing, stickers and frame exactly as shown.
		Bitmap bitmap = BitmapUtils.getInstance().viewToBitmap(mWorkingAreaGroup);
		String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, description);

		// insertImage returns null when the insert fails, and that outcome chooses which popup
		// text is shown.
		if (imagePath != null) {
			Intent i = new Intent(this, PopupNotificationActivity.class);
			i.putExtra("popupTitle", getString(R.string.image_saved_title));
			i.putExtra("popupText", getString(R.string.image_saved_message));
			startActivity(i);
		} else {
			Intent i = new Intent(this, PopupNotificationActivity.class);
			i.putExtra("popupTitle", getString(R.string.image_not_saved_title));
			i.putExtra("popupText", getString(R.string.image_not_saved_message));
			startActivity(i);
		}

		// The rendered bitmap is needed only for the insert, so it is recycled right after.
		if (bitmap != null) {
			bitmap.recycle();
		}

	}

	/**
	 * Opening the drawing panel raises the toolbar and the whiteboard above the stickers so
	 * strokes land on top. Clicking again hides the panel and puts the layers back in their normal
	 * order.
	 */
	private void doDrawBtnClick() {
		mStickersHolder.clearSelectedItem();
		mStickerText.setVisibility(View.GONE);
		mStickersListView.setVisibility(View.GONE);
		mFramesListView.setVisibility(View.GONE);
		mStickersToolbarGroup.setVisibility(View.GONE);

		if (mDrawToolbarGroup.getVisibility() == View.GONE) {

			mDrawToolbarGroup.bringToFront();
			mBottomToolbarGroup.invalidate();

			mWhiteboard.bringToFront();
			mWorkingAreaGroup.invalidate();

			mDrawToolbarGroup.setVisibility(View.VISIBLE);
			mBottomToolbarGroup.setVisibility(View.VISIBLE);
		} else {
			mDrawToolbarGroup.setVisibility(View.GONE);
			mBottomToolbarGroup.setVisibility(View.GONE);

			resetWorkingAreaLayers();
		}
	}

	/**
	 * Opening the sticker list shows the hint text and raises mUnderStickersView over the picture.
	 * It also disables the sticker holder and the whiteboard, so onTouch swallows touches on the
	 * picture until a sticker is chosen or the panel is closed.
	 */
	private void doStickerBtnClick() {
		mStickersHolder.clearSelectedItem();
		mDrawToolbarGroup.setVisibility(View.GONE);
		mFramesListView.setVisibility(View.GONE);
		mStickersToolbarGroup.setVisibility(View.GONE);

		if (mStickersListView.getVisibility() == View.GONE) {
			mStickersListView.bringToFront();
			mBottomToolbarGroup.invalidate();

			mStickerText.setVisibility(View.VISIBLE);
			mStickerText.bringToFront();

			mUnderStickersView.bringToFront();
			mWorkingAreaGroup.invalidate();

			mDrawToolbarGroup.setVisibility(View.GONE);
			mFramesListView.setVisibility(View.GONE);
			mStickersListView.setVisibility(View.VISIBLE);
			mBottomToolbarGroup.setVisibility(View.VISIBLE);
			mStickersHolder.setEnabled(false);
			mWhiteboard.setEnabled(false);
		} else {
			mDrawToolbarGroup.setVisibility(View.GONE);
			mStickerText.setVisibility(View.GONE);
			mStickersListView.setVisibility(View.GONE);
			mBottomToolbarGroup.setVisibility(View.GONE);
			resetWorkingAreaLayers();
		}
	}

	/**
	 * Works like the sticker toggle but without the hint or the touch-blocking layer. Sticker
	 * editing and drawing stay disabled until a frame is picked or the list is closed.
	 */
	private void doFrameBtnClick() {
		mStickersHolder.clearSelectedItem();
		mDrawToolbarGroup.setVisibility(View.GONE);
		mStickerText.setVisibility(View.GONE);
		mStickersListView.setVisibility(View.GONE);
		mStickersToolbarGroup.setVisibility(View.GONE);

		if (mFramesListView.getVisibility() == View.GONE) {
			mFramesListView.bringToFront();
			mBottomToolbarGroup.invalidate();

			mStickersListView.setVisibility(View.GONE);
			mDrawToolbarGroup.setVisibility(View.GONE);
			mFramesListView.setVisibility(View.VISIBLE);
			mBottomToolbarGroup.setVisibility(View.VISIBLE);
			mStickersHolder.setEnabled(false);
			mWhiteboard.setEnabled(false);
		} else {
			mFramesListView.setVisibility(View.GONE);
			mDrawToolbarGroup.setVisibility(View.GONE);
			mBottomToolbarGroup.setVisibility(View.GONE);
			resetWorkingAreaLayers();
		}
	}

	/**
	 * Moving or scaling a sticker needs no response here.
	 */
	@Override
	public void stickerMovedOrScaled(MultiTouchEntity entity) {

	}

	/**
	 * Shows the delete and reset controls for the selected sticker. They are hidden again by a
	 * touch on the whiteboard or the background.
	 */
	@Override
	public void stickerSelected(Object object) {
		mStickersToolbarGroup.setVisibility(View.VISIBLE);

	}

	/**
	 * The color bar is disabled while erasing. The pencil and marker handlers enable it again.
	 */
	private void doEraserBtnClick() {
		mColorBarView.setEnabled(false);
		mWhiteboard.setTool(WhiteboardViewV3.TOOL_ERASER);
	}

	private void doUnlockBtnClick() {
		Intent i = new Intent(this, PremiumCodeActivity.class);
		startActivity(i);
	}

	private void doPencilBtnClick() {
		mColorBarView.setEnabled(true);
		mWhiteboard.setTool(WhiteboardViewV3.TOOL_PENCIL);
	}

	private void doMarkerBtnClick() {
		mColorBarView.setEnabled(true);
		mWhiteboard.setTool(WhiteboardViewV3.TOOL_MARKER);
	}

	/**
	 * Availability is checked by a 1-based number, so the third thumbnail (index 2) asks
	 * isStickerAvailable(3). Returning true consumes the long press only when a sticker was added.
	 * A locked sticker shows a popup and returns false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {

		if (adapterView == mStickersListView) {
			FunnyCameraApplication app = (FunnyCameraApplication) getApplication();
			if (app.isStickerAvailable(index + 1)) {
				doStickerItemLongClick(index);
				return true;
			} else {
				Intent i = new Intent(this, PopupNotificationActivity.class);
				i.putExtra("popupTitle", getString(R.string.sticker_frame_locked_title));
				i.putExtra("popupText", getString(R.string.sticker_frame_locked_message));
				startActivity(i);
			}
		}

		return false;
	}

	/**
	 * Uses the same 1-based check as stickers, so index 0 asks isFrameAvailable(1). A locked frame
	 * shows the same locked popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

		if (adapterView == mFramesListView) {
			FunnyCameraApplication app = (FunnyCameraApplication) getApplication();
			if (app.isFrameAvailable(index + 1))
				doFrameItemClick(index);
			else {
				Intent i = new Intent(this, PopupNotificationActivity.class);
				i.putExtra("popupTitle", getString(R.string.sticker_frame_locked_title));
				i.putExtra("popupText", getString(R.string.sticker_frame_locked_message));
				startActivity(i);
			}
		}

	}

	@Override
	public void onBrushWidthChoosen(View barView, BrushBean brush) {
		mWhiteboard.setBrushWidth(brush.getBrushWidth());
	}

	@Override
	public void onColorChoosen(View barView, ColorBean color) {
		mWhiteboard.setBrushColor(color.getColorName());
	}

	/**
	 * Decodes the captured bytes and mirrors shots from the front camera. The scale of -1 flips x,
	 * and the translation by the width moves the image back into view: with a width of 640, x=0
	 * maps to 640 and x=640 maps to 0.
	 */
	@Override
	public void photoReady(byte[] data) {
		Bitmap capture = BitmapFactory.decodeByteArray(data, 0, data.length);

		Matrix m = new Matrix();
		if (mCameraCaptureView.isFrontCamera()) {
			m.setScale(-1, 1);
			m.postTranslate(capture.getWidth(), 0);
		}

		Bitmap result = Bitmap.createBitmap(capture, 0, 0, capture.getWidth(), capture.getHeight(), m, false);
		// createBitmap can return the source itself when nothing changes, so the capture is
		// recycled only when a new bitmap was made.
		if (capture != result)
			capture.recycle();

		mPhotoView.setImageBitmap(result);

		// Enables the editing actions once the photo is in place.
		doPrepareEdition();
	}

	private void doDeleteStickerClick() {

		mStickersHolder.removeSelectedSticker();

	}

	/**
	 * Moves the selected sticker to the holder's midpoint with scale 1 and leaves its angle
	 * unchanged, because the angle flag is false. For example, an 800x600 holder gives (400, 300),
	 * using integer division. Does nothing when no sticker is selected.
	 */
	private void doResetStickerClick() {
		MultiTouchEntity entity = mStickersHolder.getSelectedEntity();
		if (entity != null) {
			MultiTouchController.PositionAndScale posAndScale = new MultiTouchController.PositionAndScale();
			posAndScale.set(mStickersHolder.getWidth() / 2, mStickersHolder.getHeight() / 2, true, 1, false, 1, 1,
					false, 1);
			entity.setPos(posAndScale);
			mStickersHolder.invalidate();
		}
	}

	/**
	 * Applies the full frame image rather than its thumbnail, closes the list, and re-enables
	 * drawing and stickers through the layer reset.
	 */
	private void doFrameItemClick(int index) {
		FrameBean frame = mFrameAdapter.getItem(index);
		mFrameView.setImageResource(frame.getResourceId());
		mFramesListView.setVisibility(View.GONE);
		resetWorkingAreaLayers();
	}

	/**
	 * Places the sticker at the holder's centre with unit scale and zero rotation, and attaches
	 * its bean. The sticker toolbar is then shown for the new sticker.
	 */
	private void doStickerItemLongClick(int index) {
		StickerBean sticker = mStickerAdapter.getItem(index);
		mStickersHolder.addSticker(this, sticker.getResourceId(), mStickersHolder.getWidth() / 2.0F,
				mStickersHolder.getHeight() / 2.0F, 1, 1, 0, sticker);
		mStickersListView.setVisibility(View.GONE);
		mStickerText.setVisibility(View.GONE);
		mStickersToolbarGroup.setVisibility(View.VISIBLE);
		resetWorkingAreaLayers();
	}

	/**
	 * The loader fills mPhotoView asynchronously, and doPrepareEdition runs right away, so the
	 * editing buttons are enabled before the bitmap appears.
	 */
	private void doLoadImage(Uri imageUri) {
		BitmapLoaderTask loaderTask = new BitmapLoaderTask(getApplicationContext(), mPhotoView);

		loaderTask.execute(imageUri);

		doPrepareEdition();
	}

	/**
	 * Raises the photo above the hidden preview, raises the save and camera buttons over the
	 * trigger and turn buttons, and enables the editing actions.
	 */
	private void doPrepareEdition() {
		mPhotoView.bringToFront();
		mCameraCaptureView.setVisibility(View.GONE);
		mWorkingAreaGroup.invalidate();

		mSaveBtn.bringToFront();
		mSaveViewGroup.invalidate();

		mSaveBtn.setEnabled(true);

		mCameraBtn.bringToFront();
		mCameraGroup.invalidate();

		mDrawBtn.setEnabled(true);
		mStickerBtn.setEnabled(true);
		mFrameBtn.setEnabled(true);
	}

	/**
	 * Each bringToFront moves the view to the top of its parent, so calling them from bottom to
	 * top leaves this order: camera preview, photo, touch blocker, drawing, stickers, and the
	 * frame on top. Also re-enables the sticker holder and whiteboard that the list panels
	 * disable.
	 */
	private void resetWorkingAreaLayers() {

		mStickersHolder.setEnabled(true);
		mWhiteboard.setEnabled(true);

		mCameraCaptureView.bringToFront();
		mPhotoView.bringToFront();
		mUnderStickersView.bringToFront();

		mWhiteboard.bringToFront();

		mStickersHolder.bringToFront();
		mFrameView.bringToFront();

		mWorkingAreaGroup.invalidate();
	}

	/**
	 * Passes resource 0 because getView inflates its own item layout. Each row shows a frame's
	 * thumbnail, while doFrameItemClick applies the full resource.
	 */
	static class FrameAdapter extends ArrayAdapter<FrameBean> {

		public FrameAdapter(Context context, List<FrameBean> frames) {
			super(context, 0, frames);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FrameBean frame = getItem(position);
			ListItemHolder holder;

			// A recycled row already carries its holder in the tag, so the layout is inflated only
			// for new rows.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adapter_image_item, parent, false);
				holder = new ListItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			holder.getImage().setImageResource(frame.getResourceThumbnailId());

			return convertView;

		}

	}

	/**
	 * Same row handling as FrameAdapter, showing each sticker's thumbnail.
	 */
	static class StickerAdapter extends ArrayAdapter<StickerBean> {

		public StickerAdapter(Context context, List<StickerBean> stickers) {
			super(context, 0, stickers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StickerBean sticker = getItem(position);
			ListItemHolder holder;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adapter_image_item, parent, false);
				holder = new ListItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			holder.getImage().setImageResource(sticker.getResourceThumbnailId());

			return convertView;

		}

	}

	/**
	 * Finds the row's image view on first use and caches it, so later binds of a recycled row skip
	 * the lookup.
	 */
	static class ListItemHolder {
		private View viewRoot;
		private ImageView imageView;

		public ListItemHolder(View viewRoot) {
			this.viewRoot = viewRoot;
		}

		public ImageView getImage() {
			if (imageView == null)
				imageView = (ImageView) viewRoot.findViewById(R.id.item_image);
			return imageView;
		}
	}
}
