/*
 * Shows the rating screen for one post: a five-star input panel above a paged list of participant
 * ratings. Signed requests go through RequestSigner to DetailRatingActivity$4 for list pages and
 * DetailRatingActivity$5 for submitting a rating. Their observers write back into the shared
 * fields adapter, ratings, participantRatings, mainLayout.page, initialLoad and ratingDone. A star
 * tap detaches the star listeners and submits the rating. The reply triggers refreshRatings, which
 * reloads from page 1, and the list observer's onComplete then reattaches the listeners.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.mvp.model.entities.DetailRating;
import com.fenvifen.fenvifen.mvp.model.entities.MessagePesertaRating;
import com.fenvifen.fenvifen.mvp.view.adapter.DetailRatingAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailRatingActivity extends AppCompatActivity implements View.OnClickListener, ActionListener {

    /**
     * Bound to the stars in place of this activity when the intent's disable_rating flag is set,
     * so taps only show a Snackbar.
     */
    private View.OnClickListener disabledClickListener = new DetailRatingActivity$1(this);
    DetailRatingAdapter adapter;
    boolean initialLoad;
    int postId;
    boolean ratingDone;
    /**
     * Backing list handed to the adapter, holding the page 1 StatisticRating item followed by the
     * participant rows appended page by page.
     */
    List<DetailRating> ratings = new ArrayList<>();
    /**
     * Holds only the participant rows, passed to the adapter with setPesertaRatings after each
     * page.
     */
    List<MessagePesertaRating> participantRatings = new ArrayList<>();
    boolean isAuthor;
    MainLayout mainLayout;
    TextView ratingText;
    RelativeLayout newRatingLayout;
    private RelativeLayout emptyLayout;
    private ImageView star1, star2, star3, star4, star5;
    private ImageView[] stars;
    /**
     * Zero-based index of the last tapped star, or -1 before any tap.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_rating);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.rating));
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new DetailRatingActivity$2(this));

        star1 = findViewById(R.id.imageView1);
        star2 = findViewById(R.id.imageView2);
        star3 = findViewById(R.id.imageView3);
        star4 = findViewById(R.id.imageView4);
        star5 = findViewById(R.id.imageView5);
        Boolean isRatingDisabled = getIntent().getBooleanExtra("disable_rating", false);
        if (isRatingDisabled) {
            setStarsEnabled(false);
        } else {
            setStarsEnabled(true);
        }
        ratingText = findViewById(R.id.tv_rating);

        emptyLayout = findViewById(R.id.rel_empty);
        newRatingLayout = findViewById(R.id.rel_rating_baru);

        initialLoad = true;

        postId = getIntent().getIntExtra("post_id", 0);
        isAuthor = getIntent().getBooleanExtra("is_author", false);

        mainLayout = findViewById(R.id.main_layout);

        // Must be 1 before the first refreshRatings, because loadRatings sends this page number
        // and the list observer adds the header only on page 1.
        mainLayout.page = 1;
        mainLayout.swipeRefresh.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainLayout.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DetailRatingAdapter(mainLayout.recyclerView, ratings, new DetailRatingActivity$3(this), null, linearLayoutManager);
        mainLayout.recyclerView.setAdapter(adapter);

        boolean isSenggolanEnded = getIntent().getBooleanExtra("is_senggolan_ended", false);
        // The rating panel appears without a list load only when the user has not rated yet, the
        // senggolan has not ended and the user is not the author. In every other case the list is
        // loaded right away.
        if (!getIntent().getBooleanExtra("is_rating_exist", false) && !isSenggolanEnded && !isAuthor) {
            // Show Rating Layout
            newRatingLayout.setVisibility(View.VISIBLE);
            // Show Participant Empty
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Hide Rating Layout
            newRatingLayout.setVisibility(View.GONE);

            // Load Layout
            refreshRatings();
        }
    }

    void setStarsEnabled(boolean enabled) {
        if (enabled) {
            star1.setOnClickListener(DetailRatingActivity.this);
            star2.setOnClickListener(DetailRatingActivity.this);
            star3.setOnClickListener(DetailRatingActivity.this);
            star4.setOnClickListener(DetailRatingActivity.this);
            star5.setOnClickListener(DetailRatingActivity.this);
        } else {
            star1.setOnClickListener(disabledClickListener);
            star2.setOnClickListener(disabledClickListener);
            star3.setOnClickListener(disabledClickListener);
            star4.setOnClickListener(disabledClickListener);
            star5.setOnClickListener(disabledClickListener);
        }

        // Rebuilt on each call. showRating indexes this array, so setStarsEnabled must run, as it
        // does in onCreate, before any rating is shown.
        stars = new ImageView[]{star1, star2, star3, star4, star5};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    final void loadRatings() {
        new RequestSigner("senggolan").prepareRequest(new DetailRatingActivity$4(this));
    }

    @Override
    public final void onAction() {
        adapter.setLoadMoreEnabled(true);
        loadRatings();
    }

    @Override
    public void onClick(View view) {
        // Detaching every star first stops further taps from sending a second rating while this
        // one is pending. The list observer's onComplete rebinds them.
        star1.setOnClickListener(null);
        star2.setOnClickListener(null);
        star3.setOnClickListener(null);
        star4.setOnClickListener(null);
        star5.setOnClickListener(null);

        // A view id not listed here leaves selectedIndex at its previous value.
        switch (view.getId()) {
            case R.id.imageView1:
                selectedIndex = 0;
                break;
            case R.id.imageView2:
                selectedIndex = 1;
                break;
            case R.id.imageView3:
                selectedIndex = 2;
                break;
            case R.id.imageView4:
                selectedIndex = 3;
                break;
            case R.id.imageView5:
                selectedIndex = 4;
                break;
        }

        if (selectedIndex != -1) {
            // Rated Stars
            showRating(selectedIndex);

            // Hide Participant Empty
            emptyLayout.setVisibility(View.GONE);

            // Show Loading
            mainLayout.showLoading();

            // Send to Server
            int ratingValue = selectedIndex + 1;
            // The server takes 1 to 5, so the third star (index 2) sends 3.
            new RequestSigner("senggolan").prepareRequest(new DetailRatingActivity$5(this, ratingValue));
        }
    }

    void showRating(int selectedIndex) {
        // Fills stars 0 through selectedIndex and blanks the rest. Index 2 fills three stars, and
        // -1 leaves all five blank.
        for (int i = 0; i < 5; i++) {
            if (i <= selectedIndex) {
                stars[i].setImageResource(R.drawable.v4_seng_rating_star_filled);
            } else {
                stars[i].setImageResource(R.drawable.v4_seng_rating_star_blank);
            }
        }

        // Integer addition runs before string concatenation, so index 2 shows 3.0.
        ratingText.setText(selectedIndex + 1 + ".0");
    }

    final void refreshRatings() {
        // After a submitted rating, with the empty view hidden, the old rows are dropped and
        // paging restarts at 1. Otherwise the empty view is hidden and the loading state is shown
        // while the page loads.
        if (ratingDone && emptyLayout.getVisibility() != View.VISIBLE) {
            ratings.clear();
            participantRatings.clear();
            adapter.getItems().clear();
            mainLayout.page = 1;
        } else {
            emptyLayout.setVisibility(View.GONE);

            // Show Loading
            mainLayout.showLoading();
        }

        loadRatings();

        // Cleared after the request starts, so only the refresh that directly follows a rating
        // takes the reset branch.
        ratingDone = false;
    }
}
