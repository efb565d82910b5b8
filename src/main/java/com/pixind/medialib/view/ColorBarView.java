/*
 * Fills the bar with one plain view per palette_colors entry, each tagged with its ColorBean, and
 * gives each a background of its colour with an outline. select redraws every background so only
 * the tapped item has the thick white outline, and then the listener gets that item's bean. The
 * first item starts out selected.
 */
package com.pixind.medialib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.medialibpixind.R;
import com.pixind.medialib.model.ColorBean;

/**
 * A row of the colours of palette_colors, one control each; the chosen one has a thick outline.
 * A disabled bar takes no taps.
 */
public class ColorBarView extends LinearLayout implements View.OnClickListener {

	public interface OnColorChoosenListener {
		void onColorChoosen(View barView, ColorBean color);
	}

	private OnColorChoosenListener mListener;

	public ColorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (String colorName : getResources().getStringArray(R.array.palette_colors)) {
			View item = new View(context);
			item.setTag(new ColorBean(colorName));
			item.setOnClickListener(this);
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(getChildAt(0));
	}

	public void setOnColorChoosenListener(OnColorChoosenListener listener) {
		mListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The children hold the click listeners, and a ViewGroup does not pass its enabled state
		// down, so each child must be disabled too or taps would still get through.
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setEnabled(enabled);
	}

	@Override
	public void onClick(View item) {
		select(item);
		if (mListener != null)
			mListener.onColorChoosen(this, (ColorBean) item.getTag());
	}

	private void select(View chosen) {
		// Outline widths are in dp. At density 2 the chosen item gets an 8-pixel white stroke and
		// the others a 2-pixel grey one.
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.parseColor(((ColorBean) item.getTag()).getColorName()));
			background.setStroke((int) (density * (item == chosen ? 4 : 1)), item == chosen ? Color.WHITE : Color.GRAY);
			item.setBackground(background);
		}
	}
}
