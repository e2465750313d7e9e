/*
 * Inflates row_list_item_fullbio into this RelativeLayout and keeps its degree, school name and
 * year text views for a caller to fill.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class SchoolItemView extends RelativeLayout {

  private boolean hasLoaded = false;

  TextView degreeText;
  TextView schoolNameText;
  TextView yearText;

  public SchoolItemView(Context context) {
    super(context);

    // With a non-null root, inflate attaches the layout's views as children of this view, which is
    // what lets the lookups below find them.
    LayoutInflater.from(context).inflate(R.layout.row_list_item_fullbio, this);

    findViewById(R.id.row_list_school_rootViews);
    degreeText = (TextView) findViewById(R.id.fullbio_txtSchoolDegree);
    schoolNameText = (TextView) findViewById(R.id.fullbio_txtSchoolName);
    yearText = (TextView) findViewById(R.id.fullbio_txtYear);

    degreeText = (TextView) findViewById(R.id.fullbio_txtSchoolDegree);
    schoolNameText = (TextView) findViewById(R.id.fullbio_txtSchoolName);
    yearText = (TextView) findViewById(R.id.fullbio_txtYear);
  }
}
