package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.Adapter.SelectedImagesAdapter;

/**
 * The checked photos, each removable, before the music is chosen.
 */
public class Selected_delete_Images extends Activity implements View.OnClickListener {

	/**
	 * The track that DownloadService uploads as the audio; "" when none was chosen.
	 */
	public static String musicfile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_images);
		ListView listview = (ListView) findViewById(R.id.listview);
		// Removing a row here shrinks SelectImageGridAdapter.selectedimage itself, the list the
		// grid filled.
		listview.setAdapter(new SelectedImagesAdapter(this, SelectImageGridAdapter.selectedimage));
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Opens the music list whether or not any photo is left.
		startActivity(new Intent(this, SelectMusic.class));
	}
}
