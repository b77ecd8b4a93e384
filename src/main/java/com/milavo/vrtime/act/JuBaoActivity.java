/*
 * Shows a report screen with five category rows. Tapping a row posts an AddComplain request to the
 * app server. The request carries the message and user ids from the MessageDataEntity passed in
 * the intent, or "0" when it is absent, along with the app's current latitude and longitude. A
 * progress bar stays visible for as long as the request runs. Umeng analytics is paired across
 * onResume and onPause.
 */
package com.milavo.vrtime.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.soldator.entity.MessageDataEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.drarevan.base.ActivityBase;
import com.drarevan.utils.DipPixesUtil;
import com.drarevan.utils.MACRO;
import com.drarevan.utils.TcLog;
import com.umeng.analytics.MobclickAgent;

public class JuBaoActivity extends ActivityBase {

	@ViewInject(R.id.linearlayout_1)
	private LinearLayout linearlayout_1;
	
	@ViewInject(R.id.linearlayout_2)
	private LinearLayout linearlayout_2;
	
	@ViewInject(R.id.linearlayout_3)
	private LinearLayout linearlayout_3;
	
	@ViewInject(R.id.linearlayout_4)
	private LinearLayout linearlayout_4;
	
	@ViewInject(R.id.linearlayout_5)
	private LinearLayout linearlayout_5;
	
	@ViewInject(R.id.progressBar) private ProgressBar progressBar;
	
	private String tag=JuBaoActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_jubao);
		// Binds the @ViewInject fields and the @OnClick method. It must come after setContentView,
		// since it looks the views up in the inflated layout.
		ViewUtils.inject(this);
		setTopMenu("举报");
		
	}

	/**
	 * Sets up the top bar. The left text closes the screen, and the right text is blanked and
	 * hidden.
	 */
	private void setTopMenu(String title) {
		LinearLayout layout = (LinearLayout)findViewById(R.id.menu_main_top);
		final TextView topmenu_tv_left=(TextView)findViewById(R.id.topmenu_tv_left);
		TextView topmenu_tv_title=(TextView)findViewById(R.id.topmenu_tv_title);
		final TextView topmenu_tv_right=(TextView)findViewById(R.id.topmenu_tv_right);

		topmenu_tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.topmenu_tv_left:
					finish();
					break;
				}
			}
		});
		
		topmenu_tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.topmenu_tv_left:
					break;
				}
			}
		});
		
		topmenu_tv_left.setText("返回");
		topmenu_tv_title.setText(title + "");
		topmenu_tv_right.setText("");
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Converts a 5 dip margin into pixels for this device's density.
		params.rightMargin=DipPixesUtil.dip2px(JuBaoActivity.this, 5);
		topmenu_tv_right.setLayoutParams(params);
		// INVISIBLE keeps the view's layout space, unlike GONE, so the title does not shift.
		topmenu_tv_right.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Only these five ids route here, so each tap matches one case and type is never sent empty.
	 */
	@OnClick({R.id.linearlayout_1,R.id.linearlayout_2,R.id.linearlayout_3,R.id.linearlayout_4,R.id.linearlayout_5})
	public void onMyclick(View v)
	{
		String type="";
		switch (v.getId()) {
		case R.id.linearlayout_1:
			type="色情";
			break;
		case R.id.linearlayout_2:
			type="谣言";
			break;
		case R.id.linearlayout_3:
			type="恶意营销";
			break;
		case R.id.linearlayout_4:
			type="诱导分享";
			break;
		case R.id.linearlayout_5:
			type="侮辱诋毁";
			break;
		}
		
		RequestAddComplain(type);
	}

	private void RequestAddComplain(String type) {
		// The entity arrives as a serializable extra and may be missing. Each field then falls
		// back to "0".
		MessageDataEntity item=(MessageDataEntity) getIntent().getSerializableExtra(MACRO.NORMAL_OBJ);
		RequestParams params=new RequestParams();
		params.addBodyParameter("ajax", "AddComplain");
		params.addBodyParameter("id", item==null?"0":item.getId());
		params.addBodyParameter("userid", item==null?"0":item.getUserid());
		params.addBodyParameter("type", type);
		// positionx carries latitude and positiony carries longitude. Concatenating with "" turns
		// each double into a string.
		params.addBodyParameter("positionx", "" + App.getInstance().getLatlng().latitude);
		params.addBodyParameter("positiony", "" + App.getInstance().getLatlng().longitude);
		// Sends a POST with the parameters as a form body. The callbacks drive the progress bar
		// and the outcome.
		App.getInstance().getHttp().send
		(
				HttpRequest.HttpMethod.POST,
				"http://www.appserver.example/data.aspx",
				params,
				new RequestCallBack<String>()
				{
					@Override
					public void onStart() {
						// Shown when the request starts, and hidden again in both onSuccess and
						// onFailure.
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					// Success toasts and closes the screen; failure toasts it and stays, so the
					// report can be sent again. The response body is only logged.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						TcLog.d(tag, "onSuccess: " + responseInfo.result);
						progressBar.setVisibility(View.INVISIBLE);
						showToast("举报成功!");
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						TcLog.d(tag, "onFailure: " + msg);
						progressBar.setVisibility(View.INVISIBLE);
						showToast("举报失败!" + msg);
					}
				}
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng needs onResume and onPause in matched pairs for each activity to time page
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
