/*
 * Splash screen that starts location updates and, on the first usable fix, stores the coordinates
 * in App and posts a login with the user name and position. A successful login sets the app's
 * new-comment flag when the server's flag is "1", then opens MainActivity. A server "-1" shows a
 * toast and leaves the screen up, while a transport failure shows a toast and closes it.
 * onManLocClick rearms the first-fix gate so the next fix logs in again.
 */
package com.milavo.vrtime.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.soldator.entity.LoginEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.drarevan.base.ActivityBase;
import com.drarevan.utils.TcLog;
import com.umeng.analytics.MobclickAgent;

public class WelcomeA extends ActivityBase
{
	
	private String tag = WelcomeA.class.getSimpleName();
	/**
	 * Created with the activity and registered on the location client in onCreate.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Gate so that only one fix per start or reset triggers a login.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strat);
		ViewUtils.inject(this);
		
		mLocClient = new LocationClient(this);// 定位
		mLocClient.registerLocationListener(myListener); //注册监听函数
		
		// With a 1000 ms scan span the client keeps reporting about every second, and isFirstLoc
		// makes later reports skip login.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 定位间隔1000毫秒
		mLocClient.setLocOption(option); // 请求设置
		mLocClient.start();
		// Asks for an immediate fix right after start instead of waiting for the first interval.
		mLocClient.requestLocation();
	}

	@Override
	protected void onDestroy()
	{
		// 退出时停止定位
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Rearms the gate and asks for a fresh fix, which then repeats the login.
	 */
	public void onManLocClick(View v)
	{
		isFirstLoc = true; // 需要重新定位....
		mLocClient.requestLocation();
	}
	
	/**
	 * Opens MainActivity with an empty bundle and closes the splash screen.
	 */
	private void gotoMainManager()
	{
		Intent myIntent = new Intent(WelcomeA.this, MainActivity.class);
		myIntent.putExtras(new Bundle());
		startActivity(myIntent);
		WelcomeA.this.finish();
	}
	
	/**
	 * Reads the LatLng stored by onReceiveLocation just before this call, so it runs only after a
	 * fix has been saved.
	 */
	private void RequestLogin()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("ajax", "Login");
		params.addBodyParameter("userName", App.getInstance().getUserName());
		params.addBodyParameter("positionx", App.getInstance().getLatlng().latitude + "");
		params.addBodyParameter("positiony", App.getInstance().getLatlng().longitude + "");
		
		App.getInstance().getHttp().send(HttpRequest.HttpMethod.POST,
				"http://www.appserver.example/data.aspx", params,
				new RequestCallBack<String>()
				{

					@Override
					public void onStart()
					{
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						TcLog.d(tag, "onSuccess: " + responseInfo.result);
						progressBar.setVisibility(View.INVISIBLE);
						LoginEntity result = null;
						try
						{
							result = JSON.parseObject(responseInfo.result,
									LoginEntity.class);
						} catch (Exception e)
						{
						}
						// Unparsable JSON or rs "-1" shows a toast and keeps the screen open;
						// onManLocClick can retry.
						if (result == null)
						{
							TcLog.d(tag,
									"RequestLogin onSuccess result == null");
							showToast("登录失败!");
						} else if ("-1".compareTo("" + result.rs) == 0)
						{
							TcLog.d(tag,
									"-1.compareTo(result.rs) == 0");
							showToast("登录失败! " + result.msg);
						} else
						{
							// The flag is compared as a string, so a numeric 1 and the text "1"
							// both set the new-comment state.
							if("1".compareTo("" + result.getFlag()) == 0)
							{
								App.setHaveNewComment(true);
							}
							
							gotoMainManager();
							WelcomeA.this.finish();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg)
					{
						TcLog.d(tag, "onFailure: " + msg);
						progressBar.setVisibility(View.INVISIBLE);
						showToast("登录失败!" + msg);
						// A transport failure closes the splash screen without opening
						// MainActivity.
						WelcomeA.this.finish();
					}
				});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// 只有GPS、网络或离线定位结果带有位置，其余结果类型为定位失败
			if (location == null || location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeOffLineLocation)
				return;
			// Built from the fix's radius and coordinates with a fixed direction of 100.
			new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			
			// The gate is cleared before RequestLogin, so fixes that arrive while the request is
			// in flight do not send a second login.
			if (isFirstLoc)
			{
				isFirstLoc = false;
				App.getInstance().setLatlng(new LatLng(location.getLatitude(),
						location.getLongitude()));
				RequestLogin();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}
}
