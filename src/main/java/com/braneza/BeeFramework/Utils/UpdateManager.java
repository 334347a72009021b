/*
 * Runs the update UI for one download URL. checkUpdateInfo stores the URL and shows a confirm
 * dialog; confirming starts UpdateService with that URL. With isInvokerEntrance 0, either button
 * also opens EcmobileMainActivity and finishes the calling Activity. showDownloadDialog instead
 * downloads the APK itself on a worker thread. The thread posts progress to mHandler, which
 * updates the bar and at the end launches the package installer; the cancel button sets
 * interceptFlag to stop the loop. showNoticeDialog is another confirm dialog, built from a custom
 * layout around downloadDialog.
 */
package com.braneza.BeeFramework.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braneza.BeeFramework.view.MyDialog;
import com.jalvara.android.yabest.activity.EcmobileMainActivity;
import com.calvoria.phone.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 自定义的软件版本更新
 */
public class UpdateManager {

	/**
	 * Must be an Activity when isInvokerEntrance is 0, because the button handlers cast it in
	 * order to finish it.
	 */
	private Context mContext;
	// 返回的安装包url
	private String apkUrl = null;
	// 进度条
	private ProgressBar mProgress;

	/**
	 * Message codes the download thread sends to mHandler: repeated progress updates, then
	 * completion.
	 */
	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	/**
	 * Percentage written by the download thread and read by mHandler when DOWN_UPDATE arrives.
	 */
	private int progress;
	// 下载线程
	private Thread downLoadThread;

	// 终止标记
	private boolean interceptFlag = false;

	// 更新内容 : \n是敲回车键的作用
	private String updateMsg = "检测到最新的软件包,亲快下载吧~\n";

	// 下载包安装路径
	private String saveFileName = null;
	
	
	private Dialog downloadDialog;
	private Dialog noticeDialog;
	
	/**
	 * A value of 0 makes either dialog button continue to the main activity and finish this one.
	 * Other values only close the dialog.
	 */
	private int isInvokerEntrance;

	public UpdateManager(Context context,int isInvokerEntrance) {
		this.mContext = context;
		this.isInvokerEntrance=isInvokerEntrance;
	}

	public void checkUpdateInfo(String apkUrl) {
		this.apkUrl = apkUrl;
		showDownloadConfirmDialog();
		
	}

