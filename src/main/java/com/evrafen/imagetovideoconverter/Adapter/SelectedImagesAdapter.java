/*
 * Lists the currently selected images, each with a delete button. It keeps no list of its own: the
 * constructor installs the given list as the static SelectImageGridAdapter.selectedimage, and
 * every count, item and row read goes through it. Deleting here therefore changes the selection
 * every other user of that list sees.
 */
package com.evrafen.imagetovideoconverter.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrafen.imagetovideoconverter.R;
import com.squareup.picasso.Picasso;

import inter.Makechange;

import java.util.ArrayList;

public class SelectedImagesAdapter extends BaseAdapter {

    private Context mContext;
    ViewHolder mHolder;
    Makechange makechange;

    public SelectedImagesAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        SelectImageGridAdapter.selectedimage=list;

    }

    public int getCount() {
        return SelectImageGridAdapter.selectedimage.size();
    }

    public String getItem(int position) {
        return SelectImageGridAdapter.selectedimage.get(position);
    }

    public long getItemId(int position) {

        // Duplicate paths give the first index, so [a, b, a] gives id 0 for position 2.
        return SelectImageGridAdapter.selectedimage.indexOf(getItem(position));
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi", "InflateParams" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.delete_list, null);
            mHolder = new ViewHolder();
            mHolder.mimageView = (ImageView) convertView
                    .findViewById(R.id.grid_item_image);
            mHolder.delete=(ImageView)convertView.findViewById(R.id.delete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        String url="file://"+SelectImageGridAdapter.selectedimage.get(position);
        Picasso.with(mContext).load(url)
                .resize(200, 200)
                .into(mHolder.mimageView);

        mHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes the entry at the position bound to this row. The redraw rebinds
                    // later rows with their shifted positions, and any exception, such as an index
                    // out of range, is swallowed.
                    SelectImageGridAdapter.selectedimage.remove(position);
                    notifyDataSetChanged();
                }catch (Exception e){}
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView mimageView;
        ImageView delete;

    }

}
