/*
 * Lets the user pick a city from the open-city list and returns its name. updateOpenCity asks
 * OpenCityApi, passing the stored version. OpenCityUICallback then either saves fresh data through
 * saveUpdate or falls back to the database copy through updateFromDB. Both paths end on a
 * background thread in loadCityList, which flattens the in-memory data into section and city rows
 * through getData and posts showCityList to the UI thread. showCityList wires one adapter into
 * both the list and the PinnedSectionBar. A city tap reaches finishCitySelected, which returns the
 * name with RESULT_OK under Intents.EXTRA_CITY_NAME. The loading layout's retry reruns
 * updateOpenCity.
 */
package com.quavozo.brokers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.OpenCityApi;
import com.quavozo.brokers.extdata.OpenCityData;
import com.quavozo.brokers.extdata.OpenCityDatabase;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.lang.WeakObject;
import support.vx.thread.ThreadPoolFactory;
import support.vx.util.EmptyUtil;
import support.vx.widget.ArrayAdapterSupport;
import support.vx.widget.pinned.PinnedSectionBar;
import support.vx.widget.pinned.PinnedSectionListView;

public class CitySelectorActivity extends SupportActivity {

    /**
     * Passed to OpenCityApi as the file name together with the stored version.
     */
    private static final String FILE_NAME = "openCity.json";

    private SupportBar mSupportBar;
    private LoadingLayout mLoadingLayout;
    private ListView mList;
    private PinnedSectionBar mSectionBar;

    /**
     * When true, confirmBackPressed refuses back with a toast; the field starts false.
     */
    private boolean mMustSelected;//是否必须要选择一个城市

    private MainData mData = (MainData) MainData.getInstance();


