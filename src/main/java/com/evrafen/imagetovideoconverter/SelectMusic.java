/*
 * Music picker for video creation: reads every audio row of the device's external MediaStore and
 * copies title, artist, duration, album and file path into Musiclist beans. These are shown
 * through SelectmusicListAdapter in a ListView. The search box re-filters the adapter on each text
 * change, and the plus and minus buttons call makeSelection with true or false. OK takes the last
 * entry of the adapter's static selectedmusic list as the chosen track, passes it through the
 * static Selected_delete_Images.musicfile and opens Createvideo.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.Adapter.SelectmusicListAdapter;
import com.evrafen.imagetovideoconverter.bean.Musiclist;

import java.util.ArrayList;

public class SelectMusic extends Activity implements View.OnClickListener {
	ListView musiclist;
	ImageView plus,minus,ok,setting,back;
	int count;
	int music_column_index;
	Musiclist mlist;
	Cursor musiccursor;
	String id;
	EditText mSearch;
	/**
	 * Filled once in onCreate and never cleared, so loading again would append duplicate rows.
	 */
	ArrayList<Musiclist> marraylist = new ArrayList<Musiclist>();
	SelectmusicListAdapter mlistadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_music_page);
		findViewById();
		Log.e("SELECTED IMAGE", "-----------"+SelectImageGridAdapter.selectedimage);
		// Runs after findViewById because it attaches the adapter to musiclist.
		init_phone_music_grid();
		
	}

	public void findViewById() {
		musiclist = (ListView) findViewById(R.id.listview);
		plus=(ImageView)findViewById(R.id.pluse);
		minus=(ImageView)findViewById(R.id.minues);
		ok=(ImageView)findViewById(R.id.ok);
		setting=(ImageView)findViewById(R.id.setting);
		mSearch=(EditText)findViewById(R.id.search);
		back=(ImageView)findViewById(R.id.back);

		plus.setOnClickListener(this);
		minus.setOnClickListener(this);
		ok.setOnClickListener(this);
		setting.setOnClickListener(this);
		mSearch.addTextChangedListener(watcher);
		back.setOnClickListener(this);
		
	}
	private void init_phone_music_grid() {
		System.gc();
		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM};

		// With null selection and sort order, every audio row is returned in the provider's
		// default order; managedQuery ties the cursor's lifetime to this activity.
		musiccursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, null);
		count = musiccursor.getCount();

		// For each row, each column index is looked up by name; getColumnIndexOrThrow would throw
		// IllegalArgumentException for a column absent from proj, and all five columns read here
		// are in it.
		for (int i = 0; i < count; i++) {

			mlist = new Musiclist();
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			musiccursor.moveToPosition(i);
			Log.e("DISPLAY_NAME", "--------------"+musiccursor.getString(music_column_index));
			// The bean's display-name field receives the TITLE column, not DISPLAY_NAME.
			mlist.setDISPLAY_NAME(musiccursor.getString(music_column_index));
			
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
			musiccursor.moveToPosition(i);
			Log.e("ARTIST", "--------------"+musiccursor.getString(music_column_index));
			mlist.setARTIST(musiccursor.getString(music_column_index));
			
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
			musiccursor.moveToPosition(i);
			Log.e("DURATION", "--------------"+musiccursor.getString(music_column_index));
			// Duration is kept as the string form of MediaStore's millisecond value.
			mlist.setDURATION(musiccursor.getString(music_column_index));
			
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
			musiccursor.moveToPosition(i);
			Log.e("ALBUM", "--------------"+musiccursor.getString(music_column_index));
			mlist.setALBUM(musiccursor.getString(music_column_index));
			
			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			musiccursor.moveToPosition(i);
			Log.e("DATA", "--------------"+musiccursor.getString(music_column_index));
			// DATA holds the track's file path.
			mlist.setDATA(musiccursor.getString(music_column_index));
			
			marraylist.add(mlist);
		}
		Log.e("SIZE", "--------------" +marraylist.size());
		mlistadapter = new SelectmusicListAdapter(this, marraylist );
		musiclist.setAdapter(mlistadapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pluse:
			mlistadapter.makeSelection(true);
			break;
		case R.id.minues:
			mlistadapter.makeSelection(false);
			break;
		case R.id.ok:
			// The most recent selection wins: with selectedmusic holding ["a.mp3", "b.mp3"],
			// musicfile becomes "b.mp3"; with nothing selected it becomes an empty string.
			ArrayList<String> chosen = SelectmusicListAdapter.selectedmusic;
			Selected_delete_Images.musicfile = chosen.isEmpty() ? "" : chosen.get(chosen.size() - 1);
			Intent createvideo=new Intent(SelectMusic.this,Createvideo.class);
			startActivity(createvideo);
			break;

		default:
			break;
		}
		
	}
	TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filters on the whole current text of the search box, so each keystroke re-runs the
			// filter on the full query.
			mlistadapter.filter(mSearch.getText().toString());
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
}
