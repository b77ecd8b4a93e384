/*
 * Previews a picture or video before it is posted, taking the file path, media type, message type
 * and snapshot output path from intent extras. Touches on the tag view record the press point; a
 * long press opens a quick-reply popup, and the chosen button text becomes a text tag near that
 * point. Sending snapshots the preview container into a JPEG and posts it as a multipart form. The
 * form also carries the video file for non-picture types, the user name and any stored
 * coordinates, and shows upload progress. A reverse geocode of the app's stored location fills the
 * description line with province and city.
 */
package com.milavo.vrtime.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.soldator.entity.Result;
import com.soldator.main.util.GifPicLoader;
import com.soldator.view.QuickReplyPopupWindow;
import com.soldator.view.TagImageView;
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
import com.drarevan.utils.StringUtils;
import com.drarevan.utils.TcLog;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.util.LocalDisplay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendPreviewActivity extends ActivityBase implements OnGetGeoCoderResultListener,QuickReplyPopupWindow.OnQuickReplyPopupWindow
{
	/**
	 * Log tag passed to TcLog in the upload callbacks.
	 */
	private String TAG = SendPreviewActivity.class.getSimpleName();
	
	/**
	 * Fixed once at class load from LocalDisplay's screen size, each side reduced by 20 dp.
	 */
	private static final int sBigImageSizeW = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20);
	private static final int sBigImageSizeH = LocalDisplay.SCREEN_HEIGHT_PIXELS - LocalDisplay.dp2px(20);
	
	private static final String TYPE_PICTURE = "1";
	private static final String TYPE_GRAFFITI = "2";
	private static final String TYPE_VIDEO = "3";
	
	/**
	 * Container whose drawing cache getCompoundPic turns into the uploaded photo, so everything
	 * drawn inside it, tags included, ends up in the image.
	 */
	@ViewInject(R.id.relativelayout_continer)
	private RelativeLayout relativelayout_continer;
	
	@ViewInject(R.id.iv_item_image_list_big)
	private ImageView iv_item_image_list_big;
	
	@ViewInject(R.id.textview_des_1)
	private TextView textview_des_1;
	
	@ViewInject(R.id.imagebutton_send)
	private ImageButton imagebutton_send;
	
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;

	@ViewInject(R.id.textview_progress)
	private TextView textview_progress;
	
	/**
	 * Tag overlay: it supplies touch coordinates, opens the popup on long press and hides its edit
	 * texts on click.
	 */
	@ViewInject(R.id.image_tag)
	private TagImageView image_tag;
	
	@ViewInject(R.id.button_addgif)
	private Button button_addgif;
	
	@ViewInject(R.id.imageview_palay)
	private ImageView imageview_palay;
	
	// 保存需要发送的路径
	private String filePath = "";
	/**
	 * Compared against "PICTURE"; every other value takes the video path in onCreate, onMyclick
	 * and RequestSendMessage.
	 */
	private String fileType = "";
	
	 private GeoCoder mSearch = null; // 搜索模块

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendpreview);

		ViewUtils.inject(this);

		// Created before the reverse geocode request below and released in onDestroy; results come
		// back through onGetReverseGeoCodeResult.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		setTopMenu("发送预览");

		// Extra 1 is the media path and extra 2 its type; extra 3 (msgtype) and extra 4 (snapshot
		// path) are read later when sending.
		filePath = getIntent().getStringExtra(MACRO.NORMAL_PARAM_1);
		fileType = getIntent().getStringExtra(MACRO.NORMAL_PARAM_2);
		
		// Picture mode shows the image with tags and hides the play icon; any other type hides the
		// image and shows the play icon instead.
		if("PICTURE".compareTo(fileType) == 0)
		{
			iv_item_image_list_big.setVisibility(View.VISIBLE);
			imageview_palay.setVisibility(View.GONE);
			image_tag.setVisibility(View.VISIBLE);
			button_addgif.setVisibility(View.INVISIBLE);
			iv_item_image_list_big.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// CENTER_CROP fills the view, so the snapshot taken at send time holds the cropped
			// picture rather than the full file.
			App.getInstance().getBitmapUtils().display(iv_item_image_list_big, filePath);
		}
		else
		{
			iv_item_image_list_big.setVisibility(View.GONE);
			image_tag.setVisibility(View.VISIBLE);
			imageview_palay.setVisibility(View.VISIBLE);
			
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	        retriever.setDataSource(SendPreviewActivity.this, Uri.parse(filePath.replace("file://", "")));
	        try
	        {
	        	retriever.release();
	        } catch (IOException e)
	        {
	        	e.printStackTrace();
	        }
		}
		
		// 查询当前位置
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(App.getInstance().getLatlng()));
        
		// Stores the press point in tagX/tagY for onQuickReplyClick; returning false leaves the
		// event unconsumed so click and long-click handling still run.
		image_tag.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				tagX = (int)event.getX();
				tagY = (int)event.getY();
				return false;
			}
		});

		// The popup is anchored on the top menu bar; returning false leaves the long press
		// unconsumed, so releasing can also deliver the click that hides edit texts.
		image_tag.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showQuickReplyPopupWindow(findViewById(R.id.menu_main_top));
				return false;
			}
		});
		
	}

	@Override
	protected void onDestroy()
	{
		// Releases the GeoCoder created in onCreate.
		mSearch.destroy();
		super.onDestroy();
	}
	
	/**
	 * Fills the shared top bar: the left text closes the screen and the right one is hidden.
	 */
	private void setTopMenu(String title)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.menu_main_top);
		TextView topmenu_tv_left = (TextView) findViewById(R.id.topmenu_tv_left);
		TextView topmenu_tv_title = (TextView) findViewById(R.id.topmenu_tv_title);
		TextView topmenu_tv_right = (TextView) findViewById(R.id.topmenu_tv_right);

		topmenu_tv_left.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.topmenu_tv_left:
					finish();
					break;
				default:
					break;
				}
			}
		});
		topmenu_tv_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				default:
					break;
				}
			}
		});

		topmenu_tv_left.setText("返回");
		topmenu_tv_title.setText("" + title);
		topmenu_tv_right.setText("");
		// Because the right text is made INVISIBLE rather than GONE, it keeps its width and 5 dp
		// margin in the bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = DipPixesUtil.dip2px(this, 5);
		topmenu_tv_right.setLayoutParams(params);
		// 不显示右边的图标
		topmenu_tv_right.setVisibility(View.INVISIBLE);
	}
	/**
	 * A plain click on the tag view closes any open tag edit fields.
	 */
	@OnClick(R.id.image_tag)
	public void onMyImageTagclick(View v)
	{
		image_tag.hideAllEditText();
	}
	
	/**
	 * Set by the add-gif button, but RequestSendMessage draws a new random name before each send,
	 * replacing it.
	 */
	private String gifName = "";
	@OnClick(R.id.button_addgif)
	public void onAddGifclick(View v)
	{
		gifName = GifPicLoader.getRandomPic();
	}
	
	/**
	 * Sends straight away if a text tag exists or the media is not a picture; otherwise it asks
	 * first. "好的" only closes the dialog so the user can add a tag, while "不啦" sends untagged.
	 */
	@OnClick(R.id.imagebutton_send)
	public void onMyclick(View v)
	{
		if(image_tag.haveTextTag() || "PICTURE".compareTo(fileType) != 0)
		{
			RequestSendMessage();
		}
		else
		{
			new AlertDialog.Builder(SendPreviewActivity.this).setTitle("长按预览画面，和周围的小伙伴先说些什么吧?")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("好的", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			}).setNegativeButton("不啦", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					RequestSendMessage();
				}
			}).show();
		}
	}
	
	/**
	 * Builds and posts the form; the snapshot is taken here, so it reflects the tags present at
	 * the moment of sending.
	 */
	private void RequestSendMessage()
	{
		gifName = GifPicLoader.getRandomPic();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("ajax", "AddGuest");
		params.addBodyParameter("text", "测试消息!!!!!!!!");
		
		// Writes the container snapshot to the extra-4 path and returns that path whether or not
		// writing succeeded.
		String compoundPic = getCompoundPic();
		
		if("PICTURE".compareTo(fileType) == 0)
		{
			params.addBodyParameter("photo", new File(compoundPic));
			
			params.addBodyParameter("typeid", "1");
			
			// When a gif name is present it is sent with a fixed position of (100, 100).
			if(!StringUtils.isBlank(gifName))
			{
				params.addBodyParameter("gif_1_x", 100+"");
				params.addBodyParameter("gif_1_y", 100+"");
				params.addBodyParameter("gif_1_name", gifName);
			}
		}
		else
		{
			// For video both the clip and the container snapshot are uploaded, the snapshot under
			// the same "photo" key that pictures use.
			params.addBodyParameter("video", new File(filePath));
			params.addBodyParameter("photo", new File(compoundPic));
		}
		
		params.addBodyParameter("msgtype", getIntent().getStringExtra(MACRO.NORMAL_PARAM_3));
		params.addBodyParameter("userid", App.getInstance().getUserName());
		// Coordinates go out only when a location is stored, latitude as positionx and longitude
		// as positiony.
		if(App.getInstance().getLatlng() != null)
		{
			params.addBodyParameter("positionx", App.getInstance().getLatlng().latitude + "");
			params.addBodyParameter("positiony", App.getInstance().getLatlng().longitude + "");
		}

		// onStart shows the progress views, and onLoading rewrites the label as current/total
		// bytes, e.g. "上传进度: 5120/20480" while uploading.
		App.getInstance()
				.getHttp()
				.send(HttpRequest.HttpMethod.POST, "http://www.appserver.example/data.aspx",
						params, new RequestCallBack<String>()
						{

							@Override
							public void onStart()
							{
								progressBar.setVisibility(View.VISIBLE);
								textview_progress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading)
							{
								if (isUploading)
								{
									textview_progress.setText("上传进度: " + current
											+ "/" + total);
								} else
								{
									textview_progress.setText("reply: " + current
											+ "/" + total);
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								TcLog.d(TAG, "onSuccess: " + responseInfo.result);
								progressBar.setVisibility(View.INVISIBLE);
								textview_progress.setVisibility(View.INVISIBLE);
								// Any parse exception is swallowed and leaves result null, which
								// is reported as a send failure.
								Result result = null;
								try
								{
									result = JSON.parseObject(responseInfo.result,
											Result.class);
								} catch (Exception e)
								{
								}
								if (result == null)
								{
									TcLog.d(TAG,
											"RequestLogin onSuccess result == null");
									showToast("发送失败!");
								} else if ("-1".compareTo("" + result.rs) == 0)
								{
									TcLog.d(TAG,
											"-1.compareTo(result.rs) == 0");
									showToast("发送失败! " + result.msg);
								} 
								else
								{
									showToast("发送成功! " + result.msg);
									
				    				// On success it opens FaXianActivity2 with the user name under
				    				// NORMAL_OBJ and closes this screen.
				    				Intent myIntent = new Intent(SendPreviewActivity.this, FaXianActivity2.class);
				    				Bundle bundle = new Bundle();
				    				bundle.putString(MACRO.NORMAL_OBJ,  App.getInstance().getUserName());
				    				myIntent.putExtras(bundle);
									startActivity(myIntent);
									SendPreviewActivity.this.finish();
								} 
							}

							// A transport failure hides the progress views and keeps the screen
							// open, so the user can press send again.
							@Override
							public void onFailure(HttpException error, String msg)
							{
								TcLog.d(TAG, "onFailure: " + msg);
								progressBar.setVisibility(View.INVISIBLE);
								textview_progress.setVisibility(View.INVISIBLE);
								showToast("发送失败!" + msg);
							}
						});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		
	}

	/**
	 * Updates the label only for a result with a location and a non-blank address, writing
	 * province and city joined with no separator.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res)
	{
		if (res != null && res.getLocation() != null && !StringUtils.isBlank(res.getAddress()))
		{
			textview_des_1.setText(res.getAddressDetail().province + res.getAddressDetail().city);
		}
	}
	
	/** 弹出框内容 */
	private void showQuickReplyPopupWindow(View view)
	{
		// The popup reports button presses back to onQuickReplyClick on this activity.
		QuickReplyPopupWindow menuWindow = new QuickReplyPopupWindow(this);
		menuWindow.setOnQuickReplyPopupWindow(this);
		
		menuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Last press point inside image_tag, updated on every touch.
	 */
	private int tagX = 0;
	private int tagY = 0;
	
	@Override
	public void onQuickReplyClick(View v)
	{
		// Does nothing once canAddView is false. Cancel returns without a tag, and a non-Button
		// view adds a tag with empty text.
		if(image_tag.canAddView())
		{
			String tagText = "";
			if(v.getId() == R.id.popupmenu_button_cancel)
			{
				return;
			}
			else if(v instanceof Button)
			{
				tagText = "" + ((Button)v).getText();
			}

			// The tag is shifted up and left by the arrow drawable's height. For example, a press
			// at (300, 400) with a 40-pixel arrow places the tag at (260, 360).
			Drawable tag_arrow_left = getResources().getDrawable(R.drawable.tag_arrow_left);
			tag_arrow_left.getIntrinsicWidth();
			int imgHeight = tag_arrow_left.getIntrinsicHeight();
			
			image_tag.addTextTag(tagText, tagX-imgHeight, tagY-imgHeight);
		}
	}
	
    /**
     * Renders relativelayout_continer into a JPEG at the output path taken from extra 4.
     */
    private String getCompoundPic()
    {
    	String fileOutputName = getIntent().getStringExtra(MACRO.NORMAL_PARAM_4);
    	
    	FileOutputStream outputStream = null;
    	try
    	{
    		outputStream = new FileOutputStream(fileOutputName);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
    	
		// If the file cannot be opened, nothing is written but the path is still returned to the
		// caller.
		if(outputStream != null)
		{
			// The drawing cache is enabled only for this capture and disabled after closing the
			// stream, which drops the cached bitmap.
			relativelayout_continer.setDrawingCacheEnabled(true);
			Bitmap bitmap = relativelayout_continer.getDrawingCache();
			
			if(bitmap != null)
			{
				// JPEG quality on the 0–100 scale.
				int image_quality = 70;
				bitmap.compress(Bitmap.CompressFormat.JPEG, image_quality, outputStream);
			}
			
    		try
    		{
				outputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
    		relativelayout_continer.setDrawingCacheEnabled(false);
		}
		return fileOutputName;
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
