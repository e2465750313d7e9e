/*
 * Checks the senggolan walkthrough: the first tap on the senggolan entry of the community home
 * opens PanduanSenggolanActivity, whose pager and dots move together, whose back key does not
 * leave, and whose last page opens HomeSenggolan. A second tap skips the guide. selectedDot finds
 * the current page from which dot image was built from the selected-dot drawable.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The senggolan walkthrough, shown on the first tap of the senggolan tab. */
@RunWith(RobolectricTestRunner.class)
public class PanduanSenggolanActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh backend and a signed-in account, so the guide has never been seen before this
        // test.
        TestSupport.backend();
        TestSupport.signIn("alice");
    }

    /**
     * Compares each dot's drawable with the resource it was created from; -1 means no dot is
     * selected.
     */
    private static int selectedDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.sb_selected_dot_ps) {
                return i;
            }
        }
        return -1;
    }

    /** Its pages and dots follow each other, back does not leave, and the last page opens the senggolan home. */
    @Test
    public void firstTapShowsTheGuideWhoseLastPageOpensSenggolan() {
        HomeKomunitas home = Robolectric.buildActivity(HomeKomunitas.class, new Intent()).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.shows(home.findViewById(R.id.relSenggolan), home.getString(R.string.senggolan)));
        // The first tap, with the guide not yet seen, starts the guide instead of the senggolan
        // home.
        home.findViewById(R.id.relSenggolan).performClick();
        PanduanSenggolanActivity guide = Robolectric.buildActivity(PanduanSenggolanActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        LinearLayout dots = guide.findViewById(R.id.viewPagerCountDots);
        // One dot per page, so the guide has four pages and the last one is index 3.
        assertEquals(4, dots.getChildCount());
        assertEquals(0, selectedDot(dots));

        // no smooth scroll: nothing draws the window here, so one would never move the page in
        pager.setCurrentItem(3, false);
        // The selected dot moves with the page, here to the fourth.
        TestSupport.untilDrawn(() -> selectedDot(dots) == 3);
        guide.onBackPressed();
        // Back is consumed: the guide stays open.
        assertFalse(guide.isFinishing());
        View last = null;
        // The pager keeps several pages as children; only the last page shows its button, so the
        // visible one is the one tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button_lihat_senggolan);
            if (button.getVisibility() == View.VISIBLE) {
                last = button;
            }
        }
        assertTrue(TestSupport.shows(pager, "Go on stage"));
        last.performClick();
        // Tapping it finishes the guide and starts the senggolan home.
        assertTrue(guide.isFinishing());
        Intent senggolan = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSenggolan.class.getName(), senggolan.getComponent().getClassName());

        // the guide is shown once: the next tap goes straight to the senggolan home
        TestSupport.untilDrawn(() -> home.findViewById(R.id.relSenggolan).isEnabled());
        home.findViewById(R.id.relSenggolan).performClick();
        // The second tap opens the senggolan home directly.
        assertEquals(HomeSenggolan.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
