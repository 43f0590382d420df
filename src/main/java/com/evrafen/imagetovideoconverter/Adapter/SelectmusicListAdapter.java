/*
 * Lists audio tracks with name, artist, formatted duration and a checkbox. Checked tracks' data
 * paths are gathered in the static selectedmusic list, and mSparseBooleanArray keeps each
 * position's checked state. makeSelection checks or clears every row at once. filter narrows mlist
 * by display name, rebuilding it from the full copy held in arraylist.
 */
package com.evrafen.imagetovideoconverter.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrafen.imagetovideoconverter.R;
import com.evrafen.imagetovideoconverter.bean.Musiclist;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SelectmusicListAdapter extends BaseAdapter {
	private Context mContext;

	ViewHolder mHolder;
	/**
	 * This is the caller's list itself, and filter clears and refills it in place.
	 */
	public ArrayList<Musiclist> mlist;

	public static ArrayList<String> selectedmusic = new ArrayList<String>();
	SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
	private ArrayList<Musiclist> arraylist;



	public SelectmusicListAdapter(Context context, ArrayList<Musiclist> list) {
		mContext = context;
		this.mlist = list;
		// separate copy so filter() can rebuild mlist from the full list
		this.arraylist = new ArrayList<>(list);

		// Seeds keys 0 to n-1 as false; makeSelection only rewrites keys that already exist.
		for (int i = 0; i < mlist.size(); i++) {

			mSparseBooleanArray.put(i, false);
		}

	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item, null);
			mHolder = new ViewHolder();

			mHolder.mimageView = (ImageView) convertView
					.findViewById(R.id.imgview);
			mHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.duration = (TextView) convertView
					.findViewById(R.id.duration);
			mHolder.artist = (TextView) convertView.findViewById(R.id.artist);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}



		mHolder.title.setText(mlist.get(position).getDISPLAY_NAME());
		try {
			// Duration is a millisecond string. A parse failure leaves the duration text a
			// recycled row already had.
			String duration_min = combinationFormatter(Integer.parseInt(mlist
					.get(position).getDURATION()));
			mHolder.duration.setText(duration_min);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHolder.artist.setText(mlist.get(position).getARTIST());

		mHolder.mCheckBox.setTag(position);
		// Checked state is keyed by position in the current mlist, not by track.
		mHolder.mCheckBox.setChecked(mSparseBooleanArray.get(position));

		mHolder.mimageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mHolder.mimageView.setPadding(8, 8, 8, 8);
		mHolder.mimageView.setCropToPadding(true);

		mHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox buttonView = (CheckBox) v;
				boolean isChecked = buttonView.isChecked();
				if (isChecked) {
					// The track's data path is what gets recorded as the selection.
					selectedmusic.add(mlist.get(position).getDATA());
					mSparseBooleanArray.put((Integer) buttonView.getTag(),
							isChecked);
				}
				if (isChecked == false) {
					if (selectedmusic.size() > 0) {
						mSparseBooleanArray.put((Integer) buttonView.getTag(),
								isChecked);
						// remove(Object) drops only the first matching path.
						selectedmusic.remove(mlist.get(position).getDATA());

					}
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView duration;
		TextView artist;
		ImageView mimageView;
		CheckBox mCheckBox;
	}

	public void sellectall() {
		makeSelection(true);

	}

	/**
	 * Splits the time into total hours, minutes within the hour and seconds within the minute,
	 * padding each to two digits. For example, 3725000 ms is 3725 s, which gives 1 h, 62 - 60 = 2
	 * min and 3725 - 3720 = 5 s, so "01:02:05".
	 */
	@SuppressLint("NewApi")
	public static String combinationFormatter(long milliseconds) {

		long sec = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
						.toMinutes(milliseconds));
		long min = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
						.toHours(milliseconds));
		long hrs = TimeUnit.MILLISECONDS.toHours(milliseconds);

		StringBuilder b = new StringBuilder();
		b.append(hrs == 0 ? "00" : hrs < 10 ? "0" + hrs
				: String.valueOf(hrs));
		b.append(":");
		b.append(min == 0 ? "00" : min < 10 ? "0" + min
				: String.valueOf(min));
		b.append(":");
		b.append(sec == 0 ? "00" : sec < 10 ? "0" + sec
				: String.valueOf(sec));
		return b.toString();
	}




	/**
	 * Rewrites every stored key. Checking rebuilds selectedmusic from the rows currently in mlist,
	 * so only the filtered rows when a filter is on, while unchecking empties it. The redraw then
	 * updates the boxes.
	 */
	public void makeSelection(boolean check) {
		for (int i = 0; i < mSparseBooleanArray.size(); i++) {
			int key = mSparseBooleanArray.keyAt(i);
			mSparseBooleanArray.put(key, check);
		}
		if(check){
			selectedmusic.clear();
			for (int i = 0; i < mlist.size(); i++) {
				selectedmusic.add(mlist.get(i).getDATA());
			}
		}else{
			selectedmusic.clear();
		}

		notifyDataSetChanged();
	}
	/**
	 * Matches substrings case-insensitively using the default locale, so "rock" matches "Rock
	 * Anthem"; empty text restores the full list.
	 */
	public void filter(String charText) {
		String s = charText.toLowerCase(Locale.getDefault());
		mlist.clear();
		if (s.length() == 0) {
			mlist.addAll(arraylist);
		} else {
			for (Musiclist wp : arraylist) {
				if (wp.getDISPLAY_NAME().toLowerCase(Locale.getDefault()).contains(s)) {
					mlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	
	
}
