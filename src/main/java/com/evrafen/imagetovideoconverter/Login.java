/*
 * Signs a user in by email and password, and offers sign-up and a password reset. The login button
 * validates the fields, checks connectivity and posts them through AsyncRequest, whose answer
 * reaches mRequestComplete. A good answer stores the user in SessionManager and starts an
 * interstitial ad chain, and MainActivity opens only when that chain ends: the Google interstitial
 * closes, or, if it fails, the RevMob fullscreen ad is dismissed or not received. The
 * forgot-password dialog posts through the same handler. A Google banner fills invite_addmob, and
 * a RevMob banner takes its place if it fails to load.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobTestingMode;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.internal.RMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener {

	static boolean isCheck;

	static int adscount = 1;

	private AdView adView;
	RevMobBanner banner;

	private RelativeLayout layout1;
	EditText mEmailId, mPassword;
	Button ok, signup;
	TextView mForgotPwd;
	SessionManager msession;
	private ProgressDialog pDialog;
	RevMob revmob;
	boolean useUIThread = true;


    /**
     * Receives RevMob session and ad events for both the fallback banner and the fullscreen ad.
     * Only the ad-dismissed and ad-not-received callbacks change control flow; the rest just
     * report through toastOnUiThread or RMLog.
     */
    RevMobAdsListener revmobListener = new RevMobAdsListener() {

        @Override
        public void onRevMobSessionIsStarted() {
            toastOnUiThread("RevMob session is started.");

        }

        @Override
        public void onRevMobSessionNotStarted(String message) {
            toastOnUiThread("RevMob session failed to start.");

        }

        @Override
        public void onRevMobAdReceived() {
            toastOnUiThread("RevMob ad received.");

        }

        @Override
        public void onRevMobAdNotReceived(String message) {
            toastOnUiThread("RevMob ad not received.");
            // With no ad to close, the login goes on as if one had been dismissed.
            if (pDialog != null) {
                onRevMobAdDismissed();
            }

        }

        @Override
        public void onRevMobAdDismissed() {
            // pDialog is the progress dialog opened by mRequestComplete after a successful login.
            // finish() below removes Login from the back stack, so Back from MainActivity does not
            // return here.
            pDialog.dismiss();
            toastOnUiThread("Ad dismissed.");

            Intent getinfo = new Intent(Login.this, MainActivity.class);
            startActivity(getinfo);
            finish();
        }

        @Override
        public void onRevMobAdClicked() {
            toastOnUiThread("Ad clicked.");

        }

        @Override
        public void onRevMobAdDisplayed() {
            toastOnUiThread("Ad displayed.");

        }

        @Override
        public void onRevMobVideoLoaded() {
            toastOnUiThread("RevMob video loaded.");
        }

        @Override
        public void onRevMobVideoNotCompletelyLoaded() {
            toastOnUiThread("RevMob video has not been completely loaded.");
        }

        @Override
        public void onRevMobVideoStarted() {
            toastOnUiThread("RevMob video started.");
        }

        @Override
        public void onRevMobVideoFinished() {
            toastOnUiThread("RevMob video finished playing");
        }

        @Override
        public void onRevMobRewardedVideoLoaded() {
            toastOnUiThread("RevMob Rewarded Video loaded.");
        }

        @Override
        public void onRevMobRewardedVideoNotCompletelyLoaded() {
            toastOnUiThread("RevMob Rewarded Video not completely loaded.");
        }

        @Override
        public void onRevMobRewardedPreRollDisplayed() {
            toastOnUiThread("RevMob Rewarded Video Pre-Roll displayed");
        }

        @Override
        public void onRevMobRewardedVideoStarted() {
            toastOnUiThread("RevMob Rewarded Video started playing.");

        }

        @Override
        public void onRevMobRewardedVideoFinished() {
            toastOnUiThread("RevMob Rewarded Video finished playing.");

        }

        @Override
        public void onRevMobRewardedVideoCompleted() {
            toastOnUiThread("RevMob Rewarded Video completed. You earned a coin!");

        }

        @Override
        public void onRevMobEulaIsShown() {
            RMLog.i("[RevMob Sample App] Eula is shown.");

        }

        @Override
        public void onRevMobEulaWasAcceptedAndDismissed() {
            RMLog.i("[RevMob Sample App] Eula was accepeted and dismissed.");

        }

        @Override
        public void onRevMobEulaWasRejected() {
            RMLog.i("[RevMob Sample App] Eula was rejected.");
        }
    };

	HashMap<String, String> mMap = new HashMap<String, String>();
	private InterstitialAd interstitialAd = null;

    void toastOnUiThread(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		findViewById();

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		layout1.setVisibility(View.VISIBLE);

		adView = new AdView(this);

		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		final AdRequest adRequestInt = new AdRequest.Builder().build();
		adView.loadAd(adRequestInt);

		// The RevMob session is started here because showBanner, after a banner failure, and
		// showFullscreen, after an interstitial failure, both use revmob.
		revmob = RevMob.startWithListener(this, revmobListener);

		revmob.setTestingMode(RevMobTestingMode.DISABLED);


		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Removing before adding keeps addView from throwing IllegalStateException when a
				// later reload fires onAdLoaded while the banner is already a child. removeView of
				// a view that is not a child does nothing.
				layout1.removeView(adView);
				Log.i("checking..", "Banner Ad Falied to onload");

				layout1.addView(adView);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("checking..", "Banner Ad Falied to load");

				// The failed Google banner is taken out so the RevMob banner created by showBanner
				// takes the slot.
				layout1.removeView(adView);
				showBanner(); // if ad fails we inflate our custom view
			}
		});

	}
	/**
	 * Creates the RevMob banner and adds it to invite_addmob, the same container as layout1. The
	 * add goes through runOnUiThread because view changes must happen on the main thread.
	 */
	void showBanner(){
		banner = revmob.createBanner(this,revmobListener);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup view = (ViewGroup) findViewById(R.id.invite_addmob);
				view.addView(banner);
			}
		});
	}

	public void showFullscreen(){
		// useUIThread starts true, so the call is made directly with revmobListener attached, and
		// its dismissed or not-received callbacks carry on to MainActivity. The other branch shows
		// the ad without a listener.
		if(useUIThread){
			revmob.showFullscreen(Login.this,revmobListener);
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					revmob.showFullscreen(Login.this);
				}
			});
		}
	}

	/**
	 * Binds the form views, creates the SessionManager used when a login succeeds, and routes the
	 * three clickable views to onClick. onCreate calls it before touching layout1, which is null
	 * until this runs.
	 */
	private void findViewById() {
		mForgotPwd = (TextView) findViewById(R.id.forgot_pwd);
		mEmailId = (EditText) findViewById(R.id.email_id);
		mPassword = (EditText) findViewById(R.id.pwd);

		ok = (Button) findViewById(R.id.ok);
		signup = (Button) findViewById(R.id.signup);
		layout1 = (RelativeLayout) findViewById(R.id.invite_addmob);
		msession = new SessionManager(Login.this);

		mForgotPwd.setOnClickListener(this);
		ok.setOnClickListener(this);
		signup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Validation runs first, so an empty or badly formed field stops the request before
			// connectivity is checked.
			if (loginValidation()) {
				

                if (Utils.getConnectivityStatus(Login.this)) {
                    AsyncRequest post = new AsyncRequest(Login.this, "POST",
                            getparamLogin(), mRequestComplete);
                    post.execute(Appconstant.LOGIN);
                    System.out.println(Appconstant.LOGIN);
                } else {
                    Utils.showToast(Login.this, "Check Internet Connection");
                }
			}
			break;
		case R.id.signup:
			Intent signup = new Intent(Login.this, Register.class);
			startActivity(signup);
			finish();

			break;
		case R.id.forgot_pwd:
			showForgotPwdDialog();
			break;
		default:
			break;
		}
	}

	private List<NameValuePair> getparamforgot(String email) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("email", email));

		return params;
	}

	/**
	 * Checks the trimmed values in a fixed order, toasts only the first problem found, and returns
	 * true only if all checks pass. For example, an empty email with a password of three spaces
	 * trims both to empty and shows Fill all Required Fields, while an email of abc with any
	 * password shows Enter valid E-mail id.
	 */
	private boolean loginValidation() {
		boolean valid = false;
		String emailId = mEmailId.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (emailId.equals("") && password.equals("")) {
			Utils.showToast(Login.this, "Fill all Required Fields");
		} else if (emailId.equals("")) {
			Utils.showToast(Login.this, "Enter E-mail id");
		} else if (password.equals("")) {
			Utils.showToast(Login.this, "Enter password");
		} else if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
			Utils.showToast(Login.this, "Enter valid E-mail id");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * The email is sent trimmed, but the password is sent as typed, spaces included, even though
	 * validation judged the trimmed password.
	 */
	private List<NameValuePair> getparamLogin() {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("email", mEmailId.getText().toString().trim()));
		params.add(new BasicNameValuePair("password", mPassword.getText()
				.toString()));

		return params;
	}

	private void showForgotPwdDialog() {
		final Dialog dialog = new Dialog(Login.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.forgot_pwd_dialog);
		dialog.setCancelable(true);

		TextView headerTxt = (TextView) dialog.findViewById(R.id.header_text);
		TextView fgpHeaderTxt = (TextView) dialog
				.findViewById(R.id.fgp_headder_txt);

		final EditText emailEtxt = (EditText) dialog
				.findViewById(R.id.fgp_email_etxt);

		Button okBtn = (Button) dialog.findViewById(R.id.fgp_ok_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.fgp_cancel_btn);

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Connectivity is checked twice. The outer check decides whether the dialog
				// closes, and the inner one guards the request itself.
				if (Utils.getConnectivityStatus(Login.this)) {

					String emailId = emailEtxt.getText().toString();

					// The email is not trimmed here, so a trailing space fails the full-string
					// pattern match and shows Enter valid Email-id.
					if (!emailId.equals("")
							&& Patterns.EMAIL_ADDRESS.matcher(emailId)
									.matches()) {
						if (Utils.getConnectivityStatus(Login.this)) {

							AsyncRequest post = new AsyncRequest(Login.this,
									"POST", getparamforgot(emailId),
									mRequestComplete);
							post.execute(Appconstant.FORGOTPASSWORD);
						} else {
							Utils.showToast(Login.this,
									"Please check your Internet Connection");
						}
					} else {
						Utils.showToast(Login.this, "Enter valid Email-id");
					}

					// The dialog closes after either a request or a bad-email toast, but stays
					// open when there is no connection, so the user can retry.
					dialog.dismiss();

				} else {
					Toast.makeText(Login.this, "Check Internet Connection",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Handles both login and forgot-password answers. The JSON must carry statusCode and message,
	 * or getString throws and the catch shows Server Busy.
	 */
	AsyncRequest.OnAsyncRequestComplete mRequestComplete = new AsyncRequest.OnAsyncRequestComplete() {

		@Override
		public void asyncResponse(String response) {
			try {

				System.out.println(response);

				JSONObject jsonResponse = new JSONObject(response);
				String status = jsonResponse.getString("statusCode");
				String message = jsonResponse.getString("message");

				// Only a login answer carries user_info; the forgot-password answer shares this handler.
				if (status.equals("200") && jsonResponse.has("user_info")) {
					// showAds runs before error_code is read, so the ad chain that ends on
					// MainActivity starts for any 200 answer that has user_info.
					showAds();

					// The progress dialog is created on the UI thread and assigned to pDialog,
					// which the ad callbacks dismiss before moving on. pDialog stays null until
					// this Runnable runs.
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							pDialog = new ProgressDialog(Login.this);
							pDialog.setMessage("Loading data..");
							pDialog.setCancelable(true);
							pDialog.show();
						}
					});

					JSONObject userinfo = jsonResponse
							.getJSONObject("user_info");

					String error_code = userinfo.getString("error_code");
					// Utils.checkerrorcode decides whether the user_info payload counts as a
					// success; otherwise Utils.serverbusyalert is shown.
					if (Utils.checkerrorcode(error_code)) {

						String userid = userinfo.getString("user_id");
						String verified_id = userinfo
								.getString("enc_verified_id");

						// clear runs before createLoginSession. The stored email and password are
						// the raw field texts, untrimmed, and they are read before the fields are
						// emptied below.
						msession.clear();
						msession.createLoginSession(mEmailId.getText()
								.toString(), userid, verified_id, mPassword
								.getText().toString());

						mEmailId.setText("");
						mPassword.setText("");

				} else {
					Utils.serverbusyalert(Login.this);
					}
				} else {
					Utils.showToast(Login.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showtoast(Login.this, "Server Busy");
			}
		}
	};

	/**
	 * Creates a fresh interstitial for each successful login, loads it and shows it once loaded.
	 * Closing it dismisses pDialog and opens MainActivity, and a load failure hands over to
	 * showFullscreen.
	 */
	public void showAds() {
		try {
			interstitialAd = new InterstitialAd(Login.this);

			// Set the ad unit ID
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");


			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Load ads into Interstitial Ads
			interstitialAd.loadAd(adRequest);




			interstitialAd.setAdListener(new AdListener() {



				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdClosed() {
					pDialog.dismiss();

					Intent getinfo = new Intent(Login.this,
							MainActivity.class);
					startActivity(getinfo);
					finish();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.i("checking..", "Ad Falied to load");

					showFullscreen();
				}
			});
		} catch (Exception e) {
			
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
