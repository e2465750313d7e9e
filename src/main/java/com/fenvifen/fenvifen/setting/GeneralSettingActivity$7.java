/*
 * Negative-button handler of the clear-cache confirmation; it only dismisses the dialog and does
 * not keep the activity passed in.
 */
package com.fenvifen.fenvifen.setting;

import android.content.DialogInterface;

final class GeneralSettingActivity$7 implements DialogInterface.OnClickListener {
			GeneralSettingActivity$7(final GeneralSettingActivity activity) {

			}

			@Override
			public final void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}


		}
