/*
 * Shows the details of one store and lets the user bind to it, returning the bind outcome to the
 * screen that opened it. The bound flag, store id and banner address arrive as intent extras, and
 * a StoreBindModel fetches the store info. Network replies reach OnMessageResponse, which only
 * posts a message code to myHandler. The handler fills the text fields and the intro picture.
 * After a successful bind it sets an OK result with isBind, store_name and store_id, then
 * finishes.
 */
package com.jalvara.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.Utils.CommonTextUtils;
import com.braneza.BeeFramework.Utils.DensityUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.jalvara.android.yabest.model.ProtocolConst;
import com.jalvara.android.yabest.model.StoreBindModel;
import com.calvoria.phone.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只有已绑定或者选择绑定后的商家详情页
 */
public class ShowShopInfoActivity extends BaseActivity implements BusinessResponse
{
	private ImageView logo;
	private TextView top_view_text, shop_name, shop_address, shop_phone;
	private ImageView top_view_back;
	private ImageView bind_description;
	private Button bind;
	private StoreBindModel storeBindModel;
	private String store_id, imgURI;
	boolean isBind = false;

	/** banner显示图参数 */
	private DisplayImageOptions options ,optionsBanner;
	
	/** 请求商户信息成功 */
	private static final int GET_STORE_INFO_SUCCESS = 1;

	/** 绑定商家成功 */
	private static final int BIND_STORE_SUCCESS = 2;
	
	/** 绑定商家失败 */
	private static final int BIND_STORE_FAILED = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_information_layout);

		// The extras must be read before initView, because checkVisibility inside it reads isBind.
		// A missing extra counts as not bound, so the bind button stays visible.
		isBind = getIntent().getBooleanExtra("isBind", false);
		store_id = getIntent().getStringExtra("store_id");
		imgURI = getIntent().getStringExtra("imgURI");
		initView();
		initDatas();
		setListener();

		// The store request is keyed by the store_id extra; its reply and the later bind reply
		// both come back through OnMessageResponse, which this activity receives by registering
		// itself on the model.
		storeBindModel = new StoreBindModel(this);
		storeBindModel.getStoreInfo(store_id);
		storeBindModel.addResponseListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		logo = (ImageView) findViewById(R.id.logo_imageView);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		shop_name = (TextView) findViewById(R.id.shop_name_TextView);
		shop_address = (TextView) findViewById(R.id.shop_address_TextView);
		shop_phone = (TextView) findViewById(R.id.shop_phone_TextView);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		bind_description = (ImageView) findViewById(R.id.bind_description_Image);
		bind = (Button) findViewById(R.id.bindNow_Button);

		// The logo spans the full width and its height comes from DensityUtil.getWidth with 211 on
		// a 720 base; the description image below uses the same base with 600 by 300.
		logo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getWidth(this, 211, 720)));
		bind_description.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getWidth(this, 600, 720), DensityUtil.getWidth(this, 300, 720)));

		// This has to run before initDatas, which hands optionsBanner to the image loader.
		initDisplayOptions();
		
		checkVisibility();
	}

	/**
	 * 如果已经绑定，"确认绑定"按钮不显示(隐藏)
	 */
	private void checkVisibility(){
		if (isBind){
			bind.setVisibility(View.GONE);
		}
	}
	
	private void initDatas()
	{
		top_view_text.setText("线下服务");
		
		// Without an imgURI extra the loader is never called, so the banner fallback drawable is
		// not applied and the logo keeps whatever the layout gives it.
		if(imgURI != null){
			ImageLoader.getInstance().displayImage(imgURI, logo, optionsBanner);
		}
	}

	private void setListener()
	{
		top_view_back.setOnClickListener(mOnClickListener);
		bind.setOnClickListener(mOnClickListener);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.top_view_back: 
					finish();
					// Called right after finish, this sets the exit animation for this screen.
					overridePendingTransition(R.anim.push_up_in, R.anim.push_left_out);
					break;
				case R.id.bindNow_Button: {
					// Confirming only sends the bind request and closes the dialog; the result
					// arrives later in OnMessageResponse under the STOREBIND address.
					final MyDialog myDialog = new MyDialog(ShowShopInfoActivity.this, "确认绑定", "目前只允许绑定一家门店且绑定后不可解绑，是否确认绑定？");
					myDialog.show();
					myDialog.positive.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							storeBindModel.bindStoreId(store_id);
							myDialog.dismiss();
						}
					});

					myDialog.negative.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							myDialog.dismiss();
						}
					});
				}
					break;
			}
		}
	};

	/**
	 * This Handler is bound to the thread that constructs the activity, so view updates run there
	 * rather than inside the network callback.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 获取商户信息
				case GET_STORE_INFO_SUCCESS:
					if (storeBindModel.storeInfo != null)
					{
						// Each store field passes through getHumanString before it is displayed.
						shop_name.setText(CommonTextUtils.getHumanString(storeBindModel.storeInfo.storename));
						shop_address.setText(CommonTextUtils.getHumanString(storeBindModel.storeInfo.address));
						shop_phone.setText(CommonTextUtils.getHumanString(storeBindModel.storeInfo.phone));

						// The intro picture comes from storeDetail, and options shows
						// store_binded_default when the address is empty or fails to load.
						ImageLoader.getInstance()
								.displayImage(
										storeBindModel.storeDetail.intro_pic,
										bind_description, options);
					}
					
					break;
				// 绑定商家成功
				case BIND_STORE_SUCCESS:
					ToastView toast = new ToastView(ShowShopInfoActivity.this, "绑定门店成功!");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					// The caller reads these extras in its onActivityResult; isBind is always true
					// here because this case is only posted after a successful bind.
					Intent intent = new Intent();
					intent.putExtra("isBind", true);
					intent.putExtra("store_name", CommonTextUtils.getHumanString(storeBindModel.storeInfo.storename));
					intent.putExtra("store_id", storeBindModel.storeInfo.store_id);
					setResult(RESULT_OK, intent);
					finish();
					break;
				// 绑定商家失败
				case BIND_STORE_FAILED:
					// A failed bind changes nothing on screen, and the dialog is already closed,
					// so the bind button can be pressed again.
					break;
			}
		}

	};

	@Override
	public void OnMessageResponse ( String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// 根据store_id请求商铺详情
		if (url.endsWith( ProtocolConst.STOREINFO))
		{
			Message msg = new Message();
			msg.what = GET_STORE_INFO_SUCCESS;
			myHandler.sendMessage(msg);
		}
		else if (url.endsWith(ProtocolConst.STOREBIND))
		{
			Message msg = new Message();
			// Only a succeed value of 1 counts as success; every other value posts the failure
			// code.
			if (storeBindModel.responseStatus.succeed == 1)
			{
				msg.what = BIND_STORE_SUCCESS;
				myHandler.sendMessage(msg);
			}
			else
			{
				msg.what = BIND_STORE_FAILED;
				myHandler.sendMessage(msg);
			}
		}
	}	
	
	/**
	 * Both option sets cache in memory and on disk and use a corner radius of 0, so corners stay
	 * square; they differ only in the fallback drawable.
	 */
	private void initDisplayOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.store_binded_default)
				.showImageOnFail(R.drawable.store_binded_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		optionsBanner = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.store_banner_default)
	.showImageOnFail(R.drawable.store_banner_default)
	.cacheInMemory(true).cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(0)).build();
	
	}
}
