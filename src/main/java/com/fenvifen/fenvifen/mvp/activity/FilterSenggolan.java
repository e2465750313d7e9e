/*
 * Shows a two-column grid of filter choices and hands the chosen sort and categories back to the
 * screen named by the "is_from" extra. For the akbar source the list starts with a sort header
 * offering two options; every source then gets a categories header, an all-categories entry kept
 * in adapter.categoryDetail, and the category details. Categories come from a cached JSON
 * preference when one exists. Otherwise they come from repository.loadCategories(), whose result
 * reaches getCategorySenggolan through EventBus. Tapping the apply menu item makes
 * onOptionsItemSelected join the checked ids and labels and deliver them to the HomeSenggolan
 * fragments, to JelajahSenggolanActivity.instance, or back as an activity result.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.HeaderFilterSenggolanCategories;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.network.SenggolanRepository;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanSort;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanTab;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterSenggolan extends BaseActivity {
    /**
     * Filled from the "is_from" extra, it decides whether the sort header is built and where the
     * selection is delivered; it is compared with equals, so the extra has to be present.
     */
    private String source = "";
    /**
     * Static handle set in onCreate and not cleared in the shown code.
     */
    public static FilterSenggolan instance;
    private MainLayout mainLayout;
    public FilterSenggolanAdapter adapter;
    /**
     * results holds, in order, the optional sort header entry, the categories header entry and
     * then the category details; onOptionsItemSelected scans it for checked details.
     */
    PojoCategorySenggolan categoryList ;

    /**
     * Assigned in onCreateOptionsMenu and made visible only after categories are populated.
     */
    MenuItem applyMenuItem;

    @Override
    protected final void onConnectivityChanged(boolean b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setState(StateConstants.SECOND);
        instance = this;
        setContentView(R.layout.filter_senggolan);

        //raw from past activity
        source = getIntent().getStringExtra("is_from");

        //custom pojo
        categoryList = new PojoCategorySenggolan();
        // Starts empty so that the sort header and populateCategories can append to it.
        categoryList.results = new ArrayList<>();

        adapter = new FilterSenggolanAdapter(this);
        SenggolanRepository repository = new SenggolanRepository(this);

        // Registered before loadCategories runs so the category event can be received; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        if (toolbarTop != null) {
            toolbarTop.setTitle(getString(R.string.filter_senggolan));
            toolbarTop.setNavigationIcon(R.drawable.close_new);
            setSupportActionBar(toolbarTop);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbarTop.setNavigationOnClickListener(v -> FilterSenggolan.this.finish());
        }

        mainLayout = (MainLayout) findViewById(R.id.main_layout_view_filter);
        mainLayout.swipeRefresh.setEnabled(false);
        mainLayout.showLoading();
        // Uses the same repository call as the initial load, so a retry from the status view
        // requests the categories again.
        mainLayout.setCallback(repository::loadCategories);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        mainLayout.recyclerView.setLayoutManager(layoutManager);
        mainLayout.recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Both header kinds fill the two columns of a row, while each category detail
                // takes one column, so details sit two per row.
                return adapter.getItemViewType(position) == adapter.headerViewType || adapter.getItemViewType(position) == adapter.categoriesViewType ? 2 : 1;
            }
        });

        /* ini buat populate st yg di atas (sort by) */
        if (source.equals(SenggolanTab.akbar.name())){
            // This placeholder becomes the first entry, ahead of the categories header that
            // populateCategories appends.
            categoryList.results.add(new HeaderFilterSenggolan());

            //custom pojo
            List<HeaderFilterSenggolan> headerFilterList = new ArrayList<>();
            // Builds exactly two options: the popular one checked and the latest one unchecked, so
            // popular is the default sort.
            for (int i=0; i<2;i++) {
                HeaderFilterSenggolan headerFilterSenggolan = new HeaderFilterSenggolan();
                if (i==0) {
                    headerFilterSenggolan.isChecked = true;
                    headerFilterSenggolan.nameLabel = getString(R.string.popular);
                }else {
                    headerFilterSenggolan.isChecked = false;
                    headerFilterSenggolan.nameLabel = getString(R.string.terbaru);
                }
                headerFilterList.add(headerFilterSenggolan);
            }

            adapter.setHeaders(headerFilterList);
        }

        // A cached copy populates the grid at once; getCategorySenggolan then skips the network
        // result while the cache is non-empty, so entries are not added twice.
        if(!AppUtils.getPrefString(FilterSenggolan.this, AppConstants.filterSenggolanDataKey,"").isEmpty()){
            populateCategories(new Gson().fromJson(AppUtils.getPrefString(FilterSenggolan.this, AppConstants.filterSenggolanDataKey,""), PojoCategorySenggolan.class));
        }

        /* ini buat populate st yg di bawah */
        repository.loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_filter_komunitas, menu);
        // Kept so populateCategories can reveal the item once content is shown.
        applyMenuItem = menu.findItem(R.id.apply_filter_komunitas);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //kirim balik ke page terakhir. tab mana?
        if (item.getItemId() == R.id.apply_filter_komunitas) {
            // The akbar source sets both a sort key and a category filter on senggolanFragment,
            // then reloads it.
            if (source.equals(SenggolanTab.akbar.name())) {
                // Labels come from string resources, so each sort is matched case-insensitively
                // against two spellings; if more than one header were checked, the last one
                // checked would win.
                for (int i = 0; i < adapter.headers.size(); i++) {
                    if (adapter.headers.get(i).isChecked) {
                        if (adapter.headers.get(i).nameLabel.equalsIgnoreCase("Popular") || adapter.headers.get(i).nameLabel.equalsIgnoreCase("Populer")) {
                            HomeSenggolan.getInstance().senggolanFragment.sortKey = SenggolanSort.popular.name();
                            HomeSenggolan.getInstance().senggolanFragment.filterCategory = getString(R.string.popular);
                        } else if (adapter.headers.get(i).nameLabel.equalsIgnoreCase("Latest") || adapter.headers.get(i).nameLabel.equalsIgnoreCase("Terbaru")) {
                            HomeSenggolan.getInstance().senggolanFragment.sortKey = SenggolanSort.time.name();
                            HomeSenggolan.getInstance().senggolanFragment.filterCategory = getString(R.string.terbaru);
                        }
                    }
                }

                //categories
                if (!adapter.categoryDetail.isChecked) { //kalau yg checked selain all_cat
                    // Ids are joined with "," and labels with ", ": checked ids 3 and 7 labelled A
                    // and B give "3,7," and "A, B, ", which the trims below cut to "3,7" and "A,
                    // B".
                    String categoryId = "";
                    String categoryLabel = "";
                    for (int i = 0; i < categoryList.results.size(); i++) {
                        if (categoryList.results.get(i).isChecked) {
                            categoryId += categoryList.results.get(i).id+",";
                            categoryLabel += categoryList.results.get(i).label+", ";
                        }
                    }

                    // When all-categories is unchecked but no detail is checked either, the filter
                    // falls back to an empty id and the all-categories label, as if all had been
                    // chosen.
                    if (categoryId.length()>0) {
                        HomeSenggolan.getInstance().senggolanFragment.lastId = categoryId.substring(0, categoryId.length() - 1);
                        HomeSenggolan.getInstance().senggolanFragment.filterQuery = categoryLabel.substring(0, categoryLabel.length() - 2);
                    }else{
                        HomeSenggolan.getInstance().senggolanFragment.lastId = "";
                        HomeSenggolan.getInstance().senggolanFragment.filterQuery = getString(R.string.all_category);
                    }
                }else {
                    // With all-categories checked, an empty lastId means no category restriction.
                    HomeSenggolan.getInstance().senggolanFragment.lastId = "";
                    HomeSenggolan.getInstance().senggolanFragment.filterQuery = getString(R.string.all_category);
                }

                new StringBuilder("Sort by ").append(source);
                new StringBuilder("=> ").append(HomeSenggolan.getInstance().senggolanFragment.sortKey); AppUtils.noopAlt();
                new StringBuilder("=> ").append(HomeSenggolan.getInstance().senggolanFragment.lastId); AppUtils.noopAlt();

                // Refresh only after sortKey and the category fields are set, so the reload uses
                // the new filter.
                HomeSenggolan.getInstance().senggolanFragment.reloadFromStart();

            } else if (source.equals(SenggolanTab.komunitas.name())) {
                //categories
                if (!adapter.categoryDetail.isChecked) { //kalau yg checked selain all_cat
                    // The same join as the akbar branch, but the result goes to
                    // jelajahFragment.searchText and categoryName and no sort is set.
                    String categoryId = "";
                    String categoryLabel = "";
                    for (int i = 0; i < categoryList.results.size(); i++) {
                        if (categoryList.results.get(i).isChecked) {
                            categoryId += categoryList.results.get(i).id+",";
                            categoryLabel += categoryList.results.get(i).label+", ";
                        }
                    }

                    if (categoryId.length()>0) {
                        HomeSenggolan.getInstance().jelajahFragment.searchText = categoryId.substring(0, categoryId.length() - 1);
                        HomeSenggolan.getInstance().jelajahFragment.categoryName = categoryLabel.substring(0, categoryLabel.length() - 2);
                    }else {
                        HomeSenggolan.getInstance().jelajahFragment.searchText = "";
                        HomeSenggolan.getInstance().jelajahFragment.categoryName = getString(R.string.all_category);
                    }
                }else {
                    HomeSenggolan.getInstance().jelajahFragment.searchText = "";
                    HomeSenggolan.getInstance().jelajahFragment.categoryName = getString(R.string.all_category);
                }

                new StringBuilder("Kategori senggolan ").append(source);
                new StringBuilder("=> ").append(HomeSenggolan.getInstance().jelajahFragment.searchText); AppUtils.noopAlt();

                // Runs after both fields are assigned so the filter uses the new values.
                HomeSenggolan.getInstance().jelajahFragment.applyFilter();
            } else if (source.equals( ActivitySenggolanKomunitas.class.getSimpleName() )){
                // These start empty; when all-categories is checked they stay empty, so the
                // returned name is "" here rather than the all-categories label used by the other
                // branches.
                String category_ids = "";
                String category_names = "";
                //categories
                if (!adapter.categoryDetail.isChecked) { //kalau yg checked selain all_cat
                    String categoryId = "";
                    String categoryLabel = "";
                    for (int i = 0; i < categoryList.results.size(); i++) {
                        if (categoryList.results.get(i).isChecked) {
                            categoryId += categoryList.results.get(i).id+",";
                            categoryLabel += categoryList.results.get(i).label+", ";
                        }
                    }

                    if (categoryId.length()>0) {
                        category_ids = categoryId.substring(0, categoryId.length() - 1);
                        category_names = categoryLabel.substring(0, categoryLabel.length() - 2);
                    }else {
                        category_ids = "";
                        category_names = getString(R.string.all_category);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("category_id", category_ids);
                intent.putExtra("category_name", category_names);
                // The caller receives result code 2, with the joined ids under "category_id" and
                // the labels under "category_name".
                setResult(2, intent);
                finish();
            } else if (source.equals(JelajahSenggolanActivity.class.getSimpleName())){
                //categories
                if (!adapter.categoryDetail.isChecked) { //kalau yg checked selain all_cat
                    String categoryId = "";
                    String categoryLabel = "";
                    for (int i = 0; i < categoryList.results.size(); i++) {
                        if (categoryList.results.get(i).isChecked) {
                            categoryId += categoryList.results.get(i).id+",";
                            categoryLabel += categoryList.results.get(i).label+", ";
                        }
                    }

                    if (categoryId.length()>0) {
                        // Calls straight into the static JelajahSenggolanActivity.instance, so
                        // that activity must still be set when the filter is applied.
                        JelajahSenggolanActivity.instance.applyFilter(categoryId.substring(0, categoryId.length() - 1),categoryLabel.substring(0, categoryLabel.length() - 2));
                    }else {
                        JelajahSenggolanActivity.instance.applyFilter("", getString(R.string.all_category));
                    }
                }else {
                    JelajahSenggolanActivity.instance.applyFilter("", getString(R.string.all_category));
                }
            } else if(source.equals("MISAL KALO MAU TAMBAH DISINI, dari mana")) {

            }

            //udah selsai apply, don't forget to back to senggolan
            finish();
        }
        // Reports every item as handled, including ones other than the apply item.
        return true;
    }

    /**
     * Receives every PojoForEventBus posted on the default bus, so only events carrying
     * pojoCategorySenggolan are handled; status 200 fills the grid, 204 shows the empty state, and
     * any other status shows the no-internet state.
     */
    @Subscribe
    public void getCategorySenggolan(PojoForEventBus eventResult){
        if (eventResult!=null && eventResult.pojoCategorySenggolan!=null)
            if (eventResult.pojoCategorySenggolan.status == 200) {
                if (AppUtils.getPrefString(FilterSenggolan.this, AppConstants.filterSenggolanDataKey,"").isEmpty())//karna di atas ud populate, make sure ini jg, di bottom ny kosong
                    populateCategories(eventResult.pojoCategorySenggolan);
            }else if (eventResult.pojoCategorySenggolan.status == 204){
                mainLayout.showStatus(MainLayout.EMPTY);
            }else{
                mainLayout.showStatus(MainLayout.NO_INTERNET);
            }
    }

    /**
     * Appends the categories header, sets adapter.categoryDetail to a fresh all-categories entry
     * with id 0, then appends the fetched details. When AppConstants.pendingIds has entries,
     * all-categories starts unchecked and each fetched detail whose id matches one of them is
     * pre-checked; otherwise all-categories starts checked. It mutates the isChecked flags of the
     * passed object.
     */
    private void populateCategories(PojoCategorySenggolan pojoCategorySenggolan){
        //section sort dan categories
        categoryList.results.add(new HeaderFilterSenggolanCategories());

        if (AppConstants.pendingIds.size()>0) {
            //add all category
            PojoCategorySenggolanDetail allCategory = new PojoCategorySenggolanDetail();
            allCategory.label = getString(R.string.all_category);
            allCategory.id = 0;
            allCategory.isChecked = false;
            adapter.categoryDetail = allCategory;

            for (int i = 0; i < AppConstants.pendingIds.size(); i++) {
                for (int j = 0; j < pojoCategorySenggolan.results.size(); j++) {
                    // Nested scan costs pendingIds times results comparisons; an id listed twice
                    // just sets the same flag again.
                    if (AppConstants.pendingIds.get(i).equals(pojoCategorySenggolan.results.get(j).id)) {
                        pojoCategorySenggolan.results.get(j).isChecked = true;
                    }
                }
            }
        }else {
            //add all category
            PojoCategorySenggolanDetail allCategory = new PojoCategorySenggolanDetail();
            allCategory.label = getString(R.string.all_category);
            allCategory.id = 0;
            allCategory.isChecked = true;
            adapter.categoryDetail = allCategory;
        }

        //add result as list item
        categoryList.results.addAll(pojoCategorySenggolan.results);
        //submit
        adapter.notifyDataSetChanged();

        //presentation case (munculin state ke-2)
        mainLayout.showContent();

        //kasi jeda buat apply, soalnya kejauhan
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Depends on onCreateOptionsMenu having assigned applyMenuItem before this delayed
                // call runs.
                applyMenuItem.setVisible(true);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        //drop event
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
