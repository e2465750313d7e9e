/*
 * Bottom tab bar with four tabs that highlights the tapped tab and starts or finishes activities
 * to move between sections. Construction inflates the layout, publishes the instance statically,
 * then builds four parallel lists (icons, labels, active and inactive drawable ids) in one tab
 * order, which highlightTab walks by index. Clicks branch on the view id. Most branches compare
 * the context's simple class name to tell which screen hosts the bar and cast the context to
 * Activity, so the bar must sit in an Activity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKelolahSenggolan;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.PanduanSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;

import java.util.ArrayList;
import java.util.List;

public class FenvifenBottomTabMenuOnList extends LinearLayout implements View.OnClickListener {
    private View footerView;
    private RelativeLayout senggolanTab, linimasaTab, panggungTab, komunitasTab;

    private ImageView komunitasIcon, senggolanIcon, linimasaIcon, panggungIcon;
    private TextView komunitasLabel, senggolanLabel, linimasaLabel, panggungLabel;

    /**
     * icons, labels, inactiveIconIds and activeIconIds are parallel: index 0 komunitas, 1
     * senggolan, 2 linimasa, 3 panggung; a new tab must be appended to all four at the same
     * position.
     */
    private List<ImageView> icons;
    private List<Integer> inactiveIconIds;
    private List<Integer> activeIconIds;
    private List<TextView> labels;

    public FenvifenBottomTabMenuOnList(Context context) {
        super(context);
        // init must run before initViews, because initViews looks up children that exist only
        // after the layout is inflated.
        init(context);
        initViews();
    }

    public FenvifenBottomTabMenuOnList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initViews();
    }

    public FenvifenBottomTabMenuOnList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initViews();
    }

    /**
     * Builds the parallel lists and wires the four tabs to onClick; no tab is highlighted here, so
     * the icons keep their layout state until the first highlightTab call.
     */
    private void initViews() {
        icons = new ArrayList<ImageView>();
        labels = new ArrayList<TextView>();
        activeIconIds = new ArrayList<Integer>();
        inactiveIconIds = new ArrayList<Integer>();

        komunitasIcon = (ImageView) findViewById(R.id.imageViewKomunitas);
        komunitasLabel = (TextView) findViewById(R.id.textViewKomunitas);
        icons.add(komunitasIcon);
        labels.add(komunitasLabel);

        senggolanIcon = (ImageView) findViewById(R.id.imageViewSenggolan);
        senggolanLabel = (TextView) findViewById(R.id.textViewSenggolan);
        icons.add(senggolanIcon);
        labels.add(senggolanLabel);

        linimasaIcon = (ImageView) findViewById(R.id.imageViewLinimasa);
        linimasaLabel = (TextView) findViewById(R.id.textViewLinimasa);
        icons.add(linimasaIcon);
        labels.add(linimasaLabel);

        panggungIcon = (ImageView) findViewById(R.id.imageViewPanggung);
        panggungLabel = (TextView) findViewById(R.id.textViewPanggung);
        icons.add(panggungIcon);
        labels.add(panggungLabel);

        komunitasTab = (RelativeLayout) findViewById(R.id.relKomunitas);
        komunitasTab.setOnClickListener(this);

        senggolanTab = (RelativeLayout) findViewById(R.id.relSenggolan);
        senggolanTab.setOnClickListener(this);

        linimasaTab = (RelativeLayout) findViewById(R.id.relLinimasa);
        linimasaTab.setOnClickListener(this);

        panggungTab = (RelativeLayout) findViewById(R.id.relPanggung);
        panggungTab.setOnClickListener(this);

        inactiveIconIds.add(R.drawable.v4_komunitas);
        inactiveIconIds.add(R.drawable.v4_senggolan);
        inactiveIconIds.add(R.drawable.v4_linimasa);
        inactiveIconIds.add(R.drawable.iconpanggung);

        activeIconIds.add(R.drawable.v4_komunitas_active);
        activeIconIds.add(R.drawable.v4_senggolan_active);
        activeIconIds.add(R.drawable.v4_linimasa_active);
        activeIconIds.add(R.drawable.iconpanggung_active);
    }

    /**
     * Kept from the constructor argument and used by the click branches to compare the host class
     * and to cast to Activity.
     */
    private Context context;

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_bottom_tab_menu, this);

        footerView = findViewById(R.id.footerView);

        // Static handle to the most recently built bar; each new bar replaces it.
        instance = this;
    }

    /**
     * Starts HomeSenggolan with request code 3 unless the host is already HomeSenggolan or
     * HomeKelolahSenggolan, in which case the tap does nothing.
     */
    public final void openSenggolan()
    {
        // Simple names are compared rather than classes, so any class with the same simple name
        // also counts as a match.
        if (!context.getClass().getSimpleName().equals(HomeSenggolan.class.getSimpleName()) &&
                !context.getClass().getSimpleName().equals(HomeKelolahSenggolan.class.getSimpleName()))
        {
            Intent senggolanIntent = new Intent(context, HomeSenggolan.class);
            senggolanIntent.putExtra("Senggolan", true);

            ((Activity) context).startActivityForResult(senggolanIntent, 3);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.relSenggolan:
                AppUtils.noop();
                // The tab is highlighted before any navigation, even when openSenggolan then does
                // nothing.
                highlightTab(R.id.textViewSenggolan);


                // With no HomeKomunitas instance, or when checkSenggolanFirstClick returns true,
                // the section opens; otherwise the click is marked and PanduanSenggolanActivity
                // starts with extra sbtm = true.
                try {
                    if (HomeKomunitas.getInstance() == null)
                    {
                        openSenggolan();
                    }
                    else if (HomeKomunitas.getInstance().checkSenggolanFirstClick())
                    {
                        openSenggolan();
                    }
                    else
                    {
                        HomeKomunitas.getInstance().markSenggolanClicked();

                        Intent panduanSenggolanActivity = new Intent(context, PanduanSenggolanActivity.class);
                        panduanSenggolanActivity.putExtra("sbtm", true);
                        context.startActivity(panduanSenggolanActivity);
                    }
                }
                catch (NullPointerException npe)
                {
                    // A NullPointerException anywhere in the branch, including from the
                    // HomeKomunitas calls, falls back to opening HomeSenggolan.
                    openSenggolan();
                }

                break;
            case R.id.relLinimasa:
                AppUtils.noop();

                highlightTab(R.id.textViewLinimasa);

                // Unlike the other tabs, this one always starts HomeTimelineActivity with request
                // code 1, even when the host is already that screen.
                Intent homeTimelineActivity = new Intent(context, HomeTimelineActivity.class);
                homeTimelineActivity.putExtra("Linimasa", true);
                ((Activity) context).startActivityForResult(homeTimelineActivity, 1);

                break;
            case R.id.relPanggung:
                new StringBuilder().append("relPanggung ").append(context.getClass().getSimpleName());
                AppUtils.noop();

                // On any other screen the tab starts PanggungUtamaActivity; on that screen it
                // instead scrolls the list to the top if the static instance and its mainLayout
                // exist, and leaves the highlight as it is.
                if (!context.getClass().getSimpleName().equals(PanggungUtamaActivity.class.getSimpleName()))
                {
                    highlightTab(R.id.textViewPanggung);

                    Intent panggungActivity = new Intent(context, PanggungUtamaActivity.class);
                    panggungActivity.putExtra("Panggung", true);
                    context.startActivity(panggungActivity);
                }
                else
                {
                    if (PanggungUtamaActivity.instance != null && PanggungUtamaActivity.instance.mainLayout != null) {
                        PanggungUtamaActivity.instance.mainLayout.recyclerView.scrollToPosition(0);
                    }
                }
                break;

            case R.id.relKomunitas:
                new StringBuilder().append("relKomunitas ").append(getClass().getSimpleName());
                AppUtils.noopAlt();
                highlightTab(R.id.textViewKomunitas);

                // Each section activity that still has a static instance is sent a back press,
                // then the host is finished unless it is HomeKomunitas.
                if(HomeSenggolan.getInstance() != null) HomeSenggolan.getInstance().onBackPressed();
                if(HomeKelolahSenggolan.getInstance() != null) HomeKelolahSenggolan.getInstance().onBackPressed();
                if(HomeTimelineActivity.getInstance() != null) HomeTimelineActivity.getInstance().onBackPressed();
                if(PanggungUtamaActivity.instance != null) PanggungUtamaActivity.instance.onBackPressed();

                if(context != null && !context.getClass().getSimpleName().equals(HomeKomunitas.class.getSimpleName()))
                {
                    ((Activity) context).finish();
                }
                break;
        }
    }

    /**
     * Walks labels with a running index into icons and both id lists: the label with the matching
     * id gets the green color and active drawable, every other one gets gray and inactive. An id
     * matching no label makes all four inactive.
     */
    private void highlightTab(int textViewId)
    {
        int index = 0;
        for (TextView label : labels)
        {
            if (label.getId() == textViewId)
            {
                label.setTextColor(getResources().getColor(R.color.context_green));
                icons.get(index).setImageResource(activeIconIds.get(index));
            }
            else
            {
                label.setTextColor(getResources().getColor(R.color.text_japri_abu));
                icons.get(index).setImageResource(inactiveIconIds.get(index));
            }
            index++;
        }
    }

    public static FenvifenBottomTabMenuOnList instance;

    /**
     * Returns the footerView child found in init, or null if the layout has no view with that id.
     */
    public final View getFooterView() {
        return footerView;
    }
}
