/*
 * Lets the user name a video built from the images held in SelectImageGridAdapter.selectedimage
 * and hands the work to DownloadService. onCreate sets the layout, then findViewById() starts a
 * RevMob session and wires the click handlers. The create button opens a name prompt. A non-empty
 * name is stored in the static name field, the MainActivity flags are set, and the service is
 * started. A notification alert follows, and its OK button loads an interstitial ad and shows a
 * progress dialog. Closing that ad, or a RevMob fullscreen shown when the ad fails, dismisses the
 * progress dialog and finishes the activity.
 */
package com.evrafen.imagetovideoconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobTestingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Createvideo extends Activity implements View.OnClickListener {

	MediaController mc;
	VideoView videoView;
	int totalCount;
	static int i;
	ImageView mcreatevideo, mdone;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private ProgressDialog pDialog;
	private AdView adView;
	public static String URL;
	/**
	 * Holds the last confirmed video title; showalert sets it just before starting the service
	 * with it.
	 */
	public static String name;
	TextView mback;
	static boolean isvalidate;
	SessionManager counter;
	ArrayList<NameValuePair> params;
	public static ArrayList<String> check = new ArrayList<String>();
	RevMob revmob;
	HashMap<String, String> getDetails = new HashMap<String, String>();

	int count_val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_video);
		// This is the no-argument overload declared below, not Activity.findViewById(int); it must
		// follow setContentView because it looks up views in the create_video layout.
		findViewById();

	}

	public void findViewById() {
		// Start session
		
		revmob=RevMob.startWithListener(this, revmobListener);
		
		revmob.setTestingMode(RevMobTestingMode.DISABLED);
		
		mcreatevideo = (ImageView) findViewById(R.id.create_video_button);
		mdone = (ImageView) findViewById(R.id.done);
		mback = (TextView) findViewById(R.id.back);
		counter = new SessionManager(this);
		

		// getPreferences gives storage private to this activity class, so the "counter" key read
		// by count() is not visible to other activities.
		prefs = this.getPreferences(Context.MODE_PRIVATE);
		editor = prefs.edit();

		mcreatevideo.setOnClickListener(this);
		mdone.setOnClickListener(this);

		mback.setOnClickListener(this);
		Log.e("selectedimage", "---------->" + SelectImageGridAdapter.selectedimage);

	}

	/**
	 * Builds one "image[]" pair per selected path, in selection order; two selected paths give two
	 * pairs, both named "image[]".
	 */
	public List<NameValuePair> getparamimages() {
		List<NameValuePair> imageParams = new ArrayList<NameValuePair>();

		for (int i = 0; i < SelectImageGridAdapter.selectedimage.size(); i++) {
			imageParams.add(new BasicNameValuePair("image[]", SelectImageGridAdapter.selectedimage.get(i)));
		}

		return imageParams;
	}

	@Override
	public void onClick(View v) {
		// Only back and the create button act here; mdone is registered as a listener but falls
		// through to default.
		switch (v.getId()) {

		case R.id.back:
			finish();

			break;

		case R.id.create_video_button:
			showalert();

			break;

		default:
			break;

		}
	}

	/**
	 * Yes opens profilepage and No opens MainActivity; both only cancel the dialog and leave this
	 * activity running.
	 */
	public void showdialog() {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Unverified users limited to 2 video conversion,verify your email to get further access");
		builder1.setCancelable(true);

		builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				startActivity(new Intent(Createvideo.this, profilepage.class));
				dialog.cancel();
			}
		});

		builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Createvideo.this, MainActivity.class));
				dialog.cancel();
			}
		});

		AlertDialog alert11 = builder1.create();

		alert11.show();

	}

	public void mainscreenalert() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("You will receive notification message once the photos converted to video from the server");
		builder1.setCancelable(true);

		builder1.setPositiveButton(

				"ok",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						showAds();
						

						// The click already runs on the UI thread, so runOnUiThread executes this
						// at once, and pDialog is assigned before any asynchronous ad callback
						// tries to dismiss it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								pDialog = new ProgressDialog(Createvideo.this);
								pDialog.setMessage("Loading data..");
								pDialog.setCancelable(true);
								pDialog.show();

							}
						});

					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();

	}

	private InterstitialAd interstitialAd = null;

	/**
	 * Reads the stored "counter", which starts at 0. Values 0, 1 and 2 are incremented freely, so
	 * three conversions pass: a stored 2 becomes 3. From 3 upward the count increases, and
	 * isvalidate is set, only when status_verification equals "1"; otherwise showdialog appears
	 * and the count is left unchanged.
	 */
	public void count() {

		totalCount = prefs.getInt("counter", 0);

		if (totalCount > 2) {

			if (profilepage.status_verification != null && profilepage.status_verification.equals("1")) {

				totalCount++;
				editor.putInt("counter", totalCount);
				// commit writes the new count synchronously before isvalidate is set.
				editor.commit();
				

				isvalidate = true;
			} else {
				showdialog();
			}

		} else {
			totalCount++;
			editor.putInt("counter", totalCount);
			editor.commit();

		}

	}

	String Filename = null;

	@SuppressLint("InflateParams")
	public void showalert() {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.prompt, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);

		final EditText input = (EditText) promptView.findViewById(R.id.userInput);

		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Filename = input.getText().toString();
			

				// Trimming rejects blank or whitespace-only input, but the untrimmed text is what
				// gets stored in name.
				if (Filename.trim().length() > 0) {

					name = Filename;
					// isCheckStatus stays true while a conversion is pending; DownloadService sets
					// it back to false and isCheckrecent to true when it gets a result.
					MainActivity.isCheckStatus = true;

					Intent msgIntent = new Intent(Createvideo.this, DownloadService.class);
					// The extra key matches DownloadService.REQUEST_STRING, where the service
					// reads the title back.
					msgIntent.putExtra("myRequest", name);
					startService(msgIntent);

					MainActivity.isCheckrecent = false;

					mainscreenalert();

				} else {

					Utils.showToast(Createvideo.this, "Please Enter name");

				}

				// The prompt closes in both branches, so after an empty name the user must tap the
				// create button again.
				dialog.cancel();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertD = alertDialogBuilder.create();

		alertD.show();
	}

	public void showAds() {

		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The ad is shown only once it has actually loaded.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdClosed() {
					// Closing the ad ends the progress dialog and finishes this activity,
					// returning to the one below it.
					pDialog.dismiss();
					finish();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i("checking..", "Ad Falied to load");
					// A failed interstitial falls back to a RevMob fullscreen ad, whose dismissal
					// or absence also finishes the activity.
					showFullscreen();
				}

			});
		} catch (Exception e) {

		}
	}

	boolean useUIThread = true;
	/**
	 * Only onRevMobAdNotReceived and onRevMobAdDismissed do anything; every other callback is
	 * empty.
	 */
	RevMobAdsListener revmobListener = new RevMobAdsListener() {

		@Override
		public void onRevMobEulaWasRejected() {

		}

		@Override
		public void onRevMobEulaWasAcceptedAndDismissed() {

		}

		@Override
		public void onRevMobEulaIsShown() {

		}

		@Override
		public void onRevMobRewardedVideoStarted() {

		}

		@Override
		public void onRevMobRewardedVideoNotCompletelyLoaded() {

		}

		@Override
		public void onRevMobRewardedVideoLoaded() {

		}

		@Override
		public void onRevMobRewardedVideoFinished() {

		}

		@Override
		public void onRevMobRewardedVideoCompleted() {

		}

		@Override
		public void onRevMobRewardedPreRollDisplayed() {

		}

		@Override
		public void onRevMobVideoStarted() {

		}

		@Override
		public void onRevMobVideoNotCompletelyLoaded() {

		}

		@Override
		public void onRevMobVideoLoaded() {

		}

		@Override
		public void onRevMobVideoFinished() {

		}

		@Override
		public void onRevMobSessionNotStarted(String message) {

		}

		@Override
		public void onRevMobSessionIsStarted() {

		}

		@Override
		public void onRevMobAdReceived() {

		}

		@Override
		public void onRevMobAdNotReceived(String message) {
			// A missing ad is routed to the dismissal handler so the progress dialog still closes
			// and the activity finishes.
			onRevMobAdDismissed();
		}

		// Dismissing the RevMob ad, or receiving none, finishes the activity, matching onAdClosed on
		// the interstitial path.
		@Override
		public void onRevMobAdDismissed() {
			pDialog.dismiss();
			finish();
		}

		@Override
		public void onRevMobAdDisplayed() {

		}

		@Override
		public void onRevMobAdClicked() {

		}

	};

	void toastOnUiThread(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void showFullscreen() {
		// With useUIThread true, the ad is shown directly and revmobListener is passed; the other
		// branch posts the call to the UI thread without a listener.
		if (useUIThread) {

			revmob.showFullscreen(this, revmobListener);
		} else {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					revmob.showFullscreen(Createvideo.this);
				}
			});
		}
	}

}
