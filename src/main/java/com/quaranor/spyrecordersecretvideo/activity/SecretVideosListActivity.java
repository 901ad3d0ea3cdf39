/*
 * Lists the recorded video files found in a storage folder, lets the user open one in an external
 * player or delete them all, and shows ads when leaving. onCreate picks the folder from a stored
 * hide setting, wires the views and starts FetchInformation. Its background step runs updateVideos
 * to fill the shared videos list. updateVideos then posts message 0 to data_handler, which on the
 * main thread hides the loader and either shows the empty text or binds a new adapter over the
 * same list. Leaving goes through BackPressAd, which shows a loaded interstitial first and
 * finishes in its close callback, or finishes at once.
 */
package com.quaranor.spyrecordersecretvideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.spyrecordersecretvideo.R;
import com.quaranor.spyrecordersecretvideo.adapter.SecretListVideosAdapter;
import com.quaranor.spyrecordersecretvideo.classes.AppHelper;
import com.quaranor.spyrecordersecretvideo.classes.StorePreferenceValue;
import com.quaranor.spyrecordersecretvideo.classes.VideoInfo;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SecretVideosListActivity extends AppCompatActivity {
	ListView listVideos;
	SecretListVideosAdapter listAdapter;
	/**
	 * Formats each file's last-modified time as month, day and 12-hour clock with an AM/PM marker,
	 * so a file modified at 14:05 on 3 March shows as "Mar 03 02:05 PM" in an English locale.
	 */
	private static final SimpleDateFormat sdf=new SimpleDateFormat("MMM dd hh:mm aaa");
	/**
	 * Folder that list entries are resolved against; onCreate sets it to the same value as
	 * MEDIA_PATH, ending with a slash so a bare file name can be appended.
	 */
	public static String FILE_PATH;
    private static String MEDIA_PATH;
	/**
	 * Bare names from the folder listing; stays null when the folder is not a directory, which
	 * updateVideos reports with a toast.
	 */
	String[] fileList = null;
	public static TextView textEmpty;
	String MIME_TYPE = "video/mp4";
	/**
	 * Shared by the background scan, which appends entries, the main-thread handler and adapter,
	 * and the delete-all action, which clears it; list positions map directly to entries here.
	 */
	ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
	FetchInformation fetch_Information_task;
	Animation push_animation;
	Typeface font_type,font_type_bold;
	AVLoadingIndicatorView avi_loader;
	TextView title;
	ImageView back,delete;
	/**
	 * Read once in onCreate; true selects the dot-prefixed folder name, which many file browsers
	 * treat as hidden.
	 */
	boolean hideVideos;
	private int pos;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest, banner_adRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_secret_vidoes_list);

			LoadAd();

			try {
				push_animation = AnimationUtils.loadAnimation(this,
						R.anim.button_push);
				font_type = Typeface.createFromAsset(getAssets(),
						AppHelper.geosans_light_font_path);
				font_type_bold = Typeface.createFromAsset(getAssets(),
						AppHelper.geosans_light_font_path_bold);
				// The stored flag chooses which of two sibling folders under external storage is
				// listed, and both path fields get the same value.
				hideVideos = StorePreferenceValue.getHideVideos("HIDE_VIDEOS", SecretVideosListActivity.this);
				if(hideVideos){
					MEDIA_PATH = Environment.getExternalStorageDirectory() + "/.Secret_Recorded_Videos/";
		    		FILE_PATH = Environment.getExternalStorageDirectory() + "/.Secret_Recorded_Videos/";
				}
				else{
					MEDIA_PATH = Environment.getExternalStorageDirectory() + "/Secret_Recorded_Videos/";
		    		FILE_PATH = Environment.getExternalStorageDirectory() + "/Secret_Recorded_Videos/";
				}
				
				avi_loader = (AVLoadingIndicatorView) findViewById(R.id.avi);
				listVideos = (ListView) findViewById(R.id.listview);
				textEmpty = (TextView) findViewById(R.id.textview_empty);
				title = (TextView) findViewById(R.id.txt_title);
				textEmpty.setTypeface(font_type_bold);
				title.setTypeface(font_type_bold);
				back = (ImageView) findViewById(R.id.image_back);
				delete = (ImageView) findViewById(R.id.image_delete);
				// The clicked position indexes videos, and FILE_PATH plus the stored name rebuilds
				// the full path; the file URI is handed to whatever app handles the mp4 type.
				listVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String videoFilePath = FILE_PATH
								+ videos.get(position).getFileName();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File file = new File(videoFilePath);
						intent.setDataAndType(Uri.fromFile(file), MIME_TYPE);
							startActivity(intent);
					}
				});
	
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vi) {
						vi.startAnimation(push_animation);
						BackPressAd();
					}
				});
	
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vi) {
						vi.startAnimation(push_animation);
						// With an empty list only a toast shows; otherwise a confirmation dialog
						// with a transparent background and no title bar is built.
						if (videos.size() == 0) {
							Toast.makeText(getApplicationContext(),
									"No videos to delete.", Toast.LENGTH_LONG)
									.show();
						} else if (videos.size() > 0) {
							final Dialog dialog = new Dialog(
									SecretVideosListActivity.this);
							dialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(Color.TRANSPARENT));
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom_dialog_delete_all);
							TextView title;
							Button yes;
							Button no;
							title = (TextView) dialog.findViewById(R.id.textView1);
							yes = (Button) dialog.findViewById(R.id.button_yes);
							no = (Button) dialog.findViewById(R.id.button_no);
							title.setTypeface(font_type);
							yes.setTypeface(font_type_bold);
							no.setTypeface(font_type_bold);
							yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									v.startAnimation(push_animation);
									dialog.dismiss();
									// Deletes every entry directly inside MEDIA_PATH, not just
									// those listed, then empties the list in place so the adapter
									// bound to it redraws with nothing and the empty text shows.
									File mFile = new File(MEDIA_PATH);
									if (mFile.isDirectory()){
										File[] files = mFile.listFiles();
										for (File ct : files){
											ct.delete();
										}
									}
									videos.clear();
									listAdapter.notifyDataSetChanged();
									textEmpty.setVisibility(View.VISIBLE);
								}
							});
							no.setOnClickListener(new View.OnClickListener() { // cancel
																				// press
								@Override
								public void onClick(View v) {
									v.startAnimation(push_animation);
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}
				});
				
				// Runs after every view it uses has been found, because onPreExecute shows
				// avi_loader and the handler later changes listVideos and textEmpty.
				fetch_Information_task = new FetchInformation();
				fetch_Information_task.execute();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.toString();
		}
	}
	
	/**
	 * Loads the bottom banner and preloads an interstitial so it may be ready by the time the user
	 * leaves; the interstitial's close callback is what finishes the activity when an ad was
	 * shown.
	 */
	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		// Add id to the interstitial object
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));

		// Create ad request for interstitial object
		interstial_adRequest = new AdRequest.Builder().build();

		// Load ad request for interstitial object
		admob_interstitial.loadAd(interstial_adRequest);

		// Add admob listener to the interstitial ad so that ad can be shown accordingly
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				BackScreen();
			}
		});
	}

	/**
	 * Called from the back arrow and the system back key; with a loaded ad the activity stays open
	 * until onAdClosed calls BackScreen, otherwise it finishes right away with no transition
	 * animation.
	 */
	protected void BackPressAd(){
		// Show ad if ready otherwise leave the screen
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
			overridePendingTransition(0, 0);
		} else {
			BackScreen();
		}
	}

	public void BackScreen(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed(){
		BackPressAd();
	};
	
	/**
	 * Only doInBackground does work; results reach the UI through data_handler rather than
	 * onPostExecute, which is empty.
	 */
	public class FetchInformation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {			
			avi_loader.setVisibility(View.VISIBLE);
		}
		
		@Override
		public String doInBackground(String... args) {
			updateVideos();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
		}
	}
	
	/**
	 * Runs on the background thread and builds one VideoInfo per directory entry, with name,
	 * formatted modified time and size text, appending it to videos. The handler message is sent
	 * whether or not anything was found, so the loader is hidden unless an exception skips that
	 * step.
	 */
	public void updateVideos() {
		
		try {
			File video_files = new File(MEDIA_PATH);
			if (video_files.isDirectory()) {
				fileList = video_files.list();
			}
			if (fileList == null) {
				// Called from a background thread, so the toast goes to the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SecretVideosListActivity.this, "There is no file", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} else {
				if (fileList.length != 0) {
					for (int i = 0; i < fileList.length; i++) {
						File file = new File(FILE_PATH + fileList[i]);
						
						Date dt = new Date(file.lastModified());						
						String name = fileList[i];						
						String datetime = sdf.format(dt);						
						String size = getFileSize(file);
						
						VideoInfo v = new VideoInfo(name,datetime,size);						
						videos.add(v);						
					}
				}
			}
			data_handler.sendMessage(data_handler.obtainMessage(0));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Created on the main thread, so message 0 from the background scan is handled on the UI
	 * thread, where views may be changed.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case 0:
				avi_loader.setVisibility(View.GONE);
				if (videos.size() == 0) {
					listVideos.setVisibility(View.GONE);
					textEmpty.setVisibility(View.VISIBLE);
				} else {
					listVideos.setVisibility(View.VISIBLE);
					textEmpty.setVisibility(View.GONE);
					// A fresh adapter is built over the same videos list each time a scan finishes
					// with entries.
					listAdapter = new SecretListVideosAdapter(SecretVideosListActivity.this,videos);
					listVideos.setAdapter(listAdapter);
				}
				break;	
			}
		}
	};
	
	/**
	 * Gives the size in base 1024 with at most two decimals: 500 bytes gives "500.0B", 1536 bytes
	 * gives 1.5 so "1.5KB", and 3,145,728 bytes gives 3.0 so "3.0MB"; anything that is not a
	 * regular file gives "Unknown".
	 */
	public static String getFileSize(File file) {
		String fileSize = "Unknown";
		if (file.isFile()) {
			double rate = 1024.0;
			double len = file.length();
			if (len < rate) {
				fileSize = String.valueOf(len).concat("B");
			} else if (len >= rate && len < (rate * rate)) {
				// Scaling by 100, rounding and dividing by 100.0 keeps two decimal places: 2000
				// bytes is 1.953125 KB, 195.3125 rounds to 195, giving 1.95.
				len = Math.round(len / rate * 100) / 100.0;
				fileSize = String.valueOf(len).concat("KB");
			} else {
				len = Math.round(len / (rate * rate) * 100) / 100.0;
				fileSize = String.valueOf(len).concat("MB");
			}
		}
		return fileSize;
	}
	
	/**
	 * Inflates the main menu resource; item selections fall through to the default handling below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
