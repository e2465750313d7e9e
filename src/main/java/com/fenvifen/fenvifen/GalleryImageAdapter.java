package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fenvifen.fenvifen.helpers.ImageLoader;

import java.util.ArrayList;

public final class GalleryImageAdapter extends BaseAdapter {
    private Context                  context;
    private LayoutInflater           inflater;
    /**
     * Maps position to checked state; positions never set read as false.
     */
    SparseBooleanArray checkedItems;
    private ArrayList<String> paths;

    final CustomGalleryActivity activity;
    /**
	 * OnChecked Listener that stores position of checked items in item
	 * checkedItems array and keeps the selection within the activity's limit
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new GalleryCheckedListener(this);
    public GalleryImageAdapter(final CustomGalleryActivity galleryActivity,Context ctx,final ArrayList paths) {
        activity = galleryActivity;
        context = ctx;
        inflater = LayoutInflater.from(context);
        checkedItems = new SparseBooleanArray();
        this.paths = new ArrayList<String>();
        this.paths = paths;
    }

    /**
	 * Every image's checked status is stored in checkedItems SparseBooleanArray
	 * 
	 * @return list of paths of selected images
	 */
	public ArrayList<String> getSelectedPaths() {
		// Walks paths in order, so with boxes 0 and 2 ticked the result is paths 0 and 2 in that
		// order; it relies on paths and activity.imagePaths using the same positions.
		ArrayList<String> selectedItems = new ArrayList<String>();
		for (int i = 0; i < paths.size(); i++) {
			if (checkedItems.get(i)) {

				selectedItems.add(paths.get(i));
			}
		}
		return selectedItems;
	}

    public int getCount() {
        return activity.imagePaths.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.image_select_item , null);
        }
        
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imgKanan);
        String pathr = "file://"+activity.imagePaths.get(position);
        ImageLoader.loadImage(activity.getApplicationContext(),pathr,imageView,R.drawable.loading);
        // The tag is set before setChecked, so a listener left on a recycled box from an earlier
        // row already sees the new position if the state change fires it.
        checkBox.setTag(position);
		checkBox.setChecked(checkedItems.get(position));
		checkBox.setOnCheckedChangeListener(checkedListener);
        return convertView;
    }
}
