package com.pixind.medialib.model;

/**
 * A brush width of the brush bar, in pixels.
 */
public class BrushBean {
	private float brushWidth;

	public BrushBean(final float brushWidth) {
		this.brushWidth = brushWidth;
	}

	public float getBrushWidth() {
		return brushWidth;
	}
}
