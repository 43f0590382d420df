/*
 * Shows local image files as a checkable grid. Clicks add or remove paths in the static
 * selectedimage list, which SelectedImagesAdapter also reads and replaces, and record each
 * position's checked state in mSparseBooleanArray. SelectImage.isCheckAll overrides the stored
 * state and shows every box checked. Creating an adapter clears the shared selection.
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

import com.evrafen.imagetovideoconverter.R;
import com.evrafen.imagetovideoconverter.SelectImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectImageGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Static, so every instance and SelectedImagesAdapter share one selection; entries keep the
	 * order they were clicked in.
	 */
	public static ArrayList<String> selectedimage = new ArrayList<String>();
	ViewHolder mHolder;
	ArrayList<String> imagelist;
	SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();



	public SelectImageGridAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		imagelist = list;
		// Seeds false for positions 0 to n-1; an empty list leaves the map empty.
		for (int i = 0; i < imagelist.size(); i++) {
			mSparseBooleanArray.put(i, false);
		}
		selectedimage.clear();

	}

	public int getCount() {
		return imagelist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "InflateParams" })
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, null);
			mHolder = new ViewHolder();
			mHolder.mimageView = (ImageView) convertView
					.findViewById(R.id.grid_item_image);
			mHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.grid_item_checkbox);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		String url="file://"+imagelist.get(position);
		Picasso.with(mContext).load(url)
				.resize(200, 200)

				.into(mHolder.mimageView);
	
		// The position tag tells the click listener which cell was toggled.
		mHolder.mCheckBox.setTag(position);

		if (SelectImage.isCheckAll) {
				mHolder.mCheckBox.setChecked(true);
		} else {
			// A missing key reads as false. When the map has no entries at all, binding also
			// clears selectedimage.
			if (mSparseBooleanArray.size() > 0) {
				mHolder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
			} else {
				if ((SelectImage.isCheckAll==false)){
					mHolder.mCheckBox.setChecked(false);
					mSparseBooleanArray.clear();
					selectedimage.clear();
				}
			}
		}

		// The saved per-position state is applied last, unless "check all" is on.
		if (!SelectImage.isCheckAll) {
			mHolder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
		}

		mHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the box has already toggled, so isChecked is the new
				// state.
				CheckBox buttonView = (CheckBox) v;
				boolean isChecked = buttonView.isChecked();
				if (isChecked) {
					selectedimage.add(imagelist.get(position));
					mSparseBooleanArray.put((Integer) buttonView.getTag(),
							isChecked);
				}
				if (isChecked == false) {
					if (selectedimage.size() > 0) {
						mSparseBooleanArray.put((Integer) buttonView.getTag(),
								!isChecked);
						// Putting the key and then deleting it leaves it absent, which later reads
						// back as false.
						mSparseBooleanArray.delete((Integer) buttonView.getTag());
						// remove(Object) drops only the first matching path.
						selectedimage.remove(imagelist.get(position));

					}
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView mimageView;
		CheckBox mCheckBox;

	}

	/**
	 * Touches only the checkbox of the row bound most recently; neither selectedimage nor the map
	 * changes.
	 */
	public void sellectall() {
		mHolder.mCheckBox.setChecked(true);

	}
}
