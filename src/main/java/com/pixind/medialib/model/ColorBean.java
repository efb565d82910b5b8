package com.pixind.medialib.model;

/**
 * A colour of the colour bar, by its name for Color.parseColor, such as "#FF0000".
 */
public class ColorBean {
	private String colorName;

	public ColorBean(final String colorName) {
		this.colorName = colorName;
	}

	public String getColorName() {
		return colorName;
	}
}
