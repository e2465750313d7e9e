/*
 * Lists saved drafts and lets the user open one for editing, create a new one, or delete one from
 * a long-press menu. Loading runs in DraftListActivity$4, which replaces drafts and updates
 * emptyView and the adapter. Both returning from request code 1 and deleting call loadDrafts
 * again. When started with isFromNewPost, a chosen draft is returned as this activity's result
 * instead of opening a new editor.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.objects.Draft;

import org.json.JSONArray;

public class DraftListActivity extends ErrorDialogActivity {

    LinearLayout emptyView;
    JSONArray drafts = new JSONArray();
    boolean fromNewPost;

    /**
     * Assigned in onCreate, so getInstance gives the most recently created instance, or null
     * before any was created.
     */
    private static DraftListActivity instance;
    public static DraftListActivity getInstance() {
        return instance;
    }

    DraftListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;
        this.setContentView(R.layout.activity_draft_list);
        fromNewPost = getIntent().getBooleanExtra("isFromNewPost", false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.draft));
        toolbar.setNavigationOnClickListener(new DraftListActivity$1(this));
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.emptyView = (LinearLayout) this.findViewById(R.id.activity_draft_emptyView);
        RelativeLayout btn_createNew = (RelativeLayout) this.findViewById(R.id.btn_createNew);
        btn_createNew.setOnClickListener(new DraftListActivity$2(this));
        // The task's onPostExecute is queued on the main thread, which is still inside onCreate,
        // so adapter is assigned before it runs.
        loadDrafts();

        adapter = new DraftListAdapter(this, this);

        final ListView lvMessages = (ListView) this.findViewById(R.id.DraftlistView);
        lvMessages.setAdapter(adapter);

        lvMessages.setOnItemClickListener(new DraftListActivity$3(this));
        registerForContextMenu(lvMessages);
	}

    @Override
    public void onResume() {
        // drafts may still be the initial empty array if loading has not finished, in which case
        // the empty view shows until onPostExecute updates it.
        if (drafts.length() == 0 && this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            this.finish();
            return false;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public final void refresh() {
        try {
            this.loadDrafts();
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    private void loadDrafts() {
        AsyncTask task = new DraftListActivity$4(this);
        // From API 11 on, the thread pool runs the task in parallel with other AsyncTasks instead
        // of on the default serial queue.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 1 restarts this screen with its original intent; RESULT_OK (-1) and
        // RESULT_CANCELED (0) don't match this check.
        if (resultCode == 1) {
            this.startActivity(this.getIntent());
            this.finish();
        }

        // Independently of the restart above, any return from a request-code-1 editor reloads the
        // list.
        if (requestCode == 1) {
            this.loadDrafts();
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(this.getString(R.string.delete));
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The draft id comes from the long-pressed row view's id, not from the list position.
        Draft.delete(info.targetView.getId());
        this.refresh();
        return super.onContextItemSelected(item);
    }
}
