/*
 * Lets the user pick one group from a list filled by NestedSearchMoreGroupsAdapter and returns the
 * choice to the calling activity. A tap finishes with RESULT_OK and the group's id and name as
 * extras, while the toolbar's up button finishes with RESULT_CANCELED.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.Groups;

public class NestedSearchMoreGroupsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nested_search_more_groups);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.groups));
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});


        ListView listView = (ListView) findViewById(R.id.lstResult);

		NestedSearchMoreGroupsAdapter adapter = new NestedSearchMoreGroupsAdapter(this);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapter's item id is narrowed to int. The name comes from column 1 of the
                // Groups.groups row at the tapped position, so the adapter's rows must follow the
                // order of that array.
                intent.putExtra("id",(int)id);
                intent.putExtra("name",Groups.groups[position][1]);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
	}
}