	private void showDownloadConfirmDialog() {
		
		final String title = "软件更新";
		final String message = mContext.getResources().getString(R.string.update_manager);
		
		// Here the positive button starts the download service and the negative button only
		// dismisses the dialog, apart from navigation.
		final MyDialog mDialog = new MyDialog(mContext, title, message, mContext.getResources().getString(R.string.update_now),
				mContext.getResources().getString(R.string.update_later), false);
		mDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				System.out.println("============apkUrl===="+apkUrl);
				// The URL is passed under the key "downloadURL" and the app-name string resource
				// id under "titleId".
				Intent updateIntent = new Intent(mContext, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("downloadURL", apkUrl);
				mContext.startService(updateIntent);
				if(isInvokerEntrance==0)
				{//从开机页面进入主界面
					Intent intent = new Intent();
					intent.setClass(mContext, EcmobileMainActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			}
		});
		
		
		mDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(isInvokerEntrance==0) {//从开机页面进入主界面
					Intent intent = new Intent();
					intent.setClass(mContext, EcmobileMainActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			}
		});
		mDialog.show();
	}

	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.update_manager));
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		// mProgress must be bound before the download thread starts, because mHandler calls
		// setProgress on it for each DOWN_UPDATE message.
		View v = inflater.inflate(R.layout.downnotification, null);
		mProgress = (ProgressBar) v.findViewById(R.id.downAPKProgress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Setting interceptFlag makes the download loop stop after its current write. The
				// partly written file is closed and left on disk.
				dialog.dismiss();
				// 设置取消状态
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// 下载文件
		downloadApk();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Total size in bytes, used as the divisor for the progress percentage.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File apkDir=null;
				File apkFile=null;
				// Saves under mmgouapks on external storage when it is mounted, and otherwise
				// under a /data directory. The file name is the last path segment of the URL, e.g.
				// ".../app-2.apk" gives "app-2.apk".
				if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					apkDir = new File(Environment.getExternalStorageDirectory(), "/mmgouapks");
					apkFile = new File(Environment.getExternalStorageDirectory(),
							"/mmgouapks/"+apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
				}else{
					apkDir = new File("/data/mmgouapks");
					apkFile = new File(apkDir.getPath(),
							"/mmgouapks/"+apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
				}
				
				// 判断文件目录是否存在
				if (!apkDir.exists()) {
					apkDir.mkdir();
				}
				// Stored so that installApk, running later on the handler's thread, can find the
				// file.
				saveFileName = apkFile.getPath();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				
				// Each pass reads up to 1 KB and posts a progress message. Progress is count over
				// length times 100, e.g. 512000 of 1024000 bytes gives 50.
				while (true) {
					int numread = is.read(buf);
					count += numread;
					// 计算进度条位置
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at the end of the stream, and only then is DOWN_OVER posted.
					// A cancelled download therefore never triggers installation.
					if (numread <= 0) {             
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
					if (interceptFlag) {// 用户把对话框取消掉,断开连接,终止下载
						break;
					}
				} // 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object. That
	 * thread must therefore have one, and since the handler touches views it needs to be the main
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 下载APK并且放到指定目录方法
	 */
	private void downloadApk() {
		// Creates a new thread on each call. The runnable shares apkUrl, progress, interceptFlag
		// and saveFileName with this object.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}
	
	
	/**
	 * Stores its own dialog in downloadDialog, which both buttons dismiss. The left button also
	 * starts UpdateService, just as the confirm dialog does.
	 */
	public void showNoticeDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        TextView dialogContent = (TextView) layout.findViewById(R.id.coustom_dialog_message);
        Button dialogLeft = (Button) layout.findViewById(R.id.positiveButton);
        Button dialogRight = (Button) layout.findViewById(R.id.negativeButton);
        dialogContent.setMovementMethod (ScrollingMovementMethod.getInstance());
        dialogContent.setText(updateMsg);
        dialogLeft.setText(mContext.getResources().getString(R.string.update_now));
        dialogRight.setText(mContext.getResources().getString(R.string.update_later));
        dialogLeft.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				downloadDialog.dismiss();
				
				System.out.println("============apkUrl===="+apkUrl);
				Intent updateIntent = new Intent(mContext, UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);    // 应用名称，改称以后记得更新资源文件哦亲
				updateIntent.putExtra("downloadURL", apkUrl);
				mContext.startService(updateIntent);
				if(isInvokerEntrance==0)
				{//从开机页面进入主界面
					Intent intent = new Intent();
					intent.setClass(mContext, EcmobileMainActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			}
		});
		
		
		dialogRight.setOnClickListener(new View.OnClickListener() {

		
			public void onClick(View v) {
				downloadDialog.dismiss();
				if(isInvokerEntrance==0) //从开机页面进入主界面
				{
					Intent intent = new Intent();
					intent.setClass(mContext, EcmobileMainActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).finish();
				}
			}
		});
        
        // An empty builder dialog is shown first and its window content is then swapped for the
        // custom layout. The back key and outside touches are disabled, so only the two layout
        // buttons close it.
        downloadDialog = new AlertDialog.Builder(mContext).show();
		Window window = downloadDialog.getWindow(); 
		downloadDialog.setCancelable(false);  
		downloadDialog.setCanceledOnTouchOutside(false);
		window.setContentView(layout);
	}
	

	/**
	 * 安装apk
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// Nothing is launched when the saved file is missing.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);

	}

}
