/*
 * Registration screen: the user fills in e-mail, phone, password and a repeated password, which
 * are checked locally in a fixed order. If they pass and the device is online, e-mail, phone and
 * password are posted to Appconstant.REGISTER through AsyncRequest. The response callback shows
 * the server message. On status "200" with an error code accepted by Utils.checkerrorcode, it
 * stores a login session and opens MainActivity. A Google Mobile Ads banner is loaded into the
 * invite_addmob layout while the form is shown.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.revmob.RevMobTestingMode;
import com.revmob.ads.banner.RevMobBanner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Register extends Activity implements View.OnClickListener{
	EditText emailEdit,passwordEdit,mRe_enter_pwd,phonEdit;
	Button reisterBtn;
	TextView back;
	RevMob revmob;
	RevMobBanner banner ;
	private AdView adView;
	static int adscount=1;
	private RelativeLayout layout1;
	private InterstitialAd interstitialAd = null;
	private SessionManager msession;
	public static String user_id;
	SessionManager mSession;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Must run before layout1 is made visible below, because it assigns layout1 along with the
		// form fields and click listeners.
		findViewById();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		revmob = RevMob.start(this);
		revmob.setTestingMode(RevMobTestingMode.DISABLED);
		layout1.setVisibility(View.VISIBLE);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequestInt = new AdRequest.Builder().build();
		adView.loadAd(adRequestInt);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Removing before adding keeps a repeated onAdLoaded from adding a view that
				// already has a parent, which addView rejects with an IllegalStateException.
				layout1.removeView(adView);
				Log.i("checking..", "Banner Ad Falied to onload");
				layout1.addView(adView);
			}

			@Override
			public void onAdFailedToLoad(int error) {
				Log.i("checking..", "Banner Ad Falied to load");
				// On failure the empty banner view is taken out of the layout.
				layout1.removeView(adView);
			}
		});
	}

	/**
	 * Takes no arguments, so it overloads rather than overrides the platform findViewById(int)
	 * that it calls.
	 */
	private void findViewById() {
		emailEdit   =(EditText)findViewById(R.id.emailid);
		phonEdit    =(EditText)findViewById(R.id.phnum);
		passwordEdit=(EditText)findViewById(R.id.pwd);
		reisterBtn  =(Button)findViewById(R.id.reg);
		back  	    =(TextView)findViewById(R.id.back);
		mRe_enter_pwd  =(EditText)findViewById(R.id.re_pwd);
		layout1=(RelativeLayout)findViewById(R.id.invite_addmob);
		msession=new SessionManager(this);
		mSession=new SessionManager(this);
		reisterBtn.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	AsyncRequest.OnAsyncRequestComplete mRequestComplete = new AsyncRequest.OnAsyncRequestComplete() {

		@Override
		public void asyncResponse(String response) {

			try {
                JSONObject jsonResponse = new JSONObject(response);
                // getString throws JSONException when statusCode or message is missing, which
                // lands in the catch below and shows "Server Busy".
                String status = jsonResponse.getString("statusCode");
                String message = jsonResponse.getString("message");
                Utils.showToast(Register.this, message);
                if (status.equals("200")) {
                	JSONObject userinfo=jsonResponse.getJSONObject("user_info");
                	String error_code= userinfo.getString("error_code");
                	if (Utils.checkerrorcode(error_code)){	

					String userid = userinfo.getString("user_id");
					String verified_id=userinfo.getString("enc_verified_id");
					msession.clear();
					// E-mail and password come from the form fields, not from the response, so
					// they must be read here before the fields are cleared below.
					msession.createLoginSession(emailEdit.getText().toString(),userid,verified_id,passwordEdit.getText().toString());
					emailEdit.setText("");
					passwordEdit.setText("");

                    startActivity(new Intent(Register.this, MainActivity.class));
                    // Finishing removes the registration screen, so Back from MainActivity does
                    // not return to the form.
                    finish();
                	}

                }
            } catch (Exception e) {
            	Utils.showtoast(Register.this,"Server Busy");
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reg:
			// When validation fails, its toast explains why; when offline, nothing is sent and no
			// message is shown.
			if (loginValidation()){
				if (Utils.getConnectivityStatus(this)) {
					AsyncRequest post =new AsyncRequest(this, "POST", getparam(),
							mRequestComplete);
					post.execute(Appconstant.REGISTER);
				}
			}	
			break;
		default:
			break;
		}

	}
	 /**
	  * The e-mail is trimmed, while phone and password are sent exactly as typed.
	  */
	 private List<NameValuePair> getparam(){
         ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
         params.add(new BasicNameValuePair("email",emailEdit.getText().toString().trim()));
         params.add(new BasicNameValuePair("phone_no",phonEdit.getText().toString()));
         params.add(new BasicNameValuePair("password",passwordEdit.getText().toString()));
		return params;

 }
	/**
	 * Returns true only when every check passes; otherwise the first failing check, in the order
	 * below, shows its toast and false is returned. For example, a 10-character phone, a password
	 * and a blank e-mail give "Enter E-mail id", even if the repeated password is also blank.
	 */
	public boolean loginValidation() {

		boolean flag = false;
		String emailId = emailEdit.getText().toString().trim();
		String phone = phonEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String repassword = mRe_enter_pwd.getText().toString().trim();

		// This message appears only when all four fields are blank; if only some are, the more
		// specific checks below report the first one.
		if (emailId.equals("") && password.equals("") && phone.equals("") && repassword.equals("")) {
			Utils.showToast(this,"Fill all Required Fields");

		} else if (phone.equals("")) {
			Utils.showToast(this,"Enter Phone Number");

		} else if (isPhoneNumberTooShort(phone)) {
			Utils.showToast(this,"Enter valid Phone Number");

		} else if (password.equals("")) {
			Utils.showToast(this,"Enter password");

		} else if (emailId.equals("")) {
			Utils.showToast(this,"Enter E-mail id");

		} else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
			Utils.showToast(this,"Enter valid E-mail id");

		} else if (repassword.equals("")) {
			Utils.showToast(this,"Re-Enter password is empty ");

		} else if (!repassword.equals(password)) {
			Utils.showToast(this,"Password does not match");

		} else {
			flag = true;
		}

		return flag;
	}
	/**
	 * Counts characters, not digits: "123456789" (9 characters) is too short, while "1234567890"
	 * (10) passes.
	 */
	private static boolean isPhoneNumberTooShort(String phoneNo) {
        if (phoneNo.length() <= 9 )
            return true;
        return false;
    }
}
