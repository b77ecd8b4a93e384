/*
 * Overlay of up to three editable text tags on a picture. addTextTag places a row holding an arrow
 * image and an EditText at pixel margins x, y from this layout's top left corner, and keeps the
 * EditText. The limit is applied only through canAddView, which callers check before adding.
 * haveTextTag and hideAllEditText work over the kept EditTexts.
 */
package com.soldator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milavo.vrtime.R;

import java.util.ArrayList;

/**
 * 发送预览图片上的标签层：每个标签是一个箭头加一个可编辑的文字，最多三个
 */
public class TagImageView extends RelativeLayout {
	private static final int MAX_TAG_COUNT = 3;
	private ArrayList<EditText> tags = new ArrayList<EditText>();

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts a label with the tag_arrow_left marker with its top left corner at x, y.
	 */
	public void addTextTag(String text, int x, int y) {
		LinearLayout tag = new LinearLayout(getContext());
		ImageView arrow = new ImageView(getContext());
		arrow.setImageResource(R.drawable.tag_arrow_left);
		tag.addView(arrow);
		EditText editText = new EditText(getContext());
		editText.setText(text);
		tag.addView(editText);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		addView(tag, params);
		tags.add(editText);
	}

	public boolean canAddView() {
		return tags.size() < MAX_TAG_COUNT;
	}

	public boolean haveTextTag() {
		for (EditText editText : tags) {
			// Whitespace-only tags do not count: tags "  " and "a" give true, while tags "" and "
			// " give false.
			if (editText.getText().toString().trim().length() > 0) {
				return true;
			}
		}
		return false;
	}

	public void hideAllEditText() {
		for (EditText editText : tags) {
			editText.clearFocus();
			editText.setCursorVisible(false);
		}
	}
}
