package net.syrevia.funnycamera.disney;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syrevia.funnycamera.disney.model.FrameBean;
import net.syrevia.funnycamera.disney.model.StickerBean;
import net.syrevia.sampleapplib.SampleApplication;

/**
 * Handle application wide state information.
 *
 */
public class FunnyCameraApplication extends SampleApplication {

	/**
	 * Checks whether a frame is available for use.
	 * @param frameId Frame id to check if available.
	 * @return Returns true if frame is available and false otherwise.
	 */
	public boolean isFrameAvailable(final int frameId) {
		boolean available = true;
		if (!isUnlocked()) {
			// binarySearch needs free_frames sorted in ascending order; an unsorted array can
			// report a free frame as unavailable.
			int[] freeFrames = getResources().getIntArray(R.array.free_frames);
			if (Arrays.binarySearch(freeFrames, frameId) < 0) {
				available = false;
			}
		}
		return available;
	}

	/**
	 * Checks whether a sticker is available for use.
	 * @param stickerId Sticker id to check if available.
	 * @return Returns true if sticker is available and false otherwise.
	 */
	public boolean isStickerAvailable(final int stickerId) {
		boolean available = true;
		if (!isUnlocked()) {
			// free_stickers must also be sorted in ascending order for binarySearch.
			int[] freeStickers = getResources().getIntArray(R.array.free_stickers);
			if (Arrays.binarySearch(freeStickers, stickerId) < 0) {
				available = false;
			}
		}
		return available;
	}

	/**
	 * Fetch all frames. Unavailable frames are still part of the list, with a disabled thumbnail.
	 * @return Return list containing information about existing frames.
	 */
	public List<FrameBean> getFrames() {
		List<FrameBean> frameList;

		// Read once before the loop; it only matters while the app is not unlocked.
		int[] freeFrames = getResources().getIntArray(R.array.free_frames);

		frameList = new ArrayList<FrameBean>();
		int numOfFrames = getResources().getInteger(R.integer.number_of_frames);
		for (int i = 1; i <= numOfFrames; i++) {
			FrameBean frame;
			// Ids run from 1 to number_of_frames inclusive. Locked frames keep the full image but
			// use the disabled thumbnail, e.g. i=3 gives mark_image3 and mark_thumb3_disabled.
			if (isUnlocked() || Arrays.binarySearch(freeFrames, i) >= 0) {
				// getIdentifier returns 0 when no drawable has that name, so a missing resource
				// yields id 0, not an exception.
				frame =
						new FrameBean(Integer.toString(i), getResources().getIdentifier(
								String.format("mark_image%d", i), "drawable", getPackageName()), getResources()
								.getIdentifier(String.format("mark_thumb%d", i), "drawable", getPackageName()));
			} else {
				frame =
						new FrameBean(Integer.toString(i), getResources().getIdentifier(
								String.format("mark_image%d", i), "drawable", getPackageName()), getResources()
								.getIdentifier(String.format("mark_thumb%d_disabled", i), "drawable", getPackageName()));
			}
			frameList.add(frame);
		}

		return frameList;
	}

	/**
	 * Fetch all stickers. Unavailable stickers are still part of the list, with a disabled thumbnail.
	 * @return Return list containing information about existing stickers.
	 */
	public List<StickerBean> getStickers() {
		List<StickerBean> stickerList;

		int[] freeStickers = getResources().getIntArray(R.array.free_stickers);

		stickerList = new ArrayList<StickerBean>();
		int numOfStickers = getResources().getInteger(R.integer.number_of_stickers);
		for (int i = 1; i <= numOfStickers; i++) {
			StickerBean sticker;
			// Every N up to number_of_stickers needs both sticker thumbnails, or the locked
			// variant gets id 0.
			if (isUnlocked() || Arrays.binarySearch(freeStickers, i) >= 0) {
				sticker =
						new StickerBean(Integer.toString(i), getResources().getIdentifier(
								String.format("sticker_image%d", i), "drawable", getPackageName()), getResources()
								.getIdentifier(String.format("sticker_thumb%d", i), "drawable", getPackageName()));
			} else {
				sticker =
						new StickerBean(Integer.toString(i), getResources().getIdentifier(
								String.format("sticker_image%d", i), "drawable", getPackageName()), getResources()
								.getIdentifier(String.format("sticker_thumb%d_disabled", i), "drawable",
										getPackageName()));
			}
			stickerList.add(sticker);
		}

		return stickerList;
	}
}
