/*
 * Checks the application's lock rule: before unlocking, only frames 1 and 3 and stickers 1 to 5
 * are available. Locked stickers keep their full image but get a disabled thumbnail. After
 * setUnlocked(true), the last frame and sticker open.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertEquals;

import net.syrevia.funnycamera.disney.model.StickerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunnyCameraApplicationTest {

	@Test
	public void onlyFreeItemsAreAvailableUntilUnlocked() {
		FunnyCameraApplication app = (FunnyCameraApplication) RuntimeEnvironment.getApplication();
		String frames = "", stickers = "";
		// Builds one character per item: its number when it is available, "-" otherwise. With
		// frames 1 and 3 free this gives "1-3--", so a single compare checks the whole pattern.
		for (int i = 1; i <= 5; i++)
			frames += app.isFrameAvailable(i) ? i : "-";
		for (int i = 1; i <= 10; i++)
			stickers += app.isStickerAvailable(i) ? i : "-";
		assertEquals("1-3--", frames);
		assertEquals("12345-----", stickers);
		List<StickerBean> list = app.getStickers();
		// The list is 0-based, so get(5) is sticker 6, the first locked one, and get(4) is sticker
		// 5, the last free one.
		assertEquals(R.drawable.sticker_image6, list.get(5).getResourceId());
		assertEquals(R.drawable.sticker_thumb5, list.get(4).getResourceThumbnailId());
		assertEquals(R.drawable.sticker_thumb6_disabled, list.get(5).getResourceThumbnailId());

		app.setUnlocked(true);
		assertEquals(true, app.isFrameAvailable(5) && app.isStickerAvailable(10));
		assertEquals(R.drawable.sticker_thumb10, app.getStickers().get(9).getResourceThumbnailId());
	}
}
