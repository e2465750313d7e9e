/*
 * Shows a grid of images from the external media store whose file path contains the "base_folder"
 * extra, newest modified first, and returns the chosen paths to the caller. onCreate queries the
 * media store and hands the path list to GalleryImageAdapter; the add menu item later reads the
 * adapter's selected paths and, when there are between one and maxSelect of them, returns them as
 * numbered extras with RESULT_OK. Back returns RESULT_CANCELED with the same fixed extras but no
 * image paths.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.fenvifen.fenvifen.base.StartupActivity;

import java.util.ArrayList;

public class CustomGalleryActivity extends StartupActivity {
    ArrayList<String> imagePaths;
    GalleryImageAdapter adapter;
    int maxSelect;
    private String baseFolder;

    public CustomGalleryActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_gallery);

        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.albums));
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the caller passes no "maxSelect" extra, up to 5 images may be returned.
        maxSelect=getIntent().getIntExtra("maxSelect", 5);
        baseFolder=getIntent().getStringExtra("base_folder");

        String selection=MediaStore.Images.Media.DATA+" like ? ";
        // The folder is wrapped in % on both sides, so the LIKE match finds it anywhere in the
        // path: "Camera" becomes "%Camera%" and matches any path containing Camera.
        String[] selectionArg={"%"+baseFolder+"%"};
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED+" DESC";
        String[] projection={MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor mImageCursor=managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArg, orderBy);
        imagePaths=new ArrayList<String>();
        // Each cursor row adds one path from the DATA column, so imagePaths keeps the query's
        // newest-first order.
        for (int c=0; c < mImageCursor.getCount(); c++) {
            mImageCursor.moveToPosition(c);
            int columnIndex=mImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagePaths.add(mImageCursor.getString(columnIndex));
        }

        adapter = new GalleryImageAdapter(this, CustomGalleryActivity.this, imagePaths);
        GridView imagegrid = (GridView) findViewById(R.id.gridview);
        imagegrid.setAdapter(adapter);
    }

    @Override
    protected void onStop () {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_add:
                ArrayList<String> selectedPaths=adapter.getSelectedPaths();
                // With maxSelect 5, three selected images are returned; zero or six leave the
                // screen open with nothing done.
                if(selectedPaths.size()<=maxSelect && selectedPaths.size()>0)
                {
                    Intent data = new Intent();
                    data.putExtra("result", "");
                    data.putExtra("checkin", "0");
                    data.putExtra("media_type", "image");
                    for(int i=0; i<selectedPaths.size(); i++) {
                        // Paths are numbered from 1, giving extras imagefile1, imagefile2 and so
                        // on in the adapter's order.
                        data.putExtra("imagefile"+(i+1), selectedPaths.get(i));
                    }
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                return false;
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling still sends the result, checkin and media_type extras, but no imagefile
        // entries.
        Intent data = new Intent();
        data.putExtra("result", "");
        data.putExtra("checkin", "0");
        data.putExtra("media_type", "image");
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }
}
