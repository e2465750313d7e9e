/*
 * Builds a four-tab bottom bar (Komunitas, Senggolan, Linimasa, Panggung) and turns each tab tap
 * into navigation between the app's home screens. The constructors inflate the layout and fill
 * four parallel lists (icons, labels, active drawables, inactive drawables) in the same tab order.
 * `updateSelection` depends on that order to highlight one tab. `onClick` either starts the tab's
 * activity or reuses a live instance reached through that activity's static accessor. The static
 * `instance` points at the menu built most recently.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class FenvifenBottomTabMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Overwritten in `initView` by every construction, so it refers to the menu created last, not
     * to one per screen.
     */
    public static FenvifenBottomTabMenu instance;
    private RelativeLayout tabKomunitas;
    private RelativeLayout tabSenggolan;
    private RelativeLayout tabLinimasa;
    private RelativeLayout tabPanggung;
    private ImageView iconKomunitas;
    private ImageView iconSenggolan;
    private ImageView iconLinimasa;
    private ImageView iconPanggung;
    private TextView labelKomunitas;
    private TextView labelSenggolan;
    private TextView labelLinimasa;
    private TextView labelPanggung;

    /**
     * The host passed to the constructor; the navigation code casts it to `Activity`, so the menu
     * must be placed in an activity.
     */
    private Context context;
    /**
     * Index 0 to 3 of this list and the three below always means Komunitas, Senggolan, Linimasa,
     * Panggung; adding a tab means adding to all four lists in the same position.
     */
    private List<ImageView> icons;
    private List<TextView> labels;
    private List<Integer> activeIcons;
    private List<Integer> inactiveIcons;

    public FenvifenBottomTabMenu(Context context) {
        super(context);
        initView(context);
    }

    public FenvifenBottomTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FenvifenBottomTabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so the menu is wired the same way whether it is built in
     * code or inflated from XML.
     */
    private void initView(Context context) {
        instance = this;
        this.context = context;

        // Passing `this` as the parent attaches the inflated children here, which is why the
        // `findViewById` calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_tab_menu, this);
        findViewById(R.id.footerView);
        icons = new ArrayList<>();
        labels = new ArrayList<>();
        activeIcons = new ArrayList<>();
        inactiveIcons = new ArrayList<>();

        iconKomunitas = findViewById(R.id.imageViewKomunitas);
        labelKomunitas = findViewById(R.id.textViewKomunitas);
        icons.add(iconKomunitas);
        labels.add(labelKomunitas);

        iconSenggolan = findViewById(R.id.imageViewSenggolan);
        labelSenggolan = findViewById(R.id.textViewSenggolan);
        icons.add(iconSenggolan);
        labels.add(labelSenggolan);

        iconLinimasa = findViewById(R.id.imageViewLinimasa);
        labelLinimasa = findViewById(R.id.textViewLinimasa);
        icons.add(iconLinimasa);
        labels.add(labelLinimasa);

        iconPanggung = findViewById(R.id.imageViewPanggung);
        labelPanggung = findViewById(R.id.textViewPanggung);
        icons.add(iconPanggung);
        labels.add(labelPanggung);

        // Clicks are registered on the tab containers, so `onClick` switches on these `rel*` ids,
        // not on the icon or label ids.
        tabKomunitas = findViewById(R.id.relKomunitas);
        tabKomunitas.setOnClickListener(this);
        tabSenggolan = findViewById(R.id.relSenggolan);
        tabSenggolan.setOnClickListener(this);
        tabLinimasa = findViewById(R.id.relLinimasa);
        tabLinimasa.setOnClickListener(this);
        tabPanggung = findViewById(R.id.relPanggung);
        tabPanggung.setOnClickListener(this);

        // Added in the same order as `icons`, so `inactiveIcons.get(i)` belongs to `icons.get(i)`.
        inactiveIcons.add(R.drawable.v4_komunitas);
        inactiveIcons.add(R.drawable.v4_senggolan);
        inactiveIcons.add(R.drawable.v4_linimasa);
        inactiveIcons.add(R.drawable.iconpanggung);

        activeIcons.add(R.drawable.v4_komunitas_active);
        activeIcons.add(R.drawable.v4_senggolan_active);
        activeIcons.add(R.drawable.v4_linimasa_active);
        activeIcons.add(R.drawable.iconpanggung_active);
    }

    /**
     * The host's simple class name is compared, so nothing is started when the user is already on
     * HomeSenggolan or HomeKelolahSenggolan. From any other activity, HomeSenggolan is started for
     * result with request code 3.
     */
    public final void openSenggolan() {
        if (!context.getClass().getSimpleName().equals(HomeSenggolan.class.getSimpleName()) && !context.getClass().getSimpleName().equals(HomeKelolahSenggolan.class.getSimpleName())) {
            Intent homeSenggolan = new Intent(context, HomeSenggolan.class);
            homeSenggolan.putExtra("Senggolan", true);
            homeSenggolan.putExtra("sbtm", true);
            ((Activity) context).startActivityForResult(homeSenggolan, 3);
        }
    }

    @Override
    public void onClick(View view) {
        // The menu is disabled while one click is handled, and enabled again after the switch.
        setEnabled(false);
        new StringBuilder("context ").append(context.getClass().getSimpleName());
        AppUtils.noopAlt();

        switch (view.getId()) {
            case R.id.relKomunitas:
                // When a HomeKomunitas instance is live, it reloads its statistics instead of
                // being started again. Otherwise a new one is started with CLEAR_TOP and
                // CLEAR_TASK. After that, any live Senggolan, timeline or Panggung screens are
                // finished.
                if (context != null) {
                    if (HomeKomunitas.getInstance() != null) {
                        HomeKomunitas.getInstance().reloadStatistics();
                    } else {
                        Intent homeKomunitas = new Intent(context, HomeKomunitas.class);
                        homeKomunitas.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(homeKomunitas);
                    }
                    if (HomeSenggolan.getInstance() != null) {
                        HomeSenggolan.getInstance().finish();
                    }
                    if (HomeKelolahSenggolan.getInstance() != null) {
                        HomeKelolahSenggolan.getInstance().finish();
                    }
                    if (HomeTimelineActivity.getInstance() != null) {
                        HomeTimelineActivity.getInstance().finish();
                    }
                    if (PanggungUtamaActivity.instance != null) {
                        PanggungUtamaActivity.instance.finish();
                    }
                    // If the host is not HomeKomunitas itself, it is closed with no exit
                    // animation; for example, tapping Komunitas from PanggungUtamaActivity
                    // finishes PanggungUtamaActivity.
                    if (!context.getClass().getSimpleName().equals(HomeKomunitas.class.getSimpleName())) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
                break;
            case R.id.relSenggolan:
                // With a live HomeKomunitas, `checkSenggolanFirstClick` decides the path. True
                // opens Senggolan directly. False marks the click and shows
                // PanduanSenggolanActivity instead. Without HomeKomunitas, Senggolan opens
                // directly.
                try {
                    if (HomeKomunitas.getInstance() != null) {
                        if (HomeKomunitas.getInstance().checkSenggolanFirstClick()) {
                            openSenggolan();
                        } else {
                            HomeKomunitas.getInstance().markSenggolanClicked();
                            Intent intent = new Intent(context, PanduanSenggolanActivity.class);
                            intent.putExtra("sbtm", true);
                            context.startActivity(intent);
                        }
                    } else {
                        openSenggolan();
                    }
                } catch (NullPointerException ex) {
                    ThrowableExtension.printStackTrace(ex);
                    openSenggolan();
                }
                break;
            case R.id.relLinimasa:
                try {
                    // Any live timeline screen is finished before a new one is started, so each
                    // Linimasa tap yields a fresh HomeTimelineActivity; exceptions are printed and
                    // swallowed.
                    if (HomeTimelineActivity.getInstance() != null) {
                        HomeTimelineActivity.getInstance().finish();
                    }
                    Intent linimasa = new Intent(context, HomeTimelineActivity.class);
                    linimasa.putExtra("Linimasa", true);
                    context.startActivity(linimasa);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                break;
            case R.id.relPanggung:
                // Tapping Panggung while already on PanggungUtamaActivity scrolls its list back to
                // the origin instead of starting another copy.
                if (context.getClass().getSimpleName().equals(PanggungUtamaActivity.class.getSimpleName())) {
                    if (PanggungUtamaActivity.instance != null && PanggungUtamaActivity.instance.mainLayout != null) {
                        PanggungUtamaActivity.instance.mainLayout.recyclerView.scrollTo(0, 0);
                    }
                } else {
                    Intent panggung = new Intent(context, PanggungUtamaActivity.class);
                    panggung.putExtra("Panggung", true);
                    context.startActivity(panggung);
                }
                break;
            default:
                break;
        }
        setEnabled(true);
    }

    /**
     * `viewId` is compared with the label TextView ids, not the tab container ids. The matching
     * index gets the green text and active drawable, and every other index is reset. An id that
     * matches no label leaves all four tabs inactive.
     */
    public final void updateSelection(int viewId) {
        int i;
        for (i = 0; i < labels.size(); i++) {
            TextView tv = labels.get(i);
            if (tv.getId() == viewId) {
                tv.setTextColor(ContextCompat.getColorStateList(context, R.color.context_green));
                icons.get(i).setImageResource(activeIcons.get(i));
            } else {
                tv.setTextColor(ContextCompat.getColorStateList(context, R.color.text_japri_abu));
                icons.get(i).setImageResource(inactiveIcons.get(i));
            }
        }
    }

    /**
     * Rereads the four texts from string resources through the host context, so calling it after a
     * locale change refreshes the labels.
     */
    public final void setLabels() {
        labelKomunitas.setText(context.getString(R.string.group));
        labelSenggolan.setText(context.getString(R.string.senggolan));
        labelLinimasa.setText(context.getString(R.string.home));
        labelPanggung.setText(context.getString(R.string.panggung));
    }
}
