package com.evrafen.imagetovideoconverter.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts the pairs as a form to the URL given to execute and hands the body to the listener on the
 * main thread; a network failure hands on an empty string.
 */
public class AsyncRequest extends AsyncTask<String, Integer, String> {

	public interface OnAsyncRequestComplete {
		void asyncResponse(String response);
	}

	List<NameValuePair> parameters;
	OnAsyncRequestComplete caller;

	/**
	 * Neither context nor method is kept, so every request is a form POST.
	 */
	public AsyncRequest(Context context, String method, List<NameValuePair> parameters,
			OnAsyncRequestComplete caller) {
		this.parameters = parameters;
		this.caller = caller;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpPost httpPost = new HttpPost(urls[0]);
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String response) {
		// Runs on the main thread, where a failed request arrives as "".
		caller.asyncResponse(response);
	}
}
