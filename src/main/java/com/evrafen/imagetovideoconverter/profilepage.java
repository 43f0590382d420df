/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes, it posts the
 * session's user id to the profile-info endpoint. Save checks the form and posts all fields to the
 * update endpoint, and the change-password dialog posts the old, new and confirm passwords. All
 * three requests share one callback, which branches on the reply's "response_code" to refill the
 * form, set the verification label or show the server's message. The session's "user_id" is read
 * again each time a request is built, and logout clears the session before returning to the login
 * screen.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener so one onClick can dispatch the back, logout, date, save and
 * change-password controls by view id.
 */
public class profilepage extends Activity implements OnClickListener {
	private EditText firstNameTxt, lastNameTxt, phoneTxt, emailTxt, stateTxt, countryTxt;
	private RadioGroup genderRadioGroup;
	private TextView changepassword;
	private RadioButton selectedGenderBtn, maleBtn, femaleBtn;
	private TextView dobTxt;
	private ImageButton dobImgBtn;
	/**
	 * Created on first use of the date dialog and then holds the last accepted date, so reopening
	 * the picker starts from it.
	 */
	private Calendar calendarDatePicker;
	SessionManager mSession ;
	private TextView emailStatusTxt, back;
	Button save;

	/**
	 * Replaced by the session's user map each time a request is built; only its "user_id" entry is
	 * read.
	 */
	private HashMap<String, String> details = new HashMap<String, String>();

