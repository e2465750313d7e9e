/*
 * Hosts a screen that lists the user's Twitter friends in two sections: those already followed
 * (mutualLayout) and those who can be invited (invitableLayout). onCreateView binds the views and
 * starts one request for each section, and FriendsStatusCallback then fills the layouts. The
 * package-private fields are state shared with the callbacks, which read the views and write
 * twitterFriends, currentList and page directly. When scrolling reaches the end, LoadMoreHandler
 * requests the next invite page using page.
 */
package com.fenvifen.fenvifen.importcontact;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.SbLinearLayoutManager;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.CustomScrollView;
import com.fenvifen.fenvifen.objects.UserTwitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ImportTwitterFragment extends Fragment {

	JSONObject twitterFriends;
	TextView moreButton;
	ProgressBar mutualProgress;
	TextView emptyMutualView;
	ProgressBar activeProgress;
	TextView emptyActiveView;
	RelativeLayout coordinatorLayout;
	List<UserTwitter> followList = new ArrayList<>();
	List<UserTwitter> inviteList = new ArrayList<>();
	/**
	 * Refers to followList or inviteList, depending on which kind of reply arrived last.
	 */
	List<UserTwitter> currentList;
	LinearLayout mutualLayout;
    LinearLayout invitableLayout;
    /**
     * Supplied through setContext instead of taken from getActivity, and the row views built by
     * FriendsStatusCallback are constructed with it.
     */
    Context context;
	private CustomScrollView scrollView;
	/**
	 * The next invite page to request. It starts at 0 and FriendsStatusCallback advances it after
	 * each invite page is shown.
	 */
	int page = 0;

	public final void setContext(Context context) {
        this.context = context;
	}

	@Override 
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.import_social_media_twitter,
	            container, false);
	    new ConnectionStateView(getActivity(), view, 100);
	    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    scrollView = (CustomScrollView) view.findViewById(R.id.sBscrollMain);
	    moreButton = (TextView) view.findViewById(R.id.txtMore);
	    mutualProgress = (ProgressBar) view.findViewById(R.id.progress_mutual);
	    emptyMutualView = (TextView) view.findViewById(R.id.tvEmptyMutual);
	    activeProgress = (ProgressBar) view.findViewById(R.id.progress_teraktif);
	    emptyActiveView = (TextView) view.findViewById(R.id.tvEmptyTeraktif);
	    coordinatorLayout = (RelativeLayout) view.findViewById(R.id.coordinatorLayout);
	    mutualLayout = (LinearLayout) view.findViewById(R.id.linMutual);
	    invitableLayout = (LinearLayout) view.findViewById(R.id.linInvitable);
	    new SbLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
	    new SbLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);

        scrollView.setLoadMoreListener(new LoadMoreHandler(this));

		// Both sections start at page 0. The followed list uses the mutual spinner and empty view,
		// and the invite list uses the active ones.
		loadFriends(mutualProgress, emptyMutualView, 1, 0);
        loadFriends(activeProgress, emptyActiveView, 0, 0);

		FenvifenApplication.getInstance().trackScreen("Impor twitter yang telah bergabung");

		// Toolbar configuration
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.import_twitter));
		activity.setSupportActionBar(toolbar);
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new BackClickListener(this, activity));
	    return view; 
	}//END OF ONCREATEVIEW

    @Override
	public final void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}

	// Mode 0 loads the friends to invite, mode 1 the friends already followed
	final void loadFriends(ProgressBar progressBar, TextView emptyView, int mode, int page) {
		// A first-page load resets the invite section and hides invitableLayout until a reply with
		// users makes it visible again. This happens for mode 1 requests too, and activeProgress
		// is shown for both modes.
		if (page == 0) {
			activeProgress.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			invitableLayout.setVisibility(View.GONE);
		}

		progressBar.setVisibility(View.VISIBLE);
		// The more button stays hidden while a request runs, and onOk shows it again only for an
		// invite page of more than 20 users.
		moreButton.setVisibility(View.GONE);

		RequestSigner requestSigner = new RequestSigner("user");
		requestSigner.prepareRequest(new FriendsRequestCallback(this, mode, page, progressBar, emptyView));

	}

}
