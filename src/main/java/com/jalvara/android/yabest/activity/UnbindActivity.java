/*
 * Finds stores near the device and shows whether the user is already bound to one. The location
 * client comes from the application object: each fix stores the coordinates and calls doGetData,
 * which asks the model for nearby stores once a longitude is known. The store-list reply sets the
 * bind state and chooses between the list panel and the empty panel, and a handler message then
 * builds the adapter. A separate ad request supplies the banner image. Tapping a store, or the
 * bound header, opens ShowShopInfoActivity with request code 1, and its result updates the header.
 */
package com.jalvara.android.yabest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.Utils.CommonTextUtils;
import com.braneza.BeeFramework.Utils.DensityUtil;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.CustomeProgressDialog;
import com.jalvara.android.yabest.EcmobileApp;
import com.jalvara.android.yabest.adapter.StoreListAdapter;
import com.jalvara.android.yabest.model.ProtocolConst;
import com.jalvara.android.yabest.model.StoreBindModel;
import com.calvoria.phone.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未绑定状态和已绑定后的商家列表页
 */
public class UnbindActivity extends Activity implements BusinessResponse
{
	private StoreBindModel storeBindModel;
	
	private TextView top_view_text, bind_status_TextView, showLocation;
	private ImageView logo;
	private TextView showFindShops_text;
	private Button startLocate;
	private ListView shopList;
	private StoreListAdapter mStoreListAdapter;
	private ImageView top_view_back;
	private LinearLayout check_bind_info, shop_isNotEmpty, shop_isEmpty;
	private ImageView bind_logo, rightDirection;

	/**
	 * Both flags start so that the header shows the unbound status and the empty panel shows until
	 * the first store-list reply.
	 */
	private boolean isBind = false, isEmpty = true;
	
	private String uid;
	/** 列表中点击的门店ID */
	private String store_id;
	
	//百度地图服务
	private LocationClient mLocationClient;
	public MyLocationListener listener;
	
	/**
	 * doGetData treats a LONGITUDE of 0 as having no fix yet; the location listener writes both
	 * values.
	 */
	public double LONGITUDE = 0;
	public double LATITUDE = 0;
	
	/** 请求门店列表成功 */
	private static final int GET_STORE_LIST_SUCCESS = 1;
	
	/** banner显示图参数 */
	private DisplayImageOptions options;
	/** 重新定位弹出框 */
	private CustomeProgressDialog pd;
	
	/** cataId为3的广告图地址 */
	private String bannerUrl = null;
	
