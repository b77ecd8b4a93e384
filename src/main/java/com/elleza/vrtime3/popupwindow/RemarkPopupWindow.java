/*
 * A full-screen, focusable popup with a text field and left and right top-menu buttons for
 * entering a remark. xUtils injects the annotated views and click handlers from the inflated
 * layout. The left button dismisses the popup; the right button passes the text to the
 * OnRemarkPopupWindow listener and then dismisses. setRemarkName fills the field in advance.
 */
package com.elleza.vrtime3.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavo.vrtime.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.drarevan.utils.StringUtils;
import com.drarevan.utils.T;

public class RemarkPopupWindow extends PopupWindow implements View.OnClickListener
{
	@ViewInject(R.id.topmenu_tv_left)
	private TextView topmenu_tv_left;
	@ViewInject(R.id.topmenu_tv_right)
	private TextView topmenu_tv_right;
	@ViewInject(R.id.edittext_remarkname)
	private EditText edittext_remarkname;
	
	private Activity context;
	private View v;
	private OnRemarkPopupWindow mRemarkListener = null;

	public RemarkPopupWindow(Activity context)
	{
		super(context);
		this.context = context;
		v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remark_popupmenu, null);
		// Binds the @ViewInject fields and @OnClick methods against v; before this call, the
		// fields are null.
		ViewUtils.inject(this, v);
		setContentView(v);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		v.setOnClickListener(this);

		// Consume all touches on the popup's content view
		v.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}
	
	public void setRemarkName(String remarkName)
	{
		edittext_remarkname.setText(remarkName);
	}

	public void showPopup(View v)
	{
		showAsDropDown(v);
		update();
	}

	public void setMyOnClickListener(View.OnClickListener itemsOnClick)
	{
		// Replaces the click listener set on the content view in the constructor; the injected
		// button handlers are left as they are.
		v.setOnClickListener(itemsOnClick);
	}

	@Override
	public void onClick(View v)
	{

	}

	@OnClick(R.id.topmenu_tv_left)
	public void onLeftClick(View v)
	{
		dismiss();
	}

	@OnClick(R.id.topmenu_tv_right)
	public void onRightClick(View v)
	{
		// When StringUtils.isBlank reports the text blank, a short message is shown, the listener
		// is not called and the popup stays open.
		if (StringUtils.isBlank(edittext_remarkname.getText().toString()))
			T.showShort(context, "请说点什么吧!");
		else
		{
			// With no listener set, a non-blank remark only closes the popup.
			if (mRemarkListener != null)
				mRemarkListener.onRemarkClick(edittext_remarkname.getText().toString());
			dismiss();
		}
	}

	public void setOnRemarkPopupWindow(OnRemarkPopupWindow listener)
	{
		mRemarkListener = listener;
	}

	public interface OnRemarkPopupWindow
	{
		public void onRemarkClick(String str);
	}
}
