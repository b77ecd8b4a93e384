/*
 * Shows the messages of one user as a vertical list. onCreate sets up the top bar and posts a
 * GetGuestByUserId form request, using the user id from the NORMAL_OBJ string extra. On success,
 * the JSON body is parsed into MessageDataEntity items. For each item, addItem appends a photo
 * with an optional positioned sticker, the text, and a report button that opens JuBaoActivity with
 * that item. textview_state carries the empty or failure text, and progressBar is shown when the
 * request starts and hidden when the answer or the failure arrives.
 */
package com.milavo.vrtime.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarevan.base.ActivityBase;
import com.drarevan.utils.DipPixesUtil;
import com.drarevan.utils.MACRO;
import com.drarevan.utils.StringUtils;
import com.drarevan.utils.TcLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.soldator.entity.MessageDataEntity;
import com.soldator.main.util.GifPicLoader;

/**
 * 某个用户发布的消息：图片、文字和贴图，每条都可以举报
 */
public class FaXianActivity2 extends ActivityBase {

	private String tag = FaXianActivity2.class.getSimpleName();

	/**
	 * The three views below are set by ViewUtils.inject in onCreate from the faxian2 layout, and
	 * are null before that call.
	 */
	@ViewInject(R.id.linearlayout_list)
	private LinearLayout linearlayout_list;

	@ViewInject(R.id.textview_state)
	private TextView textview_state;

	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian2);
		// Injection must come after setContentView, since the annotated ids are looked up in the
		// view tree that call installs.
		ViewUtils.inject(this);

		TextView topmenu_tv_left = (TextView) findViewById(R.id.topmenu_tv_left);
		topmenu_tv_left.setText("返回");
		topmenu_tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.topmenu_tv_title)).setText("足迹");
		// INVISIBLE rather than GONE keeps the right slot's space in the top bar.
		findViewById(R.id.topmenu_tv_right).setVisibility(View.INVISIBLE);

		// MainActivity's footprint menu puts App's user name in this extra, so the list shows that
		// user's own messages.
		RequestGetGuestByUserId(getIntent().getStringExtra(MACRO.NORMAL_OBJ));
	}

	private void RequestGetGuestByUserId(String userid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("ajax", "GetGuestByUserId");
		params.addBodyParameter("userid", userid);
		App.getInstance().getHttp().send(HttpRequest.HttpMethod.POST,
				"http://www.appserver.example/data.aspx", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						TcLog.d(tag, "onSuccess: " + responseInfo.result);
						progressBar.setVisibility(View.INVISIBLE);
						// A parse exception is swallowed and leaves items null, so a body that is
						// not a JSON array of messages ends in the same "no messages yet" branch
						// as an empty array.
						MessageDataEntity[] items = null;
						try {
							items = JSON.parseObject(responseInfo.result, MessageDataEntity[].class);
						} catch (Exception e) {
						}
						// Only the state text changes here; textview_state stays visible, and
						// progressBar was already hidden above.
						if (items == null || items.length == 0) {
							textview_state.setText("还没有消息");
							return;
						}
						// The state line leaves the layout only when at least one message will be
						// shown.
						textview_state.setVisibility(View.GONE);
						// Messages are added in the order the response lists them, three views per
						// message.
						for (MessageDataEntity item : items) {
							addItem(item);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						TcLog.d(tag, "onFailure: " + msg);
						progressBar.setVisibility(View.INVISIBLE);
						// On failure the state line keeps its visibility and shows the library's
						// message after the fixed prefix; nothing is retried.
						textview_state.setText("加载失败! " + msg);
					}
				});
	}

	/**
	 * 一条消息：图片上叠加贴图，下面是文字和举报按钮
	 */
	private void addItem(final MessageDataEntity item) {
		// Each call appends three children to linearlayout_list in this order: the photo frame,
		// the text and the report button.
		FrameLayout frame = new FrameLayout(this);
		ImageView photo = new ImageView(this);
		photo.setAdjustViewBounds(true);
		// The photo goes in first so that a sticker added later is drawn above it in the
		// FrameLayout.
		frame.addView(photo);
		// App's BitmapUtils loads the item's photo into the view, so the frame can stay empty
		// until the image arrives.
		App.getInstance().getBitmapUtils().display(photo, item.getPhoto());
		// The sticker is added only when gif_1_name is not blank; GifPicLoader maps that name to a
		// drawable resource id.
		if (!StringUtils.isBlank(item.getGif_1_name())) {
			ImageView gif = new ImageView(this);
			gif.setImageResource(GifPicLoader.getPicResId(item.getGif_1_name()));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Sticker coordinates are in dp from the frame's top left corner and become pixel
			// margins; gif_1_x 20 on a density 2 screen gives leftMargin 40 px.
			params.leftMargin = DipPixesUtil.dip2px(this, (float) item.getGif_1_x());
			params.topMargin = DipPixesUtil.dip2px(this, (float) item.getGif_1_y());
			frame.addView(gif, params);
		}
		linearlayout_list.addView(frame);

		TextView text = new TextView(this);
		text.setText(item.getText());
		linearlayout_list.addView(text);

		Button report = new Button(this);
		report.setText("举报");
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FaXianActivity2.this, JuBaoActivity.class);
				// The item, captured through the final parameter, travels whole in the Intent
				// under NORMAL_OBJ for JuBaoActivity.
				intent.putExtra(MACRO.NORMAL_OBJ, item);
				startActivity(intent);
			}
		});
		linearlayout_list.addView(report);
	}
}
