/*
 * Shows a popup with 22 quick-reply buttons and a cancel button, inflated from
 * quickreply_popupmenu. The constructor fills the first three buttons with random replies drawn
 * from fixed index ranges, then fills the rest in list order with the replies that remain. It also
 * hides a foldable section that the fold image toggles. Every button click goes to onClick, which
 * passes the clicked view to the registered listener and then dismisses; a touch that reaches the
 * root view directly also dismisses.
 */
package com.soldator.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.milavo.vrtime.R;

import java.util.ArrayList;
import java.util.Random;

public class QuickReplyPopupWindow extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	/**
	 * Slots 0 to 21 hold the reply buttons and slot 22 the cancel button, which gets no text here.
	 */
	private Button buttons[] = new Button[23];
	private LinearLayout linearlayout_fold;
	private ImageView imageview_fold;
	/**
	 * Twenty-two replies, one per reply button; the random picks below index into 0 to 21.
	 */
	private String[] quickReply = {
			"最好的时间，最对的Ta"+",像一束光",
			"从旧衣服里翻出来几块钱",
			"刚晒好的被子香味",
			"重返篮球场",
			"一次快乐的远足旅行",
			"裸跑",
			"蓄胡须",
			"品尝新食物",
			"穿高跟鞋",
			"什么都不做",
			"和狗狗赛跑",
			"潜入水底",
			"爬树",
			"帮助挽救路边的动物",
			"从学校毕业",
			"敲鼓",
			"纹身",
			"筹备一场演出",
			"自己做衣服",
			"经营一间住宿和早餐的家庭客栈",
			"放弃工作",
			"一切从头开始"
		};
	
	/**
	 * Null until setOnQuickReplyPopupWindow is called; until then a button click only dismisses
	 * the popup.
	 */
	private OnQuickReplyPopupWindow mQuickReplyClickListener = null;

	@SuppressLint("InflateParams")
	public QuickReplyPopupWindow(Activity context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.quickreply_popupmenu, null);
		
		buttons[0] = (Button)mMenuView.findViewById(R.id.popupmenu_button_1);
		buttons[1] = (Button)mMenuView.findViewById(R.id.popupmenu_button_2);
		buttons[2] = (Button)mMenuView.findViewById(R.id.popupmenu_button_3);
		buttons[3] = (Button)mMenuView.findViewById(R.id.popupmenu_button_4);
		buttons[4] = (Button)mMenuView.findViewById(R.id.popupmenu_button_5);
		buttons[5] = (Button)mMenuView.findViewById(R.id.popupmenu_button_6);
		buttons[6] = (Button)mMenuView.findViewById(R.id.popupmenu_button_7);
		buttons[7] = (Button)mMenuView.findViewById(R.id.popupmenu_button_8);
		buttons[8] = (Button)mMenuView.findViewById(R.id.popupmenu_button_9);
		buttons[9] = (Button)mMenuView.findViewById(R.id.popupmenu_button_10);
		buttons[10] = (Button)mMenuView.findViewById(R.id.popupmenu_button_11);
		buttons[11] = (Button)mMenuView.findViewById(R.id.popupmenu_button_12);
		buttons[12] = (Button)mMenuView.findViewById(R.id.popupmenu_button_13);
		buttons[13] = (Button)mMenuView.findViewById(R.id.popupmenu_button_14);
		buttons[14] = (Button)mMenuView.findViewById(R.id.popupmenu_button_15);
		buttons[15] = (Button)mMenuView.findViewById(R.id.popupmenu_button_16);
		buttons[16] = (Button)mMenuView.findViewById(R.id.popupmenu_button_17);
		buttons[17] = (Button)mMenuView.findViewById(R.id.popupmenu_button_18);
		buttons[18] = (Button)mMenuView.findViewById(R.id.popupmenu_button_19);
		buttons[19] = (Button)mMenuView.findViewById(R.id.popupmenu_button_20);
		buttons[20] = (Button)mMenuView.findViewById(R.id.popupmenu_button_21);
		buttons[21] = (Button)mMenuView.findViewById(R.id.popupmenu_button_22);
		buttons[22] = (Button)mMenuView.findViewById(R.id.popupmenu_button_cancel);
		
		linearlayout_fold = (LinearLayout) mMenuView.findViewById(R.id.linearlayout_fold);
		imageview_fold = (ImageView) mMenuView.findViewById(R.id.popupmenu_imageview_fold);
		
		// Registers this popup for all 23 buttons, cancel included, so the listener must tell
		// cancel apart by its view; a layout missing one of the ids leaves a null slot and throws
		// here.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		
		imageview_fold.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (linearlayout_fold.getVisibility() != View.VISIBLE) 
							linearlayout_fold.setVisibility(View.VISIBLE);
						else
							linearlayout_fold.setVisibility(View.GONE);
					}
				});
		
		int max = 7;
		int min = 0;
		
		Random random = new Random();
		// nextInt(7) gives 0 to 6 and % 8 leaves that unchanged, so the first pick is index 0 to
		// 6.
		int iRan1 = (random.nextInt(max)) % (8) + min ;
		
		max = 14; min = 8;
		// nextInt(14) gives 0 to 13, % 7 folds that to 0 to 6, and adding 8 gives 8 to 14; for
		// example, a draw of 10 gives 3 + 8 = 11.
		int iRan2 = (random.nextInt(max)) % (7) + min ;
		
		max = 21; min = 9;
		// nextInt(21) gives 0 to 20, % 13 gives 0 to 12, and adding 9 gives 9 to 21, so this pick
		// can equal the second one.
		int iRan3 = (random.nextInt(max)) % (13) + min ;
		
		buttons[0].setText(quickReply[iRan1]);
		buttons[1].setText(quickReply[iRan2]);
		buttons[2].setText(quickReply[iRan3]);
		
		ArrayList<String> array = new ArrayList<String>();
		
		for (int i = 0; i < quickReply.length; i++) {
			array.add(quickReply[i]);
		}
		
		// remove(Object) drops one equal entry. With three distinct picks, 19 strings remain and
		// exactly fill buttons 3 to 21; if the second and third picks coincide, 20 remain and the
		// last goes unused.
		array.remove(quickReply[iRan1]);
		array.remove(quickReply[iRan2]);
		array.remove(quickReply[iRan3]);
		
		for (int i = 3; i < 22; i++) {
			buttons[i].setText(array.get(i-3));
		}
		
		linearlayout_fold.setVisibility(View.GONE);

		mMenuView.setOnClickListener(this);
		// set View
		this.setContentView(mMenuView);
		// set SelectPopupWindow width, height
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// recipient touch event
		this.setFocusable(true);
		// set PopupWindow background
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// mMenuView add OnTouchListener
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

	}
	
	public void setMyOnClickListener(View.OnClickListener itemsOnClick) {
		mMenuView.setOnClickListener(itemsOnClick);
	}
	
	private void selectedCallback(View v) {
		if (mQuickReplyClickListener != null) {
			mQuickReplyClickListener.onQuickReplyClick(v);
		}
	}
	
	public interface OnQuickReplyPopupWindow {
		void onQuickReplyClick(View v);
	}
	
	public void setOnQuickReplyPopupWindow(OnQuickReplyPopupWindow listener) {
		mQuickReplyClickListener = listener;
	}

	/**
	 * The listener runs before dismiss, so it gets the clicked view while the popup is still
	 * showing.
	 */
	@Override
	public void onClick(View v) {
		selectedCallback(v);
		dismiss();
	}

}
