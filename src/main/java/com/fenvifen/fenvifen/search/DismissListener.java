/*
 * Dialog button handler that only dismisses its dialog; the activity passed to the constructor is
 * not kept.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	DismissListener(MoreSearchStreamActivity activity) {
		
	}
	
	public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }	
}
