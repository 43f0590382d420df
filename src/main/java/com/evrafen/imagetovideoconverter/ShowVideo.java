/*
 * Lists the user's converted videos from the server and plays them in place. Both onResume and the
 * sync button post the session's user_id to Appconstant.VIDEO_LIST when MainActivity.isCheckrecent
 * is set and the device is online. The response callback rebuilds MyArrList from video_info and
 * binds it to a new RecentAdapter. Tapping a row plays that entry's URL in the VideoView, and sync
 * hides the player again. A Google Mobile Ads banner is requested first, with a RevMob banner
 * added to the same container if it fails.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrafen.imagetovideoconverter.Adapter.RecentAdapter;
import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.bean.Videolist;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobTestingMode;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.internal.RMLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowVideo extends Activity implements View.OnClickListener{
ListView listview;
private TextView back;
private VideoView videoView;
SessionManager mSession;
private HashMap<String,String> details;
HashMap<String,String> videoList;
public static String VIDEO="video",IMAGE="image",VIDEO_ID="video_id",TITLE="title";
MediaController mediaController,mc;

Videolist mVideolist;
private RevMob revmob;
RevMobBanner banner ;
RecentAdapter mshowvideo;
private AdView adView;
RelativeLayout layout1;
/**
 * Passed to createBanner in showBanner; only the three EULA callbacks do anything, each writing a
 * log line.
 */
RevMobAdsListener revmobListener = new RevMobAdsListener (){

	@Override
	public void onRevMobAdClicked() {
		
	}

	@Override
	public void onRevMobAdDisplayed() {
		
	}

	@Override
	public void onRevMobAdDismissed() {
		
	}

	@Override
	public void onRevMobAdReceived() {
		
	}

	@Override
	public void onRevMobAdNotReceived(String message) {
		
	}

	@Override
	public void onRevMobEulaIsShown() {
		RMLog.i("[RevMob Sample App] Eula is shown.");
		
	}//onRevMobEulaIsShown


	@Override
	public void onRevMobEulaWasAcceptedAndDismissed() {
		RMLog.i("[RevMob Sample App] Eula was accepeted and dismissed.");
		
	}//onRevMobEulaWasAcceptedAndDismissed


	@Override
	public void onRevMobEulaWasRejected() {
		RMLog.i("[RevMob Sample App] Eula was rejected.");
		
	}//onRevMobEulaWasRejected
	
	@Override
	public void onRevMobSessionIsStarted() {
		
	}

	@Override
	public void onRevMobSessionNotStarted(String message) {
		
	}

	@Override
	public void onRevMobVideoLoaded() {
		
	}

	@Override
	public void onRevMobVideoNotCompletelyLoaded() {
		
	}

	@Override
	public void onRevMobVideoStarted() {
		
	}

	@Override
	public void onRevMobVideoFinished() {
		
	}

	@Override
	public void onRevMobRewardedVideoLoaded() {
		
	}

	@Override
	public void onRevMobRewardedVideoNotCompletelyLoaded() {
		
	}

	@Override
	public void onRevMobRewardedPreRollDisplayed() {
		
	}

	@Override
	public void onRevMobRewardedVideoStarted() {
		
	}

	@Override
	public void onRevMobRewardedVideoFinished() {
		
	}

	@Override
	public void onRevMobRewardedVideoCompleted() {
		
	}
	
};

ArrayList<Videolist> files_name=new ArrayList<Videolist>();
/**
 * Filled by the response callback, read by position on row taps and backing the RecentAdapter, so
 * row positions and list indices stay aligned.
 */
private ArrayList<Videolist> MyArrList=new ArrayList<Videolist>();
ImageView sys;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.video_list_page);
	findViewById();
	revmob = RevMob.start(this);
	revmob.setTestingMode(RevMobTestingMode.DISABLED);
	// layout1 is assigned by findViewById above, which must run first.
	layout1.setVisibility(View.VISIBLE);

	adView = new AdView(this);
	adView.setAdSize(AdSize.BANNER);
	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	AdRequest adRequestInt = new AdRequest.Builder().build();
	adView.loadAd(adRequestInt);
	adView.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
			// Removed before being added, so a repeated load never adds a view that already has a
			// parent.
			layout1.removeView(adView);
			Log.i("checking..", "Banner Ad Falied to onload");
			layout1.addView(adView);
		}

		@Override
		public void onAdFailedToLoad(int error) {
			Log.i("checking..", "Banner Ad Falied to load");
			layout1.removeView(adView);
			// Falls back to a RevMob banner in the same container.
			showBanner();
		}
	});

	listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			videoView.setVisibility(View.VISIBLE);

			// position indexes MyArrList directly, which matches the rows because the adapter was
			// built from this same list; the path is the server's video_url.
			videoView.setVideoPath(MyArrList.get(position).getPath());
			 videoView.start();
		}});

}

@Override
protected void onResume() {
	super.onResume();
	// Runs on first display and on every return to this screen, so the list is fetched again each
	// time; while the static flag is false, only a hint toast is shown.
	if(MainActivity.isCheckrecent){
		if (Utils.getConnectivityStatus(this)) {
			AsyncRequest post =new AsyncRequest(this, "POST", getparam(),
					mRequestComplete);
			post.execute(Appconstant.VIDEO_LIST);
		}else{
			Utils.showToast(this, "Check Internet Connection");
		}	
	}else{
		Utils.showToast(this, "After converting you will get video list");
	}
	
}

