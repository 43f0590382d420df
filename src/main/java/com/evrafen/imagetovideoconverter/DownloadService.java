/*
 * Uploads the selected images, an optional music file, the user id and the video title as one
 * multipart POST to Appconstant.VIDEOCONVERTURL, then reports the outcome. onHandleIntent reads
 * the title from the "myRequest" extra, runs the inner AsyncTask and blocks on get(). onPreExecute
 * copies SelectImageGridAdapter.selectedimage into "image[]" pairs and clears that shared list.
 * doInBackground builds and sends the request. onPostExecute parses the JSON reply, resets the
 * MainActivity status flags and broadcasts on success.
 */
package com.evrafen.imagetovideoconverter;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DownloadService extends IntentService {

	public DownloadService() {

		// The string names the worker thread; IntentService handles queued intents one at a time
		// on it.
		super("MyWebRequestService");

	}
	
	public static final String REQUEST_STRING = "myRequest";
	public static final String RESPONSE_STRING = "myResponse";
	public static final String RESPONSE_MESSAGE = "myResponseMessage";

	HttpResponse response;
	ArrayList<BasicNameValuePair> nameValuePairs;
	String content;
	SessionManager mSession;
	String URL, name;
	@Override
	protected void onHandleIntent(Intent intent) {
		// The title lands in the field name, which doInBackground later sends as the "title" part.
		name = intent.getExtras().getString(REQUEST_STRING);
		// A fresh task is made per intent because an AsyncTask instance can be executed only once.
		createvideo mCreatevideo = new createvideo();
		// onHandleIntent waits for the upload, so the service does not stop before it completes.
		try {
			mCreatevideo.execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the body line by line without newlines, so "{\n\"a\":1\n}" becomes "{\"a\":1}", which
	 * still parses as JSON. On a read error it returns null, which then fails in the JSON parse
	 * inside onPostExecute and takes the error branch there.
	 */
	private String stringifyResponse(HttpResponse response) {

		BufferedReader in;
		String line;
		try {
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pairing as Createvideo.getparamimages; unlike onPreExecute it leaves the shared list
	 * intact.
	 */
	public List<NameValuePair> getparamimages() {
		List<NameValuePair> imageParams = new ArrayList<NameValuePair>();

		for (int i = 0; i < SelectImageGridAdapter.selectedimage.size(); i++) {
			imageParams.add(new BasicNameValuePair("image[]", SelectImageGridAdapter.selectedimage.get(i)));
			
		}

		return imageParams;
	}

	private class createvideo extends AsyncTask<String, String, String> {
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpEntity enttiy = null;
		private TextView progressTxt;
		HttpResponse response;
		String content;
		HashMap<String, String> details =new HashMap<String, String>();

		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the thread calling execute, here the service worker. Copying
			// first and then clearing gives this upload its own snapshot and empties the shared
			// selection for the next pick.
			for (int i = 0; i < SelectImageGridAdapter.selectedimage.size(); i++) {
				nameValuePairs.add(new BasicNameValuePair("image[]", SelectImageGridAdapter.selectedimage.get(i)));
				
			} 

			SelectImageGridAdapter.selectedimage.clear();

		}

		@Override
		protected void onProgressUpdate(String... progress) {

			progressTxt.setText(progress[0] + "%");
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(Appconstant.VIDEOCONVERTURL);

			try {
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				for (int index = 0; index < nameValuePairs.size(); index++) {
					// Every pair built in onPreExecute is named "image[]", so each becomes a
					// FileBody read from its path; the text branch covers any other name.
					if (nameValuePairs.get(index).getName().equalsIgnoreCase("image[]")) {
						// If the key equals to "image", we use FileBody to
						// transfer the data
						Log.e("key", "image");
						Log.e("image path", nameValuePairs.get(index).getName() + "---"
								+ nameValuePairs.get(index).getValue());

						entity.addPart(nameValuePairs.get(index).getName(),
								new FileBody(new File(nameValuePairs.get(index).getValue())));

					} else {
						// Normal string data
						Log.d("tag", nameValuePairs.get(index).getName());

						entity.addPart(nameValuePairs.get(index).getName(),
								new StringBody(nameValuePairs.get(index).getValue()));

					}
				}

				// Added music file
				System.out.println("SELECTED MUSIC FILE" + Selected_delete_Images.musicfile);
				// An empty musicfile string means no music was chosen, and no "audio" part is
				// added.
				if (Selected_delete_Images.musicfile.length() > 0) {
					entity.addPart("audio", new FileBody(new File(Selected_delete_Images.musicfile)));
				}
				
				// added user id
				mSession = new SessionManager(getApplicationContext());
				details = mSession.getUserDetails();
				String user_id = details.get("user_id");
				entity.addPart("user_id", new StringBody(user_id));

				// added the entered video name
				entity.addPart("title", new StringBody(name));

				httpPost.setEntity(entity);

				response = httpClient.execute(httpPost);
				content = stringifyResponse(response);
				enttiy = response.getEntity();

			} catch (Exception e) {

				e.printStackTrace();
				// On any failure content keeps its null default, so onPostExecute reaches the
				// error branch.
				Utils.showtoast(getApplicationContext(), "Server Busy");
			}
			// Connections are released after both success and failure, before the result is
			// returned.
			httpClient.getConnectionManager().shutdown();
			return content;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// content is the same string that doInBackground returned as result.
				JSONObject jsonResponse = new JSONObject(content);
				Log.e("RESPONSE", "---------->" + content);

				// statusCode is compared as the string "200". Success resets the flags and
				// broadcasts this action so a registered receiver can refresh.
				if (jsonResponse.getString("statusCode").equals("200")) {

					MainActivity.isCheckrecent = true;
					MainActivity.isCheckStatus = false;
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.evrafen.imagetovideoconverter");
					sendBroadcast(broadcastIntent);

				}

				else {
					// Failure resets the flags the same way as success, so isCheckStatus ends
					// false whatever the outcome.
					Utils.showToast(getApplicationContext(), "Error in conversion");
					MainActivity.isCheckrecent = true;

					MainActivity.isCheckStatus = false;

				}

			} catch (Exception e) {

				e.printStackTrace();
				MainActivity.isCheckrecent = true;
				MainActivity.isCheckStatus = false;
				Utils.showToast(getApplicationContext(), "Error in conversion");
			}

		}
	}
}
