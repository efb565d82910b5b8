/*
 * Holds one sticker's string id with drawable ids for its image and thumbnail, the thumbnail being
 * a disabled variant when unavailable; all are fixed at construction.
 */
package net.syrevia.funnycamera.disney.model;

public class StickerBean {
	private String id;
	private int resourceId;
	private int resourceThumbnailId;

	public StickerBean(final String id, final int resourceId, final int resourceThumbnailId) {
		this.id = id;
		this.resourceId = resourceId;
		this.resourceThumbnailId = resourceThumbnailId;
	}

	public String getId() {
		return id;
	}

	public int getResourceId() {
		return resourceId;
	}

	public int getResourceThumbnailId() {
		return resourceThumbnailId;
	}
}
