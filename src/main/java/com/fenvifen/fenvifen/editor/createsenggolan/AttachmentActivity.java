/*
 * Edits a list of link rows and attached document rows, then returns them to the caller as
 * numbered Intent extras. Existing attachments arrive as a JSON array in the "json_param" extra,
 * and parseSavedAttachments rebuilds them as views. New documents come from the system file
 * picker: onActivityResult checks the extension and hands the path to addDocumentFromPath, which
 * applies the size checks. Document rows live both in bottomContainer and in documentItems, and
 * saveResult reads links from the container's children but documents only from the list. Deletions
 * and renames of documents with a nonzero id are recorded in two delimited strings that go back
 * with the result.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.AttachmentIcons;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentActivity extends BaseActivity {

    /**
     * Holds the link rows, tagged "item_tautan". Each row is inserted before the container's last
     * child, so that child stays at the end.
     */
    LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private Button addLinkButton, addFileButton;

    private String jsonParam;
    private JSONArray jsonArray;

    private MenuItem menuSave;
    /**
     * Document rows in the order they were added. saveResult numbers files from this list, so a
     * row must be removed here for it to drop out of the result.
     */
    private List<DocumentItemView> documentItems;

    /**
     * removedFileIds collects "id-" per deleted document, for example "12-7-". renamedFileIds
     * collects "id-name##" per rename, for example "5-report.pdf##". Documents with id 0 never
     * appear in either string.
     */
    private String removedFileIds = "", renamedFileIds="";
    /**
     * Next position handed to a new document row. It only grows, so positions stay unique within
     * this activity and renameDocument can find a row by it.
     */
    private int fileCounter;

    private Toolbar toolbar;
    @Override
    protected final void onConnectivityChanged(boolean enabled) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        // Starts clean. Adding a link, adding a document or removing a document clears this flag,
        // and onBackPressed then asks before discarding.
        this.inputUnchanged = true;

        // Null or empty means nothing was attached before; in that case a single blank link row is
        // created below instead of parsing.
        jsonParam = getIntent().getStringExtra("json_param");

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.tambah_lampiran));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachmentActivity.this.onBackPressed();
            }
        });

        topContainer = (LinearLayout) findViewById(R.id.linAttcAtas);
        bottomContainer = (LinearLayout) findViewById(R.id.linAttcBawah);
        addLinkButton = (Button) findViewById(R.id.btnTambahTautan);
        addFileButton = (Button) findViewById(R.id.btnTambahBerkas);

        addLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count includes the fixed last child, so no more link rows are added once
                // there are 7 children. updateViewState hides the button at the same threshold.
                if(topContainer.getChildCount() < 7) {
                    LinkItemView v1 = new LinkItemView(AttachmentActivity.this);
                    v1.setTag("item_tautan");
                    topContainer.addView(v1, topContainer.getChildCount() - 1);
                    inputUnchanged = false;
                    updateViewState();
                }
            }
        });

        addFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 19 a generic chooser is used with request code 26. From API 19 the
                // document picker is used with code 27, limited to application and text MIME
                // types. onActivityResult branches on these codes, and showUnsupportedFileDialog
                // repeats the same launch.
                if (Build.VERSION.SDK_INT < 19) {
                    Intent intent = new Intent();
                    intent.setType("file/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "choose document"), 26);
                } else {
                    Intent browseIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    browseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    browseIntent.setType("application/*");
                    browseIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "text/*"});
                    startActivityForResult(browseIntent, 27);
                }
            }
        });

        documentItems = new ArrayList<>();

        // Without saved attachments one empty link row is shown. The button visibility and the
        // save item are set later, when onCreateOptionsMenu calls updateViewState.
        if(jsonParam == null || jsonParam.isEmpty()){
            LinkItemView v = new LinkItemView(this);
            v.setTag("item_tautan");
            topContainer.addView(v, topContainer.getChildCount() - 1);
        }else{
            parseSavedAttachments();
        }
    }

    /**
     * Each JSON object can produce a link row, a document row or both, depending on whether "url"
     * and "filename" are non-empty. A JSONException stops the loop and is only printed, but the
     * rows already added are kept.
     */
    private void parseSavedAttachments(){
        try {
            jsonArray = new JSONArray(jsonParam);
            String ulr, filename, simpleFileName, md5;
            int id;
            LinkItemView linkItemView;
            DocumentItemView documentItemView;
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                ulr = object.optString("url");
                if(ulr != null && !ulr.isEmpty()){
                    linkItemView = new LinkItemView(AttachmentActivity.this);
                    linkItemView.linkEdit.setText(ulr);
                    linkItemView.setTag("item_tautan");
                    topContainer.addView(linkItemView, topContainer.getChildCount() - 1);
                }

                filename = object.optString("filename");
                simpleFileName = object.optString("simple_filename");
                md5 = object.optString("md5");
                // A missing id becomes 0. removeDocument and renameDocument treat 0 as having no
                // id and leave such documents out of the change strings.
                id = object.optInt("id", 0);
                if(filename != null && !filename.isEmpty()){
                    // When no display name is stored, the full filename is used for both names.
                    if(simpleFileName == null || simpleFileName.isEmpty()) simpleFileName = filename;
                    documentItemView = new DocumentItemView(this);
                    // The JSON "filename" goes into setSimpleFileName and the display name into
                    // setFileName. saveResult writes getSimpleFileName under "filename_N" and
                    // getFileName under "simple_filename_N", so the keys round-trip. Rows parsed
                    // here get no setFile call, unlike rows from addDocumentFromPath.
                    documentItemView.setSimpleFileName(filename);
                    documentItemView.setFileName(simpleFileName);
                    documentItemView.setMd5(md5);
                    documentItemView.setId(id);
                    documentItemView.setTag("item_dokumen");
                    documentItemView.setPosition(fileCounter);
                    fileCounter++;
                    documentItems.add(documentItemView);
                    bottomContainer.addView(documentItemView, bottomContainer.getChildCount() - 1);
                }
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        // Kept so updateViewState can enable or disable saving. It is null until this method runs,
        // which is why updateViewState checks for null.
        menuSave = menu.findItem(R.id.menu_save);
        updateViewState();
        return true;
    }

    /**
     * Links are numbered from 1 over the tagged children only; for example, three link rows give
     * url_1, url_2 and url_3, and blank rows are sent as empty strings. Documents are numbered
     * from 1 in documentItems order, each with datafile, filename, simple_filename, md5 and id
     * extras under the same index.
     */
    final void saveResult(){
        Intent resultBack = new Intent();
        int linkIndex = 0;
        for(int i = 0; i < topContainer.getChildCount(); i++){
            if(topContainer.getChildAt(i).getTag() != null && topContainer.getChildAt(i).getTag().equals("item_tautan")){
                linkIndex++;
                resultBack.putExtra("url_" + String.valueOf(linkIndex), ((LinkItemView) topContainer.getChildAt(i)).linkEdit.getText().toString());
            }
        }

        int fileIndex;
        for(int i = 0; i < documentItems.size(); i++){
            fileIndex = i + 1;
            resultBack.putExtra("datafile_" + String.valueOf(fileIndex), documentItems.get(i).getFile());
            resultBack.putExtra("filename_" + String.valueOf(fileIndex), documentItems.get(i).getSimpleFileName());
            resultBack.putExtra("simple_filename_" + String.valueOf(fileIndex), documentItems.get(i).getFileName());
            resultBack.putExtra("md5_" + String.valueOf(fileIndex), documentItems.get(i).getMd5());
            resultBack.putExtra("id_" + String.valueOf(fileIndex), documentItems.get(i).getId());
        }
        // The two change strings are sent unchanged, with the "-" and "##" delimiters described on
        // their field.
        resultBack.putExtra("file_removed", removedFileIds);
        resultBack.putExtra("file_name_change", renamedFileIds);

        setResult(RESULT_OK, resultBack);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_save) saveResult();
        return true;
    }
    @Override public void onBackPressed() {
        // If nothing was edited, the screen closes at once. Otherwise the dialog offers to save
        // through the negative button, or to close without saving through the positive one.
        if(inputUnchanged){
            finish();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(AttachmentActivity.this);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);
            builder.setMessage(AppUtils.capitalizeFirst(getString(R.string.alert_close_page)));
            builder.setNegativeButton(R.string.save, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveResult();
                }
            });
            builder.setPositiveButton(R.string.close_alert, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Counts include each container's fixed last child, so the link button hides at 7 children and
     * the file button at 6. Saving is disabled only when both containers are empty, and that case
     * also marks the input unchanged.
     */
    public final void updateViewState(){
        int topChildCount = topContainer.getChildCount(), bottomChildCount = bottomContainer.getChildCount();
        //check if is full
        if(topChildCount >= 7){
            addLinkButton.setVisibility(View.GONE);
        }else{
            addLinkButton.setVisibility(View.VISIBLE);
        }

        if(bottomChildCount >= 6){
            addFileButton.setVisibility(View.GONE);
        }else{
            addFileButton.setVisibility(View.VISIBLE);
        }

        if(topChildCount == 0 && bottomChildCount == 0){
            if(menuSave != null) menuSave.setEnabled(false);
            inputUnchanged = true;
        }else{
            if(menuSave != null) menuSave.setEnabled(true);
        }
    }

    /**
     * Matches on getSimpleFileName, which holds the full path or the saved filename, and removes
     * only the first match. Only the list entry is dropped here. A nonzero id is appended to
     * removedFileIds as "id-".
     */
    public final void removeDocument(DocumentItemView view){
        inputUnchanged = false;
        for(int i = 0; i < documentItems.size(); i++){
            if(view.getSimpleFileName().equals(documentItems.get(i).getSimpleFileName())){
                new StringBuilder("remove : ").append(documentItems.get(i).getSimpleFileName()).append(" - ").append(documentItems.get(i).getId());
                AppUtils.noop();
                if(documentItems.get(i).getId() != 0 ) removedFileIds += documentItems.get(i).getId() + "-";
                documentItems.remove(i);
                break;
            }
        }
    }

    /**
     * Matches on the position set at creation and renames every match without stopping. Each
     * rename of a document with a nonzero id appends "id-name##", so renaming id 5 twice leaves
     * two entries for it.
     */
    public final void renameDocument(int position, String filename){
        for(int i = 0; i < documentItems.size(); i++){
            if(documentItems.get(i).getPosition() == position){
                documentItems.get(i).setFileName(filename);
                int id = documentItems.get(i).getId();
                if(id != 0) renamedFileIds += id + "-" + filename + "##";
            }
        }
    }

    //check uploaded file extentsions
    private static boolean isAllowedExtension(String path){
        // The text after the last dot is taken as the extension, so a path with no dot yields the
        // whole path. The lookup is case-sensitive here, while addDocumentFromPath lowercases the
        // extension before its icon lookup.
        ArrayList<String> extensions = AttachmentIcons.getExtensionList();
        String extension = null;
        if(path != null){
            extension = path.substring(path.lastIndexOf(".") + 1);
            return extensions.contains(extension);
        }
        return false;
    }
    private void addDocumentFromPath(String path){
        if(path != null && !path.isEmpty()){
            File file = new File(path);
            // Integer division truncates the size. For example, a file of 2048.9 KB counts as 2048
            // and passes the 2048 limit.
            long fileSize = file.length()/1024;//KB
            // The name after the last "/" becomes the display name. The full path is stored
            // through setSimpleFileName, which removeDocument matches on.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            int iconResource = AttachmentIcons.getInstance().getIconForExtension(extension);

            // The checks run in order: jpg/png over 5120 KB, then any other file over 2048 KB, then an
            // extension with no icon (-1). Each one shows a toast and returns.
            if((extension.equals("jpg") && fileSize > (5 * 1024)) || (extension.equals("png") && fileSize > (5 * 1024))){
                Toast.makeText(AttachmentActivity.this, getString(R.string.file_terlalu_besar), Toast.LENGTH_SHORT).show();
                return;
            }else if((fileSize > (2 * 1024) && !extension.equals("jpg") && !extension.equals("png")) || iconResource == -1){
                if(iconResource == -1) Toast.makeText(AttachmentActivity.this, getString(R.string.file_not_allowed_choose_other), Toast.LENGTH_SHORT).show();
                else Toast.makeText(AttachmentActivity.this, getString(R.string.file_terlalu_besar), Toast.LENGTH_SHORT).show();
                return;
            }

            DocumentItemView itemView = new DocumentItemView(AttachmentActivity.this);
            itemView.setTag("item_dokumen");
            itemView.setFile(file);
            itemView.setSimpleFileName(path);
            itemView.setFileName(fileName);
            itemView.setPosition(fileCounter);
            fileCounter++;
            // An MD5 failure is only printed. The row is still added, without an md5 being set.
            try {
                itemView.setMd5(AppUtils.fileMd5(path));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            documentItems.add(itemView);
            // The row is added to both the list and the container, before the container's last
            // child. The buttons and the save item are then refreshed.
            bottomContainer.addView(itemView, bottomContainer.getChildCount() - 1);
            inputUnchanged = false;
            updateViewState();
        }
    }

    private void showUnsupportedFileDialog(){
        StringBuffer exs = new StringBuffer();
        // Joins the first 13 entries of AttachmentIcons.EXTENSIONS with ", " and puts the
        // localized "or" before the last one, so the array needs at least 13 entries.
        for(int i = 0; i < 13; i++){
            exs.append(AttachmentIcons.EXTENSIONS[i]);
            if(i < 12) exs.append(", ");
            if(i == 11) exs.append(" " + getString(R.string.or) + " ");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(AttachmentActivity.this);
        builder.setMessage(getString(R.string.file_not_allowed_choose_other) + exs.toString());
        builder.setPositiveButton(getString(R.string.choose_other), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT < 19) {
                    Intent intent = new Intent();
                    intent.setType("file/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "choose document"), 26);
                } else {
                    Intent browseIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    browseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    browseIntent.setType("application/*");
                    browseIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "text/*"});
                    startActivityForResult(browseIntent, 27);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Results other than RESULT_OK, or results with no data, are ignored. Both branches turn the
     * Uri into a file path and check its extension before adding the document.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String path;
            if (requestCode == 26) { // file chooser before kitkat
                if (null == data) return;
                Uri selectedFileUri = data.getData();
                path = AppUtils.getPathFromUri(getApplicationContext(), selectedFileUri);

                if(!isAllowedExtension(path)){
                   showUnsupportedFileDialog();
                }else {
                    addDocumentFromPath(path);
                }
            } else if (requestCode == 27) { //for kitkat and later
                if (null == data) return;

                Uri selectedFileUri = data.getData();
                // Keeps only the read and write grants the picker returned. They are taken as
                // persistable, so access to the Uri outlasts this activity.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ContentResolver resolver = getContentResolver();
                resolver.takePersistableUriPermission(selectedFileUri, takeFlags);

                path = AppUtils.getPathFromUri(getApplicationContext(), selectedFileUri);

                if(isAllowedExtension(path)) {
                    addDocumentFromPath(path);
                }else{
                    showUnsupportedFileDialog();
                }
            }
        }
    }
}
