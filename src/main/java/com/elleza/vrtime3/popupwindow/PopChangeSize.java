/*
 * A popup with one seek bar; every progress change is sent to the result listener as PEN_SIZE with
 * the raw progress value.
 */
package com.elleza.vrtime3.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.milavo.vrtime.R;

public class PopChangeSize extends PopupWindowBase
{
	/**
	 * Assigned in init, which the base constructor runs; the field has no initializer, so the
	 * value is kept after the subclass's own field setup.
	 */
	private SeekBar mSbSize;

	public PopChangeSize(Context context, View rootView, OnPopupResultChangeListener onPopupResultChangeListener)
	{
		super(context, rootView, onPopupResultChangeListener);
	}

	@Override
	protected void init(Context context, View rootView, OnPopupResultChangeListener onPopupResultChangeListener)
	{
		super.init(context, rootView, onPopupResultChangeListener);
		setContentView(R.layout.pop_graffiti_size);
		mSbSize = (SeekBar) mRootView.findViewById(R.id.sb_size);
		mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The listener is read on each change, so one set later with
				// setOnPopupResultChangeListener is used.
				if (mOnPopupResultChangeListener != null)
				{
					mOnPopupResultChangeListener.onSeekChange(PopupResultType.PEN_SIZE, progress);
				}
			}
		});
	}
}
