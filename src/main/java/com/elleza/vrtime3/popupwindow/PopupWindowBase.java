/*
 * Base for popups that are shown centered over a parent view. The constructor calls init, which
 * subclasses override to call super.init and then setContentView; setContentView inflates the
 * layout and builds the PopupWindow. Until setContentView runs, mPopupWindow is null, and toggle,
 * show and close do nothing. Result values reach callers through the OnPopupResultChangeListener,
 * tagged with a PopupResultType.
 */
package com.elleza.vrtime3.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupWindowBase
{
	protected PopupWindow mPopupWindow;
	protected View mRootView, mParentView;
	private Context mContext;
	
	protected OnPopupResultChangeListener mOnPopupResultChangeListener;
	public enum PopupResultType {
		PEN_SIZE,
		COLOR_R,
		COLOR_G,
		COLOR_B,
	} 
	
	public interface OnPopupResultChangeListener
	{
		public void onSeekChange(PopupResultType type,int result);
	}

	public PopupWindowBase(Context context,View parentView,OnPopupResultChangeListener onPopupResultChangeListener)
	{
		init(context, parentView, onPopupResultChangeListener);
	}
	
	protected void init(Context context,View parentView,OnPopupResultChangeListener onPopupResultChangeListener)
	{
		mContext = context;
		mParentView = parentView;
		mOnPopupResultChangeListener = onPopupResultChangeListener;
	}
	
	protected void setContentView(int resID)
	{
		// The layout is inflated with no parent, so the root's own layout params are dropped and
		// the window sizes to its content.
		mRootView = LayoutInflater.from(mContext).inflate(resID, null,false);
		mPopupWindow = new PopupWindow(mRootView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A background is set along with outside-touchable so that a touch outside the window
		// dismisses it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
	}
	
	public void setOnPopupResultChangeListener(OnPopupResultChangeListener onPopupResultChangeListener)
	{
		mOnPopupResultChangeListener = onPopupResultChangeListener;
	}
	
	public void toggle()
	{
		if(mPopupWindow != null)
			if(mPopupWindow.isShowing())
				mPopupWindow.dismiss();
			else
				show();
	}
	
	public void show()
	{
		// Showing a window that is already visible is skipped.
		if(mPopupWindow != null && !mPopupWindow.isShowing())
		{
			mPopupWindow.showAtLocation(mParentView, Gravity.CENTER,0,0);
		}
	}
	
	public void close()
	{
		if(mPopupWindow != null)
		{
			mPopupWindow.dismiss();
		}
	}

}
