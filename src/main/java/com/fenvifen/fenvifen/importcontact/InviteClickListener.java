/*
 * Sends an invite for one friend when that friend's row button is tapped. A signed request carries
 * the friend's screen name, and the tapped view is handed on to be updated. That view must be an
 * SBImageButton, or the cast fails.
 */
package com.fenvifen.fenvifen.importcontact;

import android.view.View;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserTwitter;

final class InviteClickListener implements View.OnClickListener {

	private UserTwitter user;
	private ImportTwitterFragment fragment;

	InviteClickListener(ImportTwitterFragment fragment, UserTwitter user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public final void onClick(View view) {
		RequestSigner requestSigner = new RequestSigner("user");
		requestSigner.prepareRequest(
				new InviteRequestCallback(fragment, user.getTwitter_screen_name(), (SBImageButton) view));
	}

}
