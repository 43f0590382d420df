/*
 * Shows the home screen, with shortcuts and a list of recent videos fetched from the server for
 * the signed-in user. recentvideo posts the stored user_id through AsyncRequest, and
 * mRequestComplete turns the video_info array into Videolist items for RecentAdapter; tapping an
 * item opens its video URL with ACTION_VIEW. The fetch runs from both onCreate and onResume while
 * the static isCheckrecent is true, so a first launch sends two requests. A Google banner fills
 * invite_addmob, with a RevMob banner as fallback, and Back asks for confirmation before exiting.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrafen.imagetovideoconverter.Adapter.RecentAdapter;
import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.bean.Videolist;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;
import com.revmob.RevMob;
import com.revmob.RevMobTestingMode;
import com.revmob.ads.banner.RevMobBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	SessionManager session;

	ImageView create_video, Video_gallery, verification;

	public static String LINK = "link";
	
	VideoView mVideoView;

	static boolean isCheckrecent = true;

	public static int adscount = 1;

	private RelativeLayout layout1;
	private AdView adView;

	RevMob revmob;
	RevMobBanner banner;

	HashMap<String, String> details = new HashMap<String, String>();

	
	boolean isCheck = false;

	TextView more_text;

	ImageView more;

	MediaController mc;

	ArrayList<Videolist> MyArrList;

	static boolean isCheckStatus = false;

	protected ListView recentlist;

	private RecentAdapter mshowvideo;
	private InterstitialAd interstitialAd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("Test oncreat");
		setContentView(R.layout.activity_main);

		findviewbyid();

		layout1 = (RelativeLayout) findViewById(R.id.invite_addmob);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			// revmob is started here because showBanner, which runs when the Google banner fails,
			// needs it.
			revmob = RevMob.start(this);
			revmob.setTestingMode(RevMobTestingMode.DISABLED);
			layout1.setVisibility(View.VISIBLE);
			adView = new AdView(this);

			adView.setAdSize(AdSize.BANNER);
			
			
			adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
			final AdRequest adRequestInt = new AdRequest.Builder()
			.build();
			adView.loadAd(adRequestInt);
			

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Removing first keeps a repeated onAdLoaded from adding a view that already
					// has a parent, which addView would reject with IllegalStateException.
					layout1.removeView(adView);
					Log.i("checking..", "Banner Ad Falied to onload");
					
					layout1.addView(adView);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i("checking..", "Banner Ad Falied to load");
					
					layout1.removeView(adView);
					showBanner(); // if ad fails we inflate our custom view
				}
			});
	}
	public void showBanner(){
		banner = revmob.createBanner(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup view = (ViewGroup) findViewById(R.id.invite_addmob);
				view.addView(banner);
			}
		});
	}

	/**
	 * Binds the views, wires the clicks and creates the session, then may start the recent-video
	 * fetch. session must be set before recentvideo runs, because getparam reads from it.
	 */
	public void findviewbyid() {

		create_video = (ImageView) findViewById(R.id.img1);
		Video_gallery = (ImageView) findViewById(R.id.img2);
		verification = (ImageView) findViewById(R.id.verify);
		more_text = (TextView) findViewById(R.id.more_text);
		recentlist = (ListView) findViewById(R.id.recentlist);
		mVideoView =(VideoView) findViewById(R.id.videoview);
		more = (ImageView) findViewById(R.id.moreapps);
		// The list stays hidden until an answer with at least one video makes it visible.
		recentlist.setVisibility(View. GONE);
		mc = new MediaController(this);
		session = new SessionManager(this);

		more_text.setOnClickListener(this);
		create_video.setOnClickListener(this);
		Video_gallery.setOnClickListener(this);
		verification.setOnClickListener(this);
		more.setOnClickListener(this);
		
		if (isCheckrecent){
		recentvideo();}

	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Test onresume");
		// The click listener is set again on each resume. position indexes MyArrList, where
		// getPath holds the entry's video_url.
		recentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyArrList.get(position).getPath()));
				startActivity(browserIntent);

			}
		});

		if (isCheckrecent){
			recentvideo();
		}
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify:
			Intent getVerify = new Intent(MainActivity.this, profilepage.class);
			startActivity(getVerify);
			finish();
			break;
		case R.id.moreapps:
			// SplashScreen.moreapps is a static field that must be set before this button is
			// tapped.
			SplashScreen.moreapps.showMoreApps();
			break;
		case R.id.img1:
            Intent getimage = new Intent(this, SelectImage.class);
			startActivity(getimage);
			break;
		case R.id.img2:
			Intent list = new Intent(MainActivity.this, ShowVideo.class);
			startActivity(list);
			break;
		case R.id.more_text:
			Intent list1 = new Intent(MainActivity.this, ShowVideo.class);
			startActivity(list1);
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the stored session but sends only user_id; email and verified_id are read and printed
	 * but not sent.
	 */
	private List<NameValuePair> getparam() {

		details = session.getUserDetails();

		String mail = details.get("email");
		System.out.println(mail);
		String user_id = details.get("user_id");
		String Verification_id = details.get("verified_id");
		System.out.println(Verification_id);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user_id", user_id));

		return params;
	}

	AsyncRequest.OnAsyncRequestComplete mRequestComplete = new AsyncRequest.OnAsyncRequestComplete() {

		private Videolist mVideolist;

		@Override
		public void asyncResponse(String response) {
			try {

				JSONObject jsonResponse = new JSONObject(response);
				String status = jsonResponse.getString("statusCode");
				System.out.println(status);
				// The status is compared ignoring case, and each video's fields use optString, so
				// a missing key gives an empty string rather than an exception. A missing
				// video_info array still throws and ends in Server Busy.
				if (status.equalsIgnoreCase("200")) {

					JSONArray video_info = jsonResponse
							.getJSONArray("video_info");

					// A new list replaces MyArrList on each answer, so repeated fetches do not
					// pile up duplicates.
					MyArrList = new ArrayList<Videolist>();
					for (int i = 0; i < video_info.length(); i++) {
						mVideolist = new Videolist();
						JSONObject jsonChildNode = video_info.getJSONObject(i);

						String video_url = jsonChildNode.optString("video_url");
						
						String video_id = jsonChildNode
								.optString("video_id");
						
						String image_url = jsonChildNode.optString("img_url");
						
						String title = jsonChildNode.optString("title");
						
mVideolist.setPath(video_url);	
mVideolist.setVideo_id(video_id);
mVideolist.setImag_uri(image_url);
mVideolist.setName(title);
						MyArrList.add(mVideolist);

					}

					// An empty array leaves the list's visibility as it was and only shows a
					// toast, while a non-200 status hides the list.
					if (MyArrList != null
							&& MyArrList.size() > 0) {
						
	recentlist.setVisibility(View.VISIBLE);

						mshowvideo = new RecentAdapter(
								MainActivity.this, MyArrList);
						recentlist.setAdapter(mshowvideo);
					} else {
						Toast.makeText(MainActivity.this,
								"Video List is empty", Toast.LENGTH_LONG).show();
					}
				} else {
					recentlist.setVisibility(View. GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showtoast(MainActivity.this, "Server Busy");
			}
		}
	};

	/**
	 * Sends the recent-videos request only when online; the answer arrives in mRequestComplete.
	 */
	void recentvideo() {

		if (Utils.getConnectivityStatus(this)) {
			AsyncRequest post = new AsyncRequest(MainActivity.this, "POST",
					getparam(), mRequestComplete);
			post.execute(Appconstant.RECENT_VIDEOS);
			

		} else {
			Utils.showToast(MainActivity.this, "Check Internet Connection");
		}
	}

	
	
	
	@Override
	public void onBackPressed() {
		// No just closes the dialog; Yes runs the normal Back handling and finishes the activity.
		new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
				.setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.super.onBackPressed();
						MainActivity.this.finish();
					}
				}).create().show();

	}

}
