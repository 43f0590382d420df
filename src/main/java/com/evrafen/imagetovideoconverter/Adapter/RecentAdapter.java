/*
 * Lists the user's recent videos as rows with a Picasso thumbnail, the video name and a popup menu
 * offering Delete, Download and share. Delete posts the user id and video id to the server through
 * AsyncRequest and removes the row at once; mRequestComplete later handles the reply. Download
 * sets the shared path field first and then runs DownloadFileFromURL. That task shows a
 * non-cancelable progress dialog, makes sure the target resolves inside the Imagetovideo folder on
 * external storage, and streams the URL into that file. Share hands the video's path, inside a
 * text message, to Utils.share.
 */
package com.evrafen.imagetovideoconverter.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrafen.imagetovideoconverter.R;
import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.bean.Musiclist;
import com.evrafen.imagetovideoconverter.bean.Videolist;
import com.evrafen.imagetovideoconverter.utils.Appconstant;
import com.evrafen.imagetovideoconverter.utils.SessionManager;
import com.evrafen.imagetovideoconverter.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Musiclist> arraylist;
    private HashMap<String, String> details;
    SessionManager mSessionManager;
    ViewHolder mHolder;
    public ArrayList<Videolist> mlist = new ArrayList<>();
    private ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
    /**
     * Download folder on external storage; onPreExecute reassigns it to the same location and
     * creates it when missing, and isInsideFolder checks every target against it.
     */
    private File file = new File(Environment.getExternalStorageDirectory().getPath(), "Imagetovideo");
    /**
     * Target file of the next download; the menu listener writes it on the UI thread and
     * doInBackground reads it.
     */
    private String path;

    /**
     * The list is kept by reference, not copied, so removing a row on Delete also removes it from
     * the caller's list.
     */
    public RecentAdapter(Context context, ArrayList<Videolist> list) {
        mContext = context;
        details = new HashMap<>();
        this.mlist = list;

    }
    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {




        // A recycled row carries its ViewHolder in its tag, so findViewById only runs when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.recentvideo, null);
            mHolder = new ViewHolder();

            mHolder.mimageView = (ImageView) convertView.findViewById(R.id.imgview);

            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.popup = (TextView) convertView.findViewById(R.id.more);



            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }



        mHolder.title.setText(mlist.get(position).getName());
        String url=mlist.get(position).getImag_uri();
        // The image URI comes from the video entry and Picasso scales it to 200x200 before showing
        // it.
        Picasso.with(mContext).load(url)
                .resize(200, 200)

                .into(mHolder.mimageView);


        // A new listener is set on every bind, replacing the one from the row's earlier use, so
        // the captured position always matches the shown video.
        mHolder.popup.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext,v, Gravity.RIGHT);
                popup.getMenuInflater().inflate(R.menu.popup,
                        popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their title text, so the titles in R.menu.popup
                        // must read exactly "Delete", "Download" and "share", case included.
                        String itemTitle = item.toString();
                        if(itemTitle.equals("Delete")) {
                            String videoId = mlist.get(position).getVideo_id();
                            // Without connectivity nothing is sent and the row stays.
                            if (Utils.getConnectivityStatus(mContext)) {
                                AsyncRequest post = new AsyncRequest(mContext, "POST", getparam(videoId), mRequestComplete);
                                post.execute(Appconstant.DELETE_VIDEO);
                                // The row is dropped locally right after the request starts,
                                // without waiting for the reply; later rows shift down one
                                // position.
                                mlist.remove(position);
                                notifyDataSetChanged();
                            } else {
                                Utils.showToast(mContext, "Check Internet Connection");
                            }
                        }
                        // For a video named "Trip" the target becomes <external
                        // storage>/Imagetovideo/Trip.mp4, and the download source is the entry's
                        // getPath().
                        if(itemTitle.equals("Download")) {
                            // path is set before the task starts, since doInBackground reads it on
                            // another thread.
                            path = file + "/" + mlist.get(position).getName() +".mp4";
                            new DownloadFileFromURL().execute(mlist.get(position).getPath());
                        }
                        if(itemTitle.equals("share")){
                           Utils.share(mContext, "","Image 2 Video converter\n\n"+ mlist.get(position).getPath(), "Watch this video");
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        return convertView;
    }


    /**
     * Reply to the delete request; it must be JSON carrying a statusCode. Only "200" shows the
     * server's message, and other codes do nothing. A reply that fails to parse, null included,
     * shows "Server Busy".
     */
    AsyncRequest.OnAsyncRequestComplete mRequestComplete = new AsyncRequest.OnAsyncRequestComplete() {
        public void asyncResponse(String response) {
            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(response);
                String responsecode = jsonResponse.getString("statusCode");

                if (responsecode.equals("200")){
                    String message = jsonResponse.getString("message");
                    Utils.showToast(mContext,message);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showtoast(mContext, "Server Busy");
            }


        }
    };

    /**
     * Builds a POST body of exactly two pairs, user_id and video_id; email and verified_id are
     * read from the session only to be printed. A key missing from the session gives a null value.
     */
    private List<NameValuePair> getparam(String videoId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mSessionManager = new SessionManager(mContext);
        details = mSessionManager.getUserDetails();
        String mail = details.get("email");
        System.out.println(mail);
        String user_id = details.get("user_id");
        String Verification_id = details.get("verified_id");
        System.out.println(Verification_id);
        params.add(new BasicNameValuePair("user_id", user_id));

        params.add(new BasicNameValuePair("video_id", videoId));
        return params;
    }



    /**
     * Only title, mimageView and popup are filled in by this adapter.
     */
    class ViewHolder {
        TextView title;
        TextView duration;
        TextView artist;
        ImageView mimageView;
        TextView popup;

    }

    /**
     * Progress values are whole percentages passed as strings. The result is null on success or an
     * error message on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        Dialog alertProgressDialog = null;
        TextView progressTxt;
        long totalSize = 0;
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the folder exists
            // before the output file is opened.
            if (alertProgressDialog == null) {
                alertProgressDialog = new Dialog(mContext, android.R.style.Theme_Translucent);
                alertProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertProgressDialog.setContentView(R.layout.progress_video_upload);
                alertProgressDialog.setCancelable(false);
                progressTxt = (TextView) alertProgressDialog.findViewById(R.id.progress_txt);
                alertProgressDialog.show();

                String filepath = Environment.getExternalStorageDirectory().getPath();
                // If the folder still can't be created, opening the output stream fails and the
                // catch block handles it.
                file = new File(filepath, "Imagetovideo");
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }

        /**
         * Runs on the UI thread with the percentage string published from doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressTxt.setText(progress[0]+"%");
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                File outFile = new File(path);
                // Canonical paths resolve "..", so a name that climbs out of the folder is
                // rejected before any network access happens.
                if (!isInsideFolder(file, outFile)) {
                    throw new IOException("Invalid file name: " + path);
                }
                // Only the first URL argument is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // getContentLength returns -1 when the server gives no length. url.openStream()
                // below opens a second connection, separate from this one.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                output = new FileOutputStream(outFile);

                // Data is copied in 1 KB chunks; progress is total*100/length, e.g. 512000 of
                // 1024000 bytes publishes "50", and none is published when the length is unknown.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 can't overflow for files over about 21
                        // MB.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // On success both streams are closed here, inside the try block.
                input.close();

            } catch (Exception e) {
                // Any failure, including a bad path or a network error, is logged, the streams are
                // closed and a partly written file removed; onPostExecute then tells the user.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                        // A partial file is deleted only when the output stream was opened; a
                        // failure before that point leaves no file behind.
                        new File(path).delete();
                    }
                } catch (IOException closing) {
                    closing.printStackTrace();
                }
                // This message becomes file_url in onPostExecute and is shown as a toast.
                return "Download failed";
            }

            // Null signals success, so onPostExecute shows no toast.
            return null;
        }

        /**
         * Always dismisses and drops the dialog; only a non-null result, meaning a failure, is
         * toasted.
         */
        protected void onPostExecute(String file_url) {
            if (alertProgressDialog != null && alertProgressDialog.isShowing()) {
                alertProgressDialog.dismiss();
                alertProgressDialog = null;

            }
            if (file_url != null) {
                Utils.showToast(mContext, file_url);
            }

        }

        /**
         * Adding the separator makes a sibling such as /sdcard/Imagetovideo2/a.mp4 fail against
         * /sdcard/Imagetovideo, while /sdcard/Imagetovideo/a.mp4 passes; the folder itself also
         * fails.
         */
        private boolean isInsideFolder(File base, File target) throws IOException {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        }



    }
}
