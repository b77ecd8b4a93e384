/*
 * Shows nearby users from the server as Baidu map markers and keeps the map centred on the
 * device's own location. onCreate wires the views, the geocoder callbacks and a location client.
 * It then fires one POST whose parsed reply fills gpsDataList, and initOverlay draws one marker
 * per entry from that list. A repeating timer keeps asking for a fix and sets isFirstLoc, until
 * the listener gets a usable fix, recentres the map and stops the timer. Tapping a marker changes
 * its icon and opens FaXianActivity2 for that user. Main-thread bus events can raise a push toast
 * that opens the same screen.
 */
package com.milavo.vrtime.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.milavo.vrtime.eventbus.AsyncEvent;
import com.milavo.vrtime.eventbus.BackEvent;
import com.milavo.vrtime.eventbus.Event;
import com.milavo.vrtime.eventbus.MainEvent_SendMsg;
import com.milavo.vrtime.eventbus.PostEvent;
import com.soldator.entity.UserMarkerEntity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drarevan.base.ActivityBase;
import com.drarevan.utils.DipPixesUtil;
import com.drarevan.utils.MACRO;
import com.drarevan.utils.MyTimer;
import com.drarevan.utils.TcLog;
import com.drarevan.utils.Toasts;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FaXianMapActivity extends ActivityBase implements OnGetGeoCoderResultListener {

    private static String tag = FaXianMapActivity.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy, so it holds this activity only while it is alive.
     */
    private static FaXianMapActivity instance = null;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private Button mClearBtn;
    private Button mResetBtn;
    private ProgressBar progressBar;

    private InfoWindow mInfoWindow;

    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();

    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * While true, the next usable fix pans the map to the device and stops the timer. The timer,
     * the right-hand menu button and a location reply all change it.
     */
    private boolean isFirstLoc = true;

    /**
     * Only one timer lives at a time, because startTimer stops any earlier one before it makes a
     * new one.
     */
    private MyTimer myTimer = null;

    /**
     * Only RequestGetGuestByPoint adds to this list. initOverlay gives each entry its Marker, and
     * the marker click listener later finds the entry by that Marker's identity.
     */
    private List<UserMarkerEntity> gpsDataList = new ArrayList<UserMarkerEntity>();

    private GeoCoder mSearch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything else that uses the static reference, and onDestroy sets it back
        // to null.
        instance = this;

        setContentView(R.layout.activity_faxianmap);

        mClearBtn = (Button) findViewById(R.id.clear);
        mResetBtn = (Button) findViewById(R.id.reset);

        mClearBtn.setOnClickListener(mClickListener);
        mResetBtn.setOnClickListener(mClickListener);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // 初始化一个geo对反地理编码接口
        mSearch = GeoCoder.newInstance();
        // The geocoder results come back through onGetGeoCodeResult and onGetReverseGeoCodeResult
        // on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);

        // 初始化地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        // Zoom is fixed at 14 before any location arrives, so the later pans move the centre
        // without changing the scale.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // bd09ll puts fixes in the same coordinate system as the map, so latitude and longitude go
        // straight into MyLocationData. The client asks for a new fix every 1000 ms.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // The client must be started before requestLocation is called, or there is nothing to
        // serve the request.
        mLocClient.requestLocation();

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // NORMAL mode draws the icon_dw marker at the fix but never moves the map by itself;
        // panning only happens in the listener and in LocationLatLng.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_dw)));

        setTopMenu("发现结果");

        RequestGetGuestByPoint();

        // The timer starts after the request is sent. Until the first usable fix arrives, it
        // re-arms isFirstLoc and asks for a location every 2000 ms.
        startTimer();

        // Registration comes last so that bus events only arrive once the map and views exist.
        // onDestroy unregisters it first.
        App.getInstance().getmBus().register(this);
    }

    /**
     * Created on the main thread as a field, so runnables posted here run on the UI thread. It is
     * also passed to Toasts.toastPush.
     */
    private final Handler handlerPIMW = new Handler();

    /**
     * Posts with no delay, so the soft keyboard toggles on the next pass of the main looper rather
     * than inside the caller.
     */
    private void popupInputMethodWindow() {
        handlerPIMW.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }

        }, 0);
    }

    /**
     * Fills the shared top bar. Left finishes the screen, and right forces a recentre on the next
     * usable fix. The title is shown as given, with null turned into text "null" by the
     * concatenation.
     */
    private void setTopMenu(String title) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.menu_main_top);
        TextView topmenu_tv_left = (TextView) findViewById(R.id.topmenu_tv_left);
        TextView topmenu_tv_title = (TextView) findViewById(R.id.topmenu_tv_title);
        TextView topmenu_tv_right = (TextView) findViewById(R.id.topmenu_tv_right);

        topmenu_tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.topmenu_tv_left) {
                    finish();
                }
            }
        });
        topmenu_tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.topmenu_tv_right) {
                    // The same two steps the timer runs. The timer is not restarted, so only one
                    // recentre follows each tap.
                    isFirstLoc = true;
                    mLocClient.requestLocation();
                }
            }
        });

        topmenu_tv_left.setText("返回");
        topmenu_tv_title.setText(title + "");
        topmenu_tv_right.setText("手动定位");

        // This replaces the right TextView's layout params with wrap_content and a 5 dp right
        // margin, converted to pixels for the device density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DipPixesUtil.dip2px(this, 5);
        topmenu_tv_right.setLayoutParams(params);

        topmenu_tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to the main looper at field creation, so requestLocation and the isFirstLoc write
     * happen on the UI thread.
     */
    private Handler mHandlerTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 of 0 trigger a request; any other value is ignored.
            if (msg.arg1 == 0) {
                isFirstLoc = true;
                mLocClient.requestLocation();
            }
        }
    };

    /**
     * With delay 0 and period 2000, the first tick comes at once and later ticks come every two
     * seconds until stopTimer runs.
     */
    public void startTimer() {
        if (myTimer != null) {
            myTimer.stopTimer();
            myTimer = null;
        }
        myTimer = new MyTimer(mHandlerTimer);
        myTimer.setDelay(0);
        myTimer.setPeriod(2000);
        myTimer.startTimer();
    }

    /**
     * Stops the timer but keeps the reference, so a later startTimer still stops it again before
     * replacing it.
     */
    public void stopTimer() {
        if (myTimer != null) {
            myTimer.stopTimer();
        }
    }

    /**
     * Handles both the clear and reset buttons. Clear only empties the map, while reset redraws
     * every entry still in gpsDataList.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clear:
                    clearOverlay(null);

                    break;
                case R.id.reset:
                    resetOverlay(null);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends a single form POST for nearby users. The response JSON array is appended to
     * gpsDataList and drawn.
     */
    private void RequestGetGuestByPoint() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ajax", "GetGuestByPoint");
        params.addBodyParameter("userid", App.getInstance().getUserName());
        // 搜索半径（单位：度）
        final double distance = 0.08983152841195213;
        params.addBodyParameter("distance", "" + distance);

        // With no stored position, the request goes out without positionx and positiony, and the
        // server decides what that means.
        if (App.getInstance().getLatlng() == null) {
        } else {
            // positionx carries latitude and positiony carries longitude.
            params.addBodyParameter("positionx", "" + App.getInstance().getLatlng().latitude);
            params.addBodyParameter("positiony", "" + App.getInstance().getLatlng().longitude);
        }

        App.getInstance().getHttp().send(HttpRequest.HttpMethod.POST, "http://www.appserver.example/data.aspx",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The progress bar shows from the start until either onSuccess or
                        // onFailure hides it.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        TcLog.d(tag, "RequestGetGuestByPoint onSuccess: " + responseInfo.result);
                        progressBar.setVisibility(View.INVISIBLE);

                        UserMarkerEntity[] userMarkerEntity = null;
                        try {
                            // A body that is not a JSON array of UserMarkerEntity throws here. The
                            // exception is swallowed, so the array stays null and the else branch
                            // only logs it.
                            userMarkerEntity = JSON.parseObject(responseInfo.result, UserMarkerEntity[].class);
                        } catch (Exception e) {
                        }
                        if (userMarkerEntity != null) {
                            for (int i = 0; i < userMarkerEntity.length; i++) {
                                gpsDataList.add(userMarkerEntity[i]);
                            }
                            // Entries are appended and never cleared, so a second successful
                            // request would draw the old users again together with the new ones.
                            initOverlay();
                        } else {
                            TcLog.d(tag, "RequestGetGuestByPoint onSuccess result == null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        TcLog.d(tag, "RequestGetGuestByPoint onFailure: " + msg);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * BaiduMap.clear removes every overlay, so the Marker references stored in gpsDataList then
     * point to markers no longer on the map.
     */
    public void clearOverlay(View view) {
        if (mBaiduMap != null)
            mBaiduMap.clear();
    }

    /**
     * initOverlay clears the map again itself, so the call before it changes nothing in the
     * result. Share flags set by earlier clicks survive, so visited users keep their changed icon.
     */
    public void resetOverlay(View view) {
        clearOverlay(null);
        initOverlay();
    }

    /**
     * Picks one of eight preloaded icons from three flags: isSex picks the nv or nan set, isShare
     * picks the nm variants, and msgtype 2 adds the ty variant. For example, sex false, share true
     * and msgtype 2 gives bdNAN_NOTY. Every branch assigns, so the initial value is never
     * returned.
     */
    private BitmapDescriptor getMarkerIcon(UserMarkerEntity obj) {
        BitmapDescriptor bitDes = bdNV_NO;

        if (obj.isSex()) {
            if (obj.isShare()) {
                if (obj.getMsgtype() == 2) {
                    bitDes = bdNV_NOTY;
                } else {
                    bitDes = bdNV_NO;
                }
            } else {
                if (obj.getMsgtype() == 2) {
                    bitDes = bdNVTY;
                } else {
                    bitDes = bdNV;
                }
            }
        } else {
            if (obj.isShare()) {
                if (obj.getMsgtype() == 2) {
                    bitDes = bdNAN_NOTY;
                } else {
                    bitDes = bdNAN_NO;
                }
            } else {
                if (obj.getMsgtype() == 2) {
                    bitDes = bdNANTY;
                } else {
                    bitDes = bdNAN;
                }
            }
        }
        return bitDes;
    }

    /**
     * Returning true consumes the click, so the map does not also run its own default marker
     * handling.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         *
         * @param marker 被点击的 marker
         */
        public boolean onMarkerClick(final Marker marker) {
            // The whole list is scanned on every click. Each entry whose stored Marker is the same
            // object as the clicked one is matched.
            for (int i = 0; gpsDataList != null && i < gpsDataList.size(); i++) {
                UserMarkerEntity obj = gpsDataList.get(i);
                if (obj != null && obj.getMarker() == marker) {
                    // Marking the entry as shared moves it to the nm icon set at once, and redraws
                    // keep that icon.
                    obj.setShare(true);
                    obj.getMarker().setIcon(getMarkerIcon(obj));
                    Intent myIntent = new Intent(FaXianMapActivity.this, FaXianActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(MACRO.NORMAL_OBJ, obj.getUserid());
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);
                }
            }
            return true;
        }
    };

    /**
     * These field initializers run before onCreate, so the descriptors exist by the time
     * getMarkerIcon first runs.
     */
    private BitmapDescriptor bdNV_NO = BitmapDescriptorFactory.fromResource(R.drawable.icon_nv_nm);
    private BitmapDescriptor bdNAN_NO = BitmapDescriptorFactory.fromResource(R.drawable.icon_nan_nm);
    private BitmapDescriptor bdNV_NOTY = BitmapDescriptorFactory.fromResource(R.drawable.icon_nv_nm_ty);
    private BitmapDescriptor bdNAN_NOTY = BitmapDescriptorFactory.fromResource(R.drawable.icon_nan_nm_ty);
    private BitmapDescriptor bdNV = BitmapDescriptorFactory.fromResource(R.drawable.icon_nv_hm);
    private BitmapDescriptor bdNAN = BitmapDescriptorFactory.fromResource(R.drawable.icon_nan_hm);
    private BitmapDescriptor bdNVTY = BitmapDescriptorFactory.fromResource(R.drawable.icon_nv_hm_ty);
    private BitmapDescriptor bdNANTY = BitmapDescriptorFactory.fromResource(R.drawable.icon_nan_hm_ty);

    /**
     * Redraws every non-null entry in list order, with the zIndex equal to its index, so later
     * entries draw on top. The map then pans to the last drawn entry's position.
     */
    public void initOverlay() {
        if (gpsDataList != null) {
            clearOverlay(null);
            LatLng curLatLng = null;
            for (int i = 0; i < gpsDataList.size(); i++) {
                UserMarkerEntity obj = gpsDataList.get(i);
                if (obj != null) {
                    // Each new position overwrites curLatLng, so after the loop it holds the last
                    // non-null entry. It stays null only if there were none, and then no pan
                    // happens.
                    curLatLng = obj.getConverterLatLon();
                    OverlayOptions markerOptions = new MarkerOptions().position(curLatLng)
                            .icon(getMarkerIcon(obj)).zIndex(i)
                            .draggable(false);
                    // The Marker is saved on the entity so that a click can be traced back to its
                    // user.
                    Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    obj.setMarker(marker);
                }
            }

            if (curLatLng != null) {
                LocationLatLng(curLatLng);
            }

            // The drag listener does nothing, and markers are built with draggable false.
            mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                public void onMarkerDrag(Marker marker) {
                }

                public void onMarkerDragEnd(Marker marker) {

                }

                public void onMarkerDragStart(Marker marker) {
                }

            });
            // Installed on every redraw, and it replaces any earlier click listener with the same
            // shared instance.
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Returns early when the location is null, when the map view is gone, or when the fix type
         * is none of GPS, network or offline. For example, a fix of any other type only leaves the
         * last location dot in place.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置；定位失败的结果不带位置，也不处理
            if (location == null || mMapView == null || location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 方向，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every usable fix moves the location dot, whether or not the map pans.
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                // The first usable fix after isFirstLoc is set stops the timer, so auto-recentring
                // ends until the user presses the right-hand button.
                stopTimer();
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Puts the location dot on the given point with a fixed accuracy of 100 and pans there.
     * initOverlay uses it, so the dot sits on the last marker until the next real fix replaces it.
     */
    public void LocationLatLng(LatLng location) {
        if (location != null && mMapView != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    .direction(100)
                    .latitude(location.latitude)
                    .longitude(location.longitude).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.latitude, location.longitude);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        }
    }

    @Override
    protected void onPause() {
        // The recentering timer started in onCreate stops when the screen is left and is not
        // restarted on resume.
        stopTimer();
        // MapView must get the activity's pause and resume calls to follow the lifecycle.
        mMapView.onPause();
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching a screen whose map is being torn
        // down.
        App.getInstance().getmBus().unregister(this);
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mSearch.destroy();

        instance = null;
        super.onDestroy();

        // The descriptors are recycled only after the map view is destroyed, so no live marker is
        // still drawing them.
        bdNV_NO.recycle();
        bdNAN_NO.recycle();
        bdNV_NOTY.recycle();
        bdNAN_NOTY.recycle();
        bdNV.recycle();
        bdNAN.recycle();
        bdNVTY.recycle();
        bdNANTY.recycle();
    }

    /**
     * On an error result, shows a not-found toast. Otherwise it toasts the coordinates with six
     * decimal places, for example 纬度：39.915000 经度：116.404000.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(FaXianMapActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(FaXianMapActivity.this, strInfo, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(FaXianMapActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only results without an error reach onGetAddrResult.
        onGetAddrResult(result);
    }

    /**
     * Returns when there is no result or location. The shown code does nothing else with the
     * result.
     */
    public void onGetAddrResult(ReverseGeoCodeResult res) {
        if (res == null || res.getLocation() == null) return;
    }

///////////////////////////////////////////////////////////////////////////
// EventBus
///////////////////////////////////////////////////////////////////////////
    public void onEvent(Event event) {
        Log.e("devlog", "看父类event也接收了" + event.getTag());
    }

    public void onEvent(PostEvent event) {
        Log.d("devlog", "OnEvent-->" + Thread.currentThread().getId());
    }

    /**
     * 在UI线程中处理事件
     *
     * @param event
     */
    public void onEventMainThread(Event event) {
        // Only MainEvent_SendMsg events with a non-null message ID lead to a sound and a toast.
        // The thread-id log line runs for any other non-null event.
        if (event == null) return;
        if (event instanceof MainEvent_SendMsg) {
            final MainEvent_SendMsg obj = (MainEvent_SendMsg) event;
            if (obj.getSendMsgID() == null) return;
            App.getInstance().playSounds(1);
            // Tapping the push toast opens FaXianActivity2 with the message ID in the same extra
            // key as the marker click, which there carries a user ID.
            Toasts.toastPush(getApplicationContext(), "附近有用户发布新消息!", handlerPIMW, new Toasts.OnToastPushCallBack() {
                @Override
                public void toastPush() {
                    Intent myIntent = new Intent(FaXianMapActivity.this, FaXianActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(MACRO.NORMAL_OBJ, obj.getSendMsgID());
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);
                }
            });
        }
        Log.d("devlog", "onEventMainThread-->" + Thread.currentThread().getId());
    }

    /**
     * 在后台线程中处理事件，不能作UI操作。
     */
    public void onEventBackgroundThread(BackEvent event) {
        // Only logs the thread id when the tag matches TAG_BACK; any other tag logs a notice and
        // nothing more.
        if (event.getTag() == Event.TAG_BACK) {
            Log.d("devlog", "onEventBackgroundThread-->" + Thread.currentThread().getId());
        } else {
            Log.d("devlog", "onEventBackgroundThread 接受了无效的信息");
        }
    }

    /**
     * 在独立的后台线程中异步处理事件，不允许作UI操作。
     */
    public void onEventAsync(AsyncEvent event) {
        // The same tag check for async events, done against TAG_ASYNC.
        if (event.getTag() == Event.TAG_ASYNC) {
            Log.d("devlog", "onEventAsync-->" + Thread.currentThread().getId());
        } else {
            Log.d("devlog", "onEventAsync 接受了无效的信息");
        }
    }

    public void TestEvent(PostEvent post) {
        Log.d("devlog", "注册方法也能接收到信息");
    }
}