    /**
     * Rebuilt on every loadCityList call, and null when getData finds nothing to show.
     */
    private CitySelectorAdapter mAdapter;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);

        setContentView(R.layout.city_selector_activity);

        mSupportBar = new SupportBar(this);
        mSupportBar.getTitle().setText("选择城市");
        mLoadingLayout = (LoadingLayout) findViewByID(R.id.loading_layout);

        mLoadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void retry() {
                updateOpenCity();
            }
        });

        mList = (ListView) findViewByID(R.id.list);
        mSectionBar = (PinnedSectionBar) findViewByID(R.id.sectionBar);

        // The first request starts immediately, and the loading layout shows its loading state
        // until showCityList runs.
        updateOpenCity();
    }

    /**
     * Every caller shown runs this on a background thread: the adapter is built off the UI thread
     * and only showCityList is posted through mHandlerUi.
     */
    private void loadCityList() {
        SectionAndData sectionAndData = getData();
        if (sectionAndData == null) {
            mAdapter = null;
        } else {
            mAdapter = new CitySelectorAdapter(this);
            mAdapter.addAll(sectionAndData.mDataList);
            mAdapter.setSections(sectionAndData.mSections);
        }

        mHandlerUi.post(new Runnable() {
            @Override
            public void run() {
                showCityList();
            }
        });
    }

    /**
     * Success is set even when mAdapter is null, in which case the list and the section bar are
     * simply given no adapter.
     */
    private void showCityList() {
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_success);

        mSectionBar.setAdapter(mAdapter);
        mList.setAdapter(mAdapter);

        mSectionBar.setOnSectionSelectedListener(new PinnedSectionBar.OnSectionSelectedListener() {
            @Override
            public void onSectionSelected(int sectionIndex, String sectionText, Object section, PinnedSectionBar sectionBar) {
                // Maps the tapped section to the row of its header; with headers at rows 0 and 3,
                // section 1 scrolls to row 3.
                int position = mAdapter.getPositionForSection(sectionIndex);
                mList.setSelection(position);
            }

            @Override
            public void onNothingSelected(PinnedSectionBar sectionBar) {

            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Data o = mAdapter.getItem(position);
                // Header rows are ignored; only a city row ends the selection.
                if (o.type == CitySelectorAdapter.TYPE_TEXT) {
                    String cityName = o.text;
                    finishCitySelected(cityName);
                }
            }
        });
    }

    /**
     * Resets the layout to loading, so a retry shows progress again.
     */
    public void updateOpenCity() {
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading);

        OpenCityApi api = new OpenCityApi(this);
        api.setVersion(mData.getOpenCityData().getOpenCityVersion());
        api.setFileName(FILE_NAME);
        api.execute(new OpenCityUICallback(this));
    }

    /**
     * Holds the activity weakly; if it has already been collected, the response is dropped.
     */
    private static class OpenCityUICallback extends ApiRequestSocketUiCallback.UiCallback<OpenCityData.OpenCities> {
        private WeakReference<CitySelectorActivity> ref;

        public OpenCityUICallback(CitySelectorActivity activity) {
            super();
            setFlagShow(4);
            ref = WeakObject.create(activity);
        }

        @Override
        protected void onShowEnd(ApiResponse<OpenCityData.OpenCities> response, Exception e, SocketApiResponse.SARespFrom from) {
            final CitySelectorActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            // A failed request, no response, status -3050 or any other status but 0 falls back to
            // the saved database copy.
            if (e != null || response == null) {
                activity.updateFromDB();
            }else {
                if (response.getStatusCode() == -3050) {
                    activity.updateFromDB();
                } else if (response.getStatusCode() == 0) {
                    // Status 0 with a result saves it; status 0 without one rebuilds the list from
                    // whatever is already in memory.
                    if (response.getEntity() != null && response.getEntity().result != null) {
                        OpenCityData.OpenCities openCities = response.getEntity().result;
                        activity.saveUpdate(openCities);
                    } else {
                        // Kept off the UI thread like the other paths, since loadCityList posts to
                        // the UI thread itself.
                        ThreadPoolFactory.postBackgroundRunnable(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadCityList();
                            }
                        });
                    }
                } else {
                    activity.updateFromDB();
                }
            }
        }
    }

    /**
     * The hot cities and the grouped cities are kept in memory and written to the database. The
     * version is stored immediately on the calling thread.
     */
    private void saveUpdate(OpenCityData.OpenCities openCities) {
        // The lists are captured before the background work so the runnable can rebuild a fresh
        // OpenCities with them.
        final List<OpenCityData.City> hotCities = openCities.hotCity;
        final List<OpenCityData.OpenCity> openCityList = openCities.openCity;
        mData.getOpenCityData().setOpenCityVersion(openCities.v);

        final OpenCityDatabase database = mData.getAppDatabaseData().getOpenCityDatabse();
        ThreadPoolFactory.postBackgroundRunnable(new Runnable() {
                    @Override
                    public void run() {
                        OpenCityData.OpenCities openCities = new OpenCityData.OpenCities();
                        openCities.hotCity = hotCities;
                        openCities.openCity = openCityList;
                        mData.getOpenCityData().setOpenCities(openCities);

                        // Old rows are deleted first so the new hot cities and groups do not sit
                        // beside an older set; loadCityList then reads the in-memory copy set
                        // above, not the database.
                        database.delAllOpenCities();
                        database.saveOpenCities(hotCities);
                        database.saveOpenCityGroups(openCityList);
                        loadCityList();
                    }
                }
        );
    }

    /**
     * The in-memory data is replaced only if the database holds at least one non-empty list;
     * otherwise the earlier data stays, and getData may then return null.
     */
    private void updateFromDB() {
        ThreadPoolFactory.postBackgroundRunnable(new Runnable() {
                    @Override
                    public void run() {
                        OpenCityDatabase database = mData.getAppDatabaseData().getOpenCityDatabse();
                        List<OpenCityData.City> hotCities = database.getOpenCities();
                        List<OpenCityData.OpenCity> openCityList = database.getOpenCityGroups();
                        if (!EmptyUtil.isEmpty(hotCities) || !EmptyUtil.isEmpty(openCityList)) {
                            OpenCityData.OpenCities openCities = new OpenCityData.OpenCities();
                            openCities.hotCity = hotCities;
                            openCities.openCity = openCityList;
                            mData.getOpenCityData().setOpenCities(openCities);
                        }
                        loadCityList();
                    }
                }
        );
    }

    /**
     * Hands the chosen name back to the caller as the RESULT_OK data and closes the screen.
     */
    private void finishCitySelected(String name) {
        Intent data = new Intent();
        data.putExtra(Intents.EXTRA_CITY_NAME, name);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * One list row: a header or a city, with sectionIndex shared by a header and all the cities
     * under it.
     */
    private static class Data {
        private int sectionIndex;
        private String text;
        private int type;

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * A header's text and its row position in the flat list, used for scrolling by section.
     */
    private static class Section {
        int position;
        String text;

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Hot cities come first under a "#" header, then one header per group named by its sz. For
     * example, two hot cities and one group with one city give rows [#, hot1, hot2, group, city],
     * with sections at positions 0 and 3. Groups with no cities are skipped and take no index, so
     * section indexes stay contiguous and match the mSections order. Returns null when there are
     * no rows at all.
     */
    private SectionAndData getData() {
        List<Data> dataList = new ArrayList<>();

        OpenCityData openCityData = mData.getOpenCityData();
        OpenCityData.OpenCities openCities = openCityData.getOpenCities();

        // Starts at -1 so the first header added gets index 0.
        int sectionIndex = -1;

        if (openCities != null) {
            List<OpenCityData.City> hotCities = openCities.hotCity;
            if (!EmptyUtil.isEmpty(hotCities)) {
                sectionIndex++;
                Data sectionData = new Data();
                sectionData.sectionIndex = sectionIndex;
                sectionData.text = "#";
                sectionData.type = CitySelectorAdapter.TYPE_SECTION;
                dataList.add(sectionData);
                for (OpenCityData.City city : hotCities) {
                    Data textData = new Data();
                    textData.sectionIndex = sectionIndex;
                    textData.text = city.name;
                    textData.type = CitySelectorAdapter.TYPE_TEXT;
                    dataList.add(textData);
                }
            }

            List<OpenCityData.OpenCity> openCityList = openCities.openCity;
            if (!EmptyUtil.isEmpty(openCityList)) {
                for (OpenCityData.OpenCity openCity : openCityList) {
                    List<OpenCityData.City> cityData = openCity.city;
                    if (!EmptyUtil.isEmpty(cityData)) {
                        sectionIndex++;
                        Data sectionData = new Data();
                        sectionData.sectionIndex = sectionIndex;
                        sectionData.text = openCity.sz;
                        sectionData.type = CitySelectorAdapter.TYPE_SECTION;
                        dataList.add(sectionData);
                        for (OpenCityData.City city : cityData) {
                            Data textData = new Data();
                            textData.sectionIndex = sectionIndex;
                            textData.text = city.name;
                            textData.type = CitySelectorAdapter.TYPE_TEXT;
                            dataList.add(textData);
                        }
                    }
                }
            }
        }

        // Sections are found by scanning the finished rows, so each Section.position is the
        // header's index in dataList.
        int dataCount = dataList.size();
        if (dataCount > 0) {
            List<Section> sectionList = new ArrayList<>();
            for (int i = 0; i < dataCount; i++) {
                Data data = dataList.get(i);
                if (data.type == CitySelectorAdapter.TYPE_SECTION) {
                    Section section = new Section();
                    section.position = i;
                    section.text = data.text;
                    sectionList.add(section);
                }
            }

            if (sectionList.size() > 0) {
                SectionAndData sectionAndData = new SectionAndData();
                sectionAndData.mDataList = dataList;
                sectionAndData.mSections = new Section[sectionList.size()];
                sectionAndData.mSections = sectionList.toArray(sectionAndData.mSections);

                return sectionAndData;
            }
        }

        return null;
    }

    private class SectionAndData {
        private List<Data> mDataList;
        private Section[] mSections;
    }

    /**
     * Two view types, with header rows pinned; as a SectionIndexer it maps between section indexes
     * and row positions for the section bar.
     */
    public class CitySelectorAdapter extends ArrayAdapterSupport<Data>
            implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

        public static final int TYPE_SECTION = 0;
        public static final int TYPE_TEXT = 1;

        private Section[] mSections;

        public CitySelectorAdapter(Context context) {
            super(context, 0);
        }

        public void setSections(Section[] sections) {
            mSections = sections;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Data o = getItem(position);
            int type = getItemViewType(position);
            // A recycled view always matches the row's type here, because the type count is 2 and
            // getItemViewType returns the row's own type.
            TextView tv = (TextView) convertView;
            String text = o.text;
            if (tv == null) {
                if (type == TYPE_SECTION) {
                    tv = (TextView) getLayoutInflater().inflate(R.layout.city_selector_activity_item_section, parent, false);
                } else {
                    tv = (TextView) getLayoutInflater().inflate(R.layout.city_selector_activity_item_text, parent, false);
                }
            }

            // The "#" header of the hot-city group is shown with its display label instead of the
            // key.
            if (type == TYPE_SECTION && "#".equals(text)) {
                text = "热门城市";
            }
            tv.setText(text);

            return tv;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == TYPE_SECTION;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // sectionIndex must lie between 0 and mSections.length - 1, and mSections must have
            // been set through setSections.
            return mSections[sectionIndex].position;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Header and city rows both report the index of the section they belong to.
            return getItem(position).sectionIndex;
        }

        @Override
        public Section[] getSections() {
            return mSections;
        }
    }

    /**
     * Back is accepted unless mMustSelected is true, in which case a long toast asks the user to
     * pick a city.
     */
    @Override
    protected boolean confirmBackPressed(long lastBackPressedTime) {
        if (mMustSelected) {
            Toast.makeText(getApplicationContext(), "需要选择一个城市", Toast.LENGTH_LONG).show();
            return false;
        }else {
            return true;
        }
    }
}
