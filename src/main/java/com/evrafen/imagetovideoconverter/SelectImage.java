/*
 * Lists the path of every image the media store returns in a grid backed by
 * SelectImageGridAdapter. On Next it opens Selected_delete_Images if that adapter's static
 * selectedimage list is non-empty, and otherwise shows a toast. The selection lives in that static
 * list, so it outlasts this activity and the next screen reads the same list.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the phone's photos to pick from.
 */
public class SelectImage extends Activity implements View.OnClickListener {

	public static boolean isCheckAll = false;
	GridView gridview;
	ArrayList<String> imagelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_image);
		gridview = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.next).setOnClickListener(this);

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
		int column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		while (imagecursor.moveToNext()) {
			imagelist.add(imagecursor.getString(column_index));
		}
		gridview.setAdapter(new SelectImageGridAdapter(this, imagelist));
	}

	@Override
	public void onClick(View v) {
		// This reads the adapter's shared list rather than anything in this activity, so boxes
		// ticked earlier still count.
		if (SelectImageGridAdapter.selectedimage.size() > 0) {
			startActivity(new Intent(this, Selected_delete_Images.class));
		} else {
			Utils.showToast(this, "Select at least one photo");
		}
	}
}