	/** 用于显示的门店名称 */
	private String mStoreName;
	/** 用于传递到下一界面的门店ID */
	private String mStoreId;
	/** 请求banner成功标志 */
	private static final int GET_STORE_BANNER_SUCCESS = 2;
	/** 开始定位标志 */
	private static final int START_LOCATION = 3;
	// 是否定位成功标志
	private boolean isSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_layout);
		initView();
		initDatas();
		setListener();
		// initView must come first because it fetches mLocationClient, which setListener and
		// initLocation both use; initLocation also schedules the one-second retry.
		initLocation();

		storeBindModel = new StoreBindModel(this);
		storeBindModel.addResponseListener(this);
		// The banner request does not depend on location, so it is sent before any fix exists.
		storeBindModel.adsGet("3");
		doGetData();
	}

	/**
	 * With coordinates it requests the store list; otherwise it restarts location, and the
	 * listener calls back here. For example, the first call sees 0 and starts the client, the
	 * callback stores a nonzero longitude, and the next call requests the list.
	 */
	private void doGetData()
	{
		if(LONGITUDE != 0){
			storeBindModel.getStoreListNear(LONGITUDE, LATITUDE, uid);
		}else{
			// Stopping a running client first makes start begin a fresh request instead of acting
			// on a client that is already running.
			if(mLocationClient.isStarted())
				mLocationClient.stop();
			mLocationClient.start();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView()
	{
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		showLocation = (TextView) findViewById(R.id.showLocation_TextView);
		showFindShops_text = (TextView) findViewById(R.id.show_find_shops_TextView);
		startLocate = (Button) findViewById(R.id.startLocate_Button);
		shopList = (ListView) findViewById(R.id.showShops_ListView);
		bind_logo = (ImageView) findViewById(R.id.bind_logo); // 小图标
		logo = (ImageView) findViewById(R.id.logo_imageView); // 大图标
		bind_status_TextView = (TextView) findViewById(R.id.bind_status_TextView);
		rightDirection = (ImageView) findViewById(R.id.rightDirection_ImageView);
		check_bind_info = (LinearLayout) findViewById(R.id.check_bind_info);
		shop_isNotEmpty = (LinearLayout) findViewById(R.id.ShopisNotEmpty_layout);
		shop_isEmpty = (LinearLayout) findViewById(R.id.ShopisEmpty_layout);
		logo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getWidth(this, 211, 720)));
		checkClickable();
		checkIsEmpty();
		// This dialog is shown only by the relocate button and is dismissed in the location
		// callback.
		pd = new CustomeProgressDialog(this);
		pd.setMessage("正在重新定位，请稍候...");
		pd.setCanceledOnTouchOutside(true);
		
		listener = new MyLocationListener();
		// The client belongs to the application object and is shared, which is why onDestroy
		// unregisters this activity's listener.
		mLocationClient = ((EcmobileApp)getApplication()).mLocationClient;
	}

	
	/**
	 * 判断商户绑定状态，并跟着改变背景图片
	 */
	private void checkClickable()
	{
		// 已经绑定
		if (isBind)
		{
			bind_status_TextView.setText("已绑定  " + CommonTextUtils.getHumanString(mStoreName));
			bind_logo.setImageResource(R.drawable.shop_binded_icon);
			rightDirection.setVisibility(View.VISIBLE);
			// The header row gets its click listener only in the bound branch; while unbound it is
			// made unclickable, so the detail page opens from the header only for a bound store.
			check_bind_info.setOnClickListener(mOnClickListener);
		}
		// 尚未绑定
		else
		{
			bind_logo.setImageResource(R.drawable.shop_unbind_icon);
			bind_status_TextView.setText(getResources().getString(R.string.unbindStatus));
			rightDirection.setVisibility(View.GONE);
			check_bind_info.setClickable(false);
		}
	}
	
	/**
	 * 根据是否有可以显示的店铺切换列表和空页面
	 */
	private void checkIsEmpty(){
		if (isEmpty){
			shop_isNotEmpty.setVisibility(View.GONE);
			shop_isEmpty.setVisibility(View.VISIBLE);
		}else{
			shop_isNotEmpty.setVisibility(View.VISIBLE);
			shop_isEmpty.setVisibility(View.GONE);
		}
	}
	
	

	private void initDatas()
	{
		top_view_text.setText("线下服务");
		// uid is read from the intent here and later sent with every store-list request.
		bind_logo.setImageResource(R.drawable.shop_unbind_icon);
		bind_status_TextView.setText(getResources().getString(R.string.unbindStatus));
		rightDirection.setVisibility(View.GONE);
		uid = getIntent().getStringExtra("uid");

	}

	private void setAdapter()
	{
		// The store count is shown as plain text, so four stores display "4".
		showFindShops_text.setText(storeBindModel.storeList.size() + "");
		
		mStoreListAdapter = new StoreListAdapter(storeBindModel.storeList, UnbindActivity.this);
		shopList.setAdapter(mStoreListAdapter);
	}

	private void setListener()
	{
		// This needs mLocationClient, which initView has already set.
		mLocationClient.registerLocationListener(listener);
		startLocate.setOnClickListener(mOnClickListener);
		top_view_back.setOnClickListener(mOnClickListener);
		shopList.setOnItemClickListener(mOnItemClickListener);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// 返回按钮
				case R.id.top_view_back:
					finish();
					overridePendingTransition(R.anim.push_up_in, R.anim.push_left_out);
					break;
				case R.id.startLocate_Button:
					//启动/重启百度定位相应程序
					pd.show();
					if(mLocationClient.isStarted())
						mLocationClient.stop();
					mLocationClient.start();
					break;
				
				// 如果绑定状态
				case R.id.check_bind_info:
					Intent intent = new Intent(UnbindActivity.this, ShowShopInfoActivity.class);
					intent.putExtra("store_id", mStoreId);
					intent.putExtra("isBind", isBind);
					// The banner address is passed as imgURI so the detail page can show the same
					// image; it is left out while the ad reply has not arrived.
					if(storeBindModel.adsGetInfo != null){
						intent.putExtra("imgURI", storeBindModel.adsGetInfo.ad_code);
					}
					// Request code 1 is the value onActivityResult checks.
					startActivityForResult(intent, 1);
					break;
			}
		}
	};

	// 列表项点击处理
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			// The position indexes storeList directly, the same list that setAdapter gave to the
			// adapter.
			store_id = storeBindModel.storeList.get(position).store_id;
			Intent intent = new Intent(UnbindActivity.this, ShowShopInfoActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("isBind", isBind);
			if(storeBindModel.adsGetInfo != null){
				intent.putExtra("imgURI", storeBindModel.adsGetInfo.ad_code);
			}
			startActivityForResult(intent, 1);
		}
	};

	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 请求门店列表
				case GET_STORE_LIST_SUCCESS:

					checkClickable();
					setAdapter();
					break;
				case GET_STORE_BANNER_SUCCESS:
					// options is built only here, on the banner reply, so it is always set before
					// displayImage uses it.
					initDisplayOptions();
					if(CommonTextUtils.isEmpty(storeBindModel.adsGetInfo.ad_code)){
						bannerUrl = storeBindModel.adsGetInfo.ad_code;
					}
					// An empty or failing banner address falls back to store_banner_default.
					ImageLoader.getInstance().displayImage(storeBindModel.adsGetInfo.ad_code, logo, options);
					break;
				case START_LOCATION: {
					// This is a one-shot retry, posted by initLocation one second after setup; it
					// is skipped if a GPS or network fix has already arrived.
					if (!isSuccess){
						mLocationClient.stop();
						mLocationClient.start();
						mLocationClient.requestLocation();
					}
				}
				break;
			}
		}

	};
	
	
	//重写onActivityResult处理是否绑定和已经绑定名称
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The detail page's back button finishes without a result, so data is null and the bind
		// state stays as it was. A successful bind returns isBind true along with the store name
		// and id.
		if(requestCode==1 && data!=null){
			isBind=data.getBooleanExtra("isBind", false);
			mStoreName=data.getStringExtra("store_name");
			mStoreId = data.getStringExtra("store_id");
			checkClickable();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.ADSGETBUYCODE)){
			Message msg = new Message();
			msg.what = GET_STORE_BANNER_SUCCESS;
			myHandler.sendMessage(msg);
		}else if (url.endsWith(ProtocolConst.STORELISTNEAR)){
			// A store_binded of 0 means unbound; any other value takes the bound store's id and
			// name for the header text and the detail intent.
			if (storeBindModel.storeData.store_binded == 0)
			{
				isBind = false;
			}
			else
			{
				mStoreId = storeBindModel.storeData.store.store_id;
				mStoreName = storeBindModel.storeData.store.storename;
				isBind = true;
			}
			
			checkClickable();
			
			// With 0 stores isEmpty becomes true, the empty panel shows and no adapter is set;
			// with one or more stores a message is posted so the handler builds the adapter.
			if (storeBindModel.storeList.size() != 0)
			{
				Message msg = new Message();
				msg.what = GET_STORE_LIST_SUCCESS;
				myHandler.sendMessage(msg);
				isEmpty = false;
			}
			else
			{
				isEmpty = true;
			}
			checkIsEmpty();
		}
	}	
	
	private void initDisplayOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.store_banner_default)
				.showImageOnFail(R.drawable.store_banner_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//退出时销毁定位  
        if(mLocationClient.isStarted())
        	mLocationClient.stop(); 
        // The client is shared app-wide, so without this the listener would keep receiving fixes
        // after the activity is destroyed.
        mLocationClient.unRegisterLocationListener(listener);
    }
	

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			System.out.println("-->进入OnReceiveLocation方法");
			System.out.println("错误码:" + location.getLocType());
			System.out.println("经度:" + location.getLongitude());
			System.out.println("纬度:" + location.getLatitude());
			
			// The coordinates are written for every result, before the type check, so doGetData
			// always works from the last reported values.
			LONGITUDE = location.getLongitude();
			LATITUDE = location.getLatitude();
			// Only GPS and network fixes count as success; any other type clears isSuccess, which
			// lets the START_LOCATION retry run.
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				if (showLocation != null && location.getAddrStr() != null && location.getAddrStr().length() >= 2){
					// substring(2) drops the first two characters, so a six-character address
					// shows its last four; the length check keeps substring from throwing on
					// shorter strings.
					showLocation.setText(location.getAddrStr().substring(2));
				}
				isSuccess = true;
				System.out.println("GPS地址:"+location.getAddrStr());
			}else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				System.out.println("NETWORK地址:"+location.getAddrStr());
				if (showLocation != null && location.getAddrStr() != null && location.getAddrStr().length() >= 2){
					showLocation.setText(location.getAddrStr().substring(2));
				}
				isSuccess = true;
			}else{
				isSuccess = false;
			}
			
			// This closes the dialog after a relocation started from the button; if the dialog is
			// not showing, nothing happens.
			if(pd.isShowing())
				pd.dismiss();
			
			// A nonzero longitude now makes doGetData request the store list for this position.
			doGetData();
		}

	}
	
	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	    option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(0);//设置发起定位请求的间隔时间
	    // The address is needed for the getAddrStr calls in MyLocationListener.
	    option.setIsNeedAddress(true);
	    option.setOpenGps(true);//可选，默认false,设置是否使用gps
	    option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
	    option.setIgnoreKillProcess(true);//可选，默认true，设置定位sdk内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死  
	    option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
	    option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
	    option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		mLocationClient.setLocOption(option);
		
		//1s后如仍未定位成功则重新定位
		myHandler.sendEmptyMessageDelayed(START_LOCATION, 1000);
	}
}
