/*
 * Builds one radio button per entry of brush_widths, each tagged with a BrushBean of that width,
 * and passes a clicked button's bean to the one listener. The RadioGroup itself keeps a single
 * button checked.
 */
package com.pixind.medialib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.medialibpixind.R;
import com.pixind.medialib.model.BrushBean;

/**
 * A row of the widths of brush_widths, one control each, the chosen one checked.
 */
public class BrushBarView extends RadioGroup implements View.OnClickListener {

	public interface OnBrushWidthChoosenListener {
		void onBrushWidthChoosen(View barView, BrushBean brush);
	}

	private OnBrushWidthChoosenListener mListener;

	public BrushBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int width : getResources().getIntArray(R.array.brush_widths)) {
			RadioButton item = new RadioButton(context);
			// RadioGroup tracks the checked button by its id, so each button needs its own
			// generated id for a click to uncheck the others.
			item.setId(generateViewId());
			item.setText(String.valueOf(width));
			item.setTextColor(Color.WHITE);
			item.setTag(new BrushBean(width));
			item.setOnClickListener(this);
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setOnBrushWidthChoosenListener(OnBrushWidthChoosenListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View item) {
		// With no listener set, a click still checks the button but reports nothing.
		if (mListener != null)
			mListener.onBrushWidthChoosen(this, (BrushBean) item.getTag());
	}
}