public void findViewById(){
	listview=(ListView)findViewById(R.id.listview);
	back=(TextView)findViewById(R.id.back);
	back.setOnClickListener(this);
	videoView=(VideoView)findViewById(R.id.video);
	mSession=new SessionManager(this);
	details=new HashMap<String,String>();
	videoList=new HashMap<String, String>();
	sys=(ImageView)findViewById(R.id.sys);
	sys.setOnClickListener(this);
	mc=new MediaController(ShowVideo.this);
	layout1=(RelativeLayout)findViewById(R.id.invite_addmob);

	
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back:
		finish();
		break;
	case R.id.sys:
		// Stops showing the player before the list is reloaded.
		videoView.setVisibility(View.GONE);
		if(MainActivity.isCheckrecent){
			if (Utils.getConnectivityStatus(this)) {
				AsyncRequest post =new AsyncRequest(this, "POST", getparam(),
						mRequestComplete);
				post.execute(Appconstant.VIDEO_LIST);
			}else{
				Utils.showToast(this, "Check Internet Connection");
			}	
			
		}else{
			Utils.showToast(this, "After converting you will get video list");
		}
		
		break;
	default:
		break;
	}	
}

	
	/**
	 * Creates the directory if it is missing, then returns one Videolist per entry with its name
	 * and absolute path; a directory with no entries yields null rather than an empty list. For
	 * example, a folder holding two files returns a two-element list.
	 */
	public ArrayList<Videolist> GetFiles(String DirectoryPath) {
		ArrayList<Videolist> MyFiles = new ArrayList<Videolist>();
		File f = new File(DirectoryPath);

		f.mkdirs();
		File[] files = f.listFiles();
		if (files.length == 0)
			return null;
		else {
			for (int i = 0; i < files.length; i++) {
				mVideolist= new Videolist();
				mVideolist.setName(files[i].getName());
				mVideolist.setPath(files[i].getAbsolutePath());
				MyFiles.add(mVideolist);
			}
		}
		return MyFiles;
	}
	
	AsyncRequest.OnAsyncRequestComplete mRequestComplete=new AsyncRequest.OnAsyncRequestComplete() {

		@Override
		public void asyncResponse(String response) {
			// Cleared before parsing, so stale entries disappear even when the new response fails;
			// the existing adapter is notified because it still reads this list.
			MyArrList.clear();
			if (mshowvideo != null) {
				mshowvideo.notifyDataSetChanged();
			}
			try {
				JSONObject jsonResponse = new JSONObject(response);
				Log.e("RESPONSE", "---------->"+response);
				String  status = jsonResponse.getString("statusCode");
				if (status.equalsIgnoreCase("200")) {
					// The value is discarded, but getString throws JSONException when status is
					// missing, which skips the list and shows "Server Busy".
					jsonResponse.getString("status");				
					JSONArray video_info=jsonResponse.getJSONArray("video_info");
					for (int i = 0; i < video_info.length(); i++) {
						mVideolist=new Videolist();
						JSONObject jsonChildNode = video_info.getJSONObject(i);
						// optString yields an empty string for missing keys, so absent fields
						// never throw here.
						String error_code=jsonChildNode.optString("error_code");
						if (Utils.checkerrorcode(error_code)){	
                       
						String video_url=jsonChildNode.optString("video_url");
						String video_id=jsonChildNode.optString("video_id");
						String image_url=jsonChildNode.optString("img_url");
						String title=jsonChildNode.optString("title");
						mVideolist.setPath(video_url);
						mVideolist.setVideo_id(video_id);
						mVideolist.setImag_uri(image_url);
						mVideolist.setName(title);
						MyArrList.add(mVideolist);
						}else{
							// An entry whose error code is rejected is left out, and the alert is
							// raised once for each such entry.
							Utils.serverbusyalert(ShowVideo.this);
							}
					}
					// A new adapter is bound only when at least one entry was kept; with none, the
					// cleared and notified old adapter shows an empty list.
					if (MyArrList != null && MyArrList.size() > 0) {
						mshowvideo = new RecentAdapter(ShowVideo.this,MyArrList);
						listview.setAdapter(mshowvideo);
						mshowvideo.notifyDataSetChanged();
					}
				}else{
					// Reached for any status other than "200", compared ignoring case.
					Toast.makeText(ShowVideo.this, "Video List is empty", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e. printStackTrace();
				Utils.showToast(ShowVideo.this, "Server Busy");
			}
		}
	};
	
	
	/**
	 * Called from the ad-failure callback; adding the banner is posted with runOnUiThread because
	 * view changes must happen on the UI thread.
	 */
	void showBanner() {
		banner = revmob.createBanner(this,revmobListener);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup view = (ViewGroup) findViewById(R.id.invite_addmob);
				view.addView(banner);
			}
		});
	}

	
/**
 * On Yes, deletion is tried three ways in turn: the plain path, then its canonical form, then
 * Context.deleteFile with the bare file name, which acts on the app's private files directory;
 * each later step runs only if the file still exists.
 */
public void showdialog(final String path) {
		
		final AlertDialog.Builder builder1 = new AlertDialog.Builder(ShowVideo.this);
		builder1.setMessage("Want to Delete this video?");
		builder1.setCancelable(true);
		builder1.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id){
						File file = new File(path);
						file.delete();

						if (file.exists()) {
					        try {
					            file.getCanonicalFile().delete();
					        } catch (IOException e) {
					            e.printStackTrace();
					        }
					        if (file.exists()) {
					            getApplicationContext().deleteFile(file.getName());

					           mshowvideo.notifyDataSetChanged();
					        }
					    }
						dialog.cancel();

					}
				});

		builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	    		}
	/**
	 * Reads user_id from the session's detail map on every call, so a changed login is picked up;
	 * a missing entry sends null.
	 */
	public List<NameValuePair> getparam() {
		details=mSession.getUserDetails();
		  String user_id = details.get("user_id");
		 
 		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("user_id", user_id));
 		return params;
 	}
}