	/**
	 * Static, so it holds the value across instances; it is set from the "status" field of each
	 * successful profile reply, and "1" shows the verified label with a tick.
	 */
	static String status_verification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_new);

		// Calls the private no-argument overload below, not Activity's lookup by id; the profile
		// itself is fetched later, in onResume.
		findViewById();

	}

	ImageView logout;
	/**
	 * Binds every widget and registers this activity as the click listener. The session manager is
	 * created here, so it exists before onResume builds the first request from it.
	 */
	private void findViewById() {
 mSession = new SessionManager(this);
		firstNameTxt = (EditText) findViewById(R.id.firstname_edit_txt);
		lastNameTxt = (EditText) findViewById(R.id.lastname_edit_txt);
		emailStatusTxt = (TextView) findViewById(R.id.email_verify_status);
		phoneTxt = (EditText) findViewById(R.id.phoneno_edit_txt);
		emailTxt = (EditText) findViewById(R.id.emailid_textview);
		stateTxt = (EditText) findViewById(R.id.state_edit_txt);
		countryTxt = (EditText) findViewById(R.id.country_edit_txt);
		genderRadioGroup = (RadioGroup) findViewById(R.id.gender_group);
		changepassword = (TextView) findViewById(R.id.change_password_txt);
		int selectedId = genderRadioGroup.getCheckedRadioButtonId();
		back = (TextView) findViewById(R.id.back);
		logout = (ImageView) findViewById(R.id.logout);
		// Holds whichever button the layout checks at start; getparamupdate looks up the checked
		// button again at send time, and only that later lookup feeds the request.
		selectedGenderBtn = (RadioButton) findViewById(selectedId);
		maleBtn = (RadioButton) findViewById(R.id.gender_male);
		femaleBtn = (RadioButton) findViewById(R.id.gender_female);
		dobTxt = (TextView) findViewById(R.id.dob_txt);
		dobImgBtn = (ImageButton) findViewById(R.id.dob_img_btn);
		save = (Button) findViewById(R.id.save_btn);

		dobImgBtn.setOnClickListener(this);
		save.setOnClickListener(this);

		back.setOnClickListener(this);
		changepassword.setOnClickListener(this);
		logout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				startActivity(new Intent(profilepage.this, MainActivity.class));
				finish();
				break;
			case R.id.logout:
				// The session is cleared before Login starts, so the next screen finds no stored
				// user.
				mSession.clear();
				startActivity(new Intent(profilepage.this, Login.class));
				finish();
				break;
			case R.id.dob_img_btn:
				createDialog();
				break;
			case R.id.save_btn:
				// profileValidation shows its own toast on failure, so nothing more is reported
				// here.
				if (profileValidation()) {
					if (Utils.getConnectivityStatus(this)) {
						System.out.println("Update VALUES-------------------------------------"+getparamupdate());
						// The reply comes back through mRequestComplete, whose "updateProfile"
						// branch refills the form and shows the server message.
						AsyncRequest post = new AsyncRequest(profilepage.this, "POST",
								getparamupdate(), mRequestComplete);
						post.execute(Appconstant.PROFILE_UPDATE);
					} else {
						Utils.showToast(this, "Check Internet Connection");
					}
				}
				break;
			case R.id.change_password_txt:
				showChangePassAlert();
				break;
			default:
				break;
		}

	}

	/**
	 * Opens the picker on the last accepted date, or today on first use; back presses and taps
	 * outside do not close it.
	 */
	private void createDialog() {

		// create a Calendar
		if (calendarDatePicker == null) {
			calendarDatePicker = Calendar.getInstance();
		}
		// get the last picked date, or today on first use
		int year = calendarDatePicker.get(Calendar.YEAR);
		int month = calendarDatePicker.get(Calendar.MONTH);
		int day = calendarDatePicker.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				pickerListener, year, month, day);
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();
	}

	/**
	 * Accepts only dates not later than now and writes them as year-month-day, with a 1-based,
	 * zero-padded month and day: year 1990, month index 0, day 5 becomes "1990-01-05".
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The choice is ignored unless the picker view is on screen.
			if (view.isShown()) {
				// The temporary calendar keeps the current time of day and is created before the
				// "now" taken below. Picking today therefore gives a time at or before that "now",
				// so today passes the check below.
				Calendar calendarTemp = Calendar.getInstance();
				calendarTemp.set(selectedYear, selectedMonth, selectedDay);
				Date todaysDate = new Date(System.currentTimeMillis());
				if (calendarTemp.getTime().compareTo(todaysDate) <= 0) {
					// The accepted date is stored so the next createDialog opens on it; a rejected
					// date leaves both the calendar and the text unchanged.
					calendarDatePicker.set(selectedYear, selectedMonth,
							selectedDay);
					String dobString = selectedYear + "-"
							+ new DecimalFormat("00").format(selectedMonth + 1)
							+ "-" + new DecimalFormat("00").format(selectedDay);
					dobTxt.setText(dobString);
				} else {
					Utils.showToast(profilepage.this,
							"Date should not be greater than today's date.");
				}

			}

		}
	};

	/**
	 * The profile-info request carries only the user id taken from the session.
	 */
	private List<NameValuePair> getparamprofile() {
		details = mSession.getUserDetails();
		String user_id = details.get("user_id");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		return params;

	}

	/**
	 * Builds the nine update fields from the form. Gender is sent as the checked radio button's
	 * label text, so a checked button is required; on the save path, profileValidation ensures
	 * one.
	 */
	private List<NameValuePair> getparamupdate() {
		details = mSession.getUserDetails();
		String user_id = details.get("user_id");
		int selectedId = genderRadioGroup.getCheckedRadioButtonId();
		selectedGenderBtn = (RadioButton) findViewById(selectedId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("email", emailTxt.getText().toString()));
		params.add(new BasicNameValuePair("phone_no", phoneTxt.getText().toString()));
		params.add(new BasicNameValuePair("firstname", firstNameTxt.getText().toString()));
		params.add(new BasicNameValuePair("lastname", lastNameTxt.getText().toString()));
		params.add(new BasicNameValuePair("gender", selectedGenderBtn.getText().toString()));
		params.add(new BasicNameValuePair("dob", dobTxt.getText().toString()));
		params.add(new BasicNameValuePair("state", stateTxt.getText().toString()));
		params.add(new BasicNameValuePair("country", countryTxt.getText().toString()));
		return params;

	}

	/**
	 * Sends the user id together with all three password entries, including the confirmation.
	 */
	private List<NameValuePair> getparamchange(String oldpwd, String newpwd, String repwd) {
		details = mSession.getUserDetails();
		String user_id = details.get("user_id");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("old_password", oldpwd));
		params.add(new BasicNameValuePair("new_password", newpwd));
		params.add(new BasicNameValuePair("confirm_password", repwd));
		return params;

	}

	/**
	 * Uses a title-less translucent dialog that back presses cannot close; only its two buttons
	 * end it.
	 */
	private void showChangePassAlert() {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_change_password);
		final EditText oldPassTxt, newPassTxt, reTypeNewPassTxt;

		oldPassTxt = (EditText) dialog.findViewById(R.id.old_password_edit_txt);
		newPassTxt = (EditText) dialog.findViewById(R.id.new_password_edit_txt);
		reTypeNewPassTxt = (EditText) dialog
				.findViewById(R.id.retype_new_password_edit_txt);

		Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String oldPass = oldPassTxt.getText().toString().trim();
				String newPass = newPassTxt.getText().toString().trim();
				String reTypePass = reTypeNewPassTxt.getText().toString().trim();

				// The values were trimmed above, so entries of only spaces count as empty.
				if (oldPass != null && oldPass.length() > 0 && newPass != null
						&& newPass.length() > 0 && reTypePass != null
						&& reTypePass.length() > 0) {
					// Checks run in order: all fields filled, new equals retype, new differs from
					// old, then connectivity. For example, old "abc" and new "abc" stops at the
					// same-password toast.
					if (newPass.equals(reTypePass)) {
						if (!oldPass.equals(newPass)) {
							if (Utils.getConnectivityStatus(profilepage.this)) {
								// The dialog closes before sending; the reply is handled by the
								// callback's "changePassword" branch.
								dialog.cancel();
								AsyncRequest post = new AsyncRequest(
										profilepage.this, "POST",
                                        getparamchange(oldPass,
                                                newPass, reTypePass),
										mRequestComplete);
								post.execute(Appconstant.CHANGEPASSWORD);
							}

						} else {
							Utils.showToast(profilepage.this,
									"New password and old password should not be same");
						}

					} else {
						Utils.showToast(profilepage.this,
								"Password does not match");
					}

				} else {
					Utils.showToast(profilepage.this,
							"Please fill Required Fields");
				}
			}
		});
		dialog.show();

	}

	/**
	 * Checks fields in a fixed order, and the first failure shows one toast and returns false. The
	 * phone must have at least 10 characters after trimming: "123456789" is rejected and
	 * "1234567890" passes. State and country are rejected if they hold any digit, as in "Kerala1".
	 */
	private boolean profileValidation() {

		boolean status = false;

		String firstname = firstNameTxt.getText().toString().trim();
		String lastname = lastNameTxt.getText().toString().trim();
		String phoneno = phoneTxt.getText().toString().trim();
		String emailid = emailTxt.getText().toString().trim();
		// The date text is not trimmed; it is set only by the picker or by a server reply.
		String dob = dobTxt.getText().toString();
		String state = stateTxt.getText().toString().trim();
		String country = countryTxt.getText().toString().trim();
		// NO_ID here means no gender button is checked.
		int selectedId = genderRadioGroup.getCheckedRadioButtonId();

		if (firstname.equals("")) {
			Utils.showToast(profilepage.this, "First name should not be empty");
		} else if (lastname.equals("")) {
			Utils.showToast(profilepage.this, "Last name should not be empty");
		} else if (phoneno.equals("")) {
			Utils.showToast(profilepage.this,
					"Phone Number should not be empty");
		} else if (phoneno.length() <= 9) {
			Utils.showToast(profilepage.this, "Enter valid Phone Number");
		} else if (emailid.equals("")) {
			Utils.showToast(profilepage.this, "Email id should not be empty");
		} else if (!Utils.validEmail(emailid)) {
			Utils.showToast(profilepage.this, "Enter valid Email-id");
		} else if (selectedId == View.NO_ID) {

			Utils.showToast(profilepage.this, "Please Select gender");
		} else if (dob.equals("")) {
			Utils.showToast(profilepage.this, "DOB should not be empty");
		} else if (state.equals("")) {
			Utils.showToast(profilepage.this, "State should not be empty");
		} else if (state.matches(".*\\d.*")) {
			Utils.showToast(profilepage.this,
					"State should not contain numbers");
		} else if (country.equals("")) {
			Utils.showToast(profilepage.this, "Country should not be empty");
		} else if (country.matches(".*\\d.*")) {
			Utils.showToast(profilepage.this,
					"Country should not contain numbers");
		} else {
			status = true;
		}
		return status;
	}

	/**
	 * Serves all three requests and branches on "response_code". "statusCode" is read but only
	 * printed. Text that is not JSON, or a missing key, throws JSONException, which is caught at
	 * the end; that leaves the form as it was, apart from any fields already filled.
	 */
	AsyncRequest.OnAsyncRequestComplete mRequestComplete = new AsyncRequest.OnAsyncRequestComplete() {

		@Override
		public void asyncResponse(String response) {
			System.out.println("PROFILE UPDATE----------------------"+ response);

			try {
				JSONObject jsonResponse = new JSONObject(response);
				String status = jsonResponse.getString("statusCode");
				System.err.println(status);
				String responsecode = jsonResponse.getString("response_code");
				// Updates the form from the saved profile the server returns and then shows its
				// message.
				if (responsecode.equals("updateProfile")) {
					JSONObject userinfo = jsonResponse.getJSONObject("user_info");
					String error_code = userinfo.getString("error_code");
					if (Utils.checkerrorcode(error_code)) {

						status_verification = userinfo.getString("status");
						String email_id = userinfo.getString("email");
						// The text "null" from the server shows as an empty field instead of the
						// word.
						if (checknull(email_id))
							emailTxt.setText("");
						else
							emailTxt.setText(email_id);

						String phone_no = userinfo.getString("phone_no");
						if (checknull(phone_no))
							phoneTxt.setText("");
						else
							phoneTxt.setText(phone_no);

						String firstname = userinfo.getString("firstname");
						if (checknull(firstname))
							firstNameTxt.setText("");
						else
							firstNameTxt.setText(firstname);

						String lastname = userinfo.getString("lastname");
						if (checknull(lastname))
							lastNameTxt.setText("");
						else
							lastNameTxt.setText(lastname);

						// A gender other than male or female leaves the radio group as it was.
						String gender = userinfo.getString("gender");

						if (gender.equalsIgnoreCase("male"))
							maleBtn.setChecked(true);
						else if (gender.equalsIgnoreCase("female"))
							femaleBtn.setChecked(true);

						String dob = userinfo.getString("dob");
						if (checknull(dob))
							dobTxt.setText("");
						else
							dobTxt.setText(dob);

						String state = userinfo.getString("state");
						if (checknull(state))
							stateTxt.setText("");
						else
							stateTxt.setText(state);

						String country = userinfo.getString("country");
						if (checknull(country))
							countryTxt.setText("");
						else
							countryTxt.setText(country);

						// Only "1" counts as verified; any other status removes the tick drawable.
						if (status_verification.equals("1")) {
							emailStatusTxt
									.setCompoundDrawablesWithIntrinsicBounds(0, 0,
											R.drawable.tick, 0);
							emailStatusTxt.setText("Verified");
						} else {
							emailStatusTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							emailStatusTxt.setText("Not verified");
						}

						String msg = jsonResponse.getString("message");
						Utils.showToast(profilepage.this, msg);

					} else {
						Utils.serverbusyalert(profilepage.this);
					}
				} else if (responsecode.equals("profileInfo")) {
					JSONObject userinfo = jsonResponse.getJSONObject("user_info");
					String error_code = userinfo.getString("error_code");
					if (Utils.checkerrorcode(error_code)) {
						status_verification = userinfo.getString("status");
						String email_id = userinfo.getString("email");
						if (checknull(email_id))
							emailTxt.setText("");
						else
							emailTxt.setText(email_id);

						String phone_no = userinfo.getString("phone_no");
						if (checknull(phone_no))
							phoneTxt.setText("");
						else
							phoneTxt.setText(phone_no);

						String firstname = userinfo.getString("firstname");
						if (checknull(firstname))
							firstNameTxt.setText("");
						else
							firstNameTxt.setText(firstname);

						String lastname = userinfo.getString("lastname");
						if (checknull(lastname))
							lastNameTxt.setText("");
						else
							lastNameTxt.setText(lastname);

						String gender = userinfo.getString("gender");

						if (gender.equalsIgnoreCase("male"))
							maleBtn.setChecked(true);
						else if (gender.equalsIgnoreCase("female"))
							femaleBtn.setChecked(true);

						String dob = userinfo.getString("dob");
						if (checknull(dob))
							dobTxt.setText("");
						else
							dobTxt.setText(dob);

						String state = userinfo.getString("state");
						if (checknull(state))
							stateTxt.setText("");
						else
							stateTxt.setText(state);

						String country = userinfo.getString("country");
						if (checknull(country))
							countryTxt.setText("");
						else
							countryTxt.setText(country);

						if (status_verification.equals("1")) {
							emailStatusTxt
									.setCompoundDrawablesWithIntrinsicBounds(0, 0,
											R.drawable.tick, 0);
							emailStatusTxt.setText("Verified");
						} else {
							emailStatusTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							emailStatusTxt.setText("Not verified");
						}
					} else {
						Utils.serverbusyalert(profilepage.this);
					}
				} else if (responsecode.equals("changePassword")) {
					// Here the error code sits at the top level of the reply, not inside
					// "user_info".
					String error_code = jsonResponse.getString("error_code");
					if (Utils.checkerrorcode(error_code)) {
						String msg = jsonResponse.getString("message");
						Utils.showToast(profilepage.this, msg);

					} else {
						Utils.serverbusyalert(profilepage.this);
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	};

	/**
	 * Returns true for the text "null" in any letter case, and false for all other strings,
	 * including empty ones.
	 */
	public boolean checknull(String details) {
		if (details.equalsIgnoreCase("null"))
			return true;
		return false;
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes this screen, and the main screen is then started
		// explicitly.
		super.onBackPressed();
		startActivity(new Intent(profilepage.this, MainActivity.class));
		finish();
	}

	/**
	 * Fetches the profile every time the screen comes to the foreground, so fields are refreshed
	 * from the server and unsaved edits are overwritten. With no connection, nothing is sent and
	 * no toast is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.getConnectivityStatus(this)) {
			AsyncRequest post = new AsyncRequest(profilepage.this, "POST",
					getparamprofile(), mRequestComplete);
			post.execute(Appconstant.PROFILE_INFO);
		}
	}

}
