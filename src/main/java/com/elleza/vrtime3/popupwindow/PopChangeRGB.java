/*
 * A popup with one seek bar for each of red, green and blue that forwards every progress change to
 * the result listener, tagged with the matching channel type. The base constructor calls this
 * overridden init, which inflates the layout and wires the bars, and this popup is the listener
 * for all three bars.
 */
package com.elleza.vrtime3.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.milavo.vrtime.R;

public class PopChangeRGB extends PopupWindowBase implements SeekBar.OnSeekBarChangeListener
{
	public PopChangeRGB(Context context, View parentView, OnPopupResultChangeListener onPopupResultChangeListener)
	{
		super(context, parentView, onPopupResultChangeListener);
	}

	@Override
	protected void init(Context context, View parentView, OnPopupResultChangeListener onPopupResultChangeListener)
	{
		super.init(context, parentView, onPopupResultChangeListener);
		 // This must run before the lookups below, since it is what sets mRootView.
		 setContentView(R.layout.pop_graffiti_color);
		((SeekBar) mRootView.findViewById(R.id.sb_r)).setOnSeekBarChangeListener(this);
		((SeekBar) mRootView.findViewById(R.id.sb_g)).setOnSeekBarChangeListener(this);
		((SeekBar) mRootView.findViewById(R.id.sb_b)).setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (mOnPopupResultChangeListener != null)
		{
			// Bars are told apart by view id, and any other id is ignored; changes made from code
			// are forwarded as well as changes made by the user.
			switch(seekBar.getId())
			{
				case R.id.sb_r:
					mOnPopupResultChangeListener.onSeekChange(PopupResultType.COLOR_R, progress);
				break;
				case R.id.sb_g:
					mOnPopupResultChangeListener.onSeekChange(PopupResultType.COLOR_G, progress);
				break;
				case R.id.sb_b:
					mOnPopupResultChangeListener.onSeekChange(PopupResultType.COLOR_B, progress);
				break;				
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

}
