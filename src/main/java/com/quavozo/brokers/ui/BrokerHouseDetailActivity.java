/*
 * Shows the details of one house listing and lets the user contact its landlord. Callers start it
 * through open() with a house id and an owner flag. onCreateSupport binds the views and then calls
 * loadHouseDetail, whose DetailCallback passes the server reply back through a weak reference to
 * onShowDetailEnd. When that reply holds a House, it is stored in mHouseDetail and fillHouseDetail
 * runs every update* method, each of which reads that field, so none may run before a successful
 * load. OnLoader is a dialog-driven, retryable landlord-phone lookup whose synchronized flags keep
 * two runs from overlapping.
 */
package com.quavozo.brokers.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestLocalUiCallback;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.ApiResponseLocal;
import com.quavozo.brokers.api.impl.HouseDetailApi;
import com.quavozo.brokers.api.impl.LookLandlordPhoneApi;
import com.quavozo.brokers.api.impl.entity.House;
import com.quavozo.brokers.api.impl.entity.Picture;
import com.quavozo.brokers.api.impl.entity.SimpleOrderNoResult;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.HouseUtil;
import com.quavozo.brokers.util.ToastUtil;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.imageloader.ImageLoader;
import support.vx.lang.Available;
import support.vx.lang.Logx;
import support.vx.lang.ProgressInfo;
import support.vx.t3party.pagerindicator.CirclePageIndicator;
import support.vx.util.EmptyUtil;
import support.vx.util.ExceptionUtil;
import support.vx.widget.FreeDialog;

public class BrokerHouseDetailActivity extends SupportActivity {
    private static final String TAG = "BrokerHouseDetailActivity";

    /**
     * Intent extra key for the owner flag; onCreateSupport reads it with a default of false, so a
     * caller that omits it gets the tenant title.
     */
    private static final String IS_OWNER = "is_owner";
    /**
     * Builds an explicit intent carrying the house id under the shared Intents key and the owner
     * flag under IS_OWNER, then starts it from the given context.
     */
    public static void open(Context context, String houseId, boolean isOwner) {
        Intent intent = new Intent(context, BrokerHouseDetailActivity.class);
        intent.putExtra(Intents.EXTRA_HOUSE_ID, houseId);
        intent.putExtra(IS_OWNER, isOwner);
        context.startActivity(intent);
    }

    /**
     * Shared app data singleton, cast to MainData; it supplies the login user and the temporary
     * object store used to hand the House to the map screen.
     */
    private MainData mData = (MainData) MainData.getInstance();
    private SupportBar mSupportBar;
    private LoadingLayout mLoadingLayout;
    private ScrollView mScroll;
    private View mContent;
    private ViewPager mImagesPager;
    private View mSubscribe;
    private TextView mHouseTip;
    /**
     * Taken from the intent extra and sent unchanged with every detail request, including retries.
     */
    private String mHouseId;
    /**
     * Stays null until onShowDetailEnd receives an entity; every update* method and OnLoader read
     * it without a null check.
     */
    private House mHouseDetail;
    /**
     * Only picks the title text; no other branch in this class reads it.
     */
    private boolean mIsOwner;
    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        Intent intent = getIntent();
        mHouseId = intent.getStringExtra(Intents.EXTRA_HOUSE_ID);
        mIsOwner = intent.getBooleanExtra(IS_OWNER, false);
        // The layout must be set before any findViewByID lookup below, or those lookups have no
        // views to find.
        setContentView(R.layout.house_detail_activity);
        mSupportBar = new SupportBar(this);
        mSupportBar.getTitle().setText(mIsOwner ?
                getString(R.string.house_detail_landlord_title) : getString(R.string.house_detail_tenant_title));

        mContent = findViewByID(R.id.content);
        mHouseTip = (TextView) findViewByID(R.id.house_tip);
        mLoadingLayout = (LoadingLayout) findViewByID(R.id.loading_layout);
        // Retry repeats the whole request, and showLoading hides the content again while it runs.
        mLoadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void retry() {
                loadHouseDetail();
            }
        });
        mScroll = (ScrollView) findViewByID(R.id.scroll);
        mImagesPager = (ViewPager) findViewByID(R.id.imagesPager);
        mSubscribe = findViewByID(R.id.subscribe);
        mSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directToSubscribe();
            }
        });
        // Starts only after the loading layout, content view and listeners are bound, because the
        // callback path touches mLoadingLayout and mContent.
        loadHouseDetail();
        boolean isLogin = mData.getUserData().isUserLogin();
        if (isLogin) {
        }
        // The employ-broker image is hidden whatever the login state is.
        findViewByID(R.id.employ_broker_iv).setVisibility(View.GONE);
    }

    /**
     * Hides the content, marks the loading layout as loading and sends the detail request. The
     * callback holds this activity weakly, so a pending request does not keep a finished screen
     * alive.
     */
    private void loadHouseDetail() {
        showLoading();
        HouseDetailApi api = new HouseDetailApi(this);
        api.setHouseId(mHouseId);
        User loginUser = mData.getUserData().getLoginUser(false);
        // With no logged-in user the request still goes out, carrying an empty user id.
        api.setUserId(loginUser==null ? "" : loginUser.userId);
        api.execute(new DetailCallback(this));
    }

    private void onShowDetailLoading(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
    }

    private void onShowDetailProgress(ApiResponse<House> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {
    }

    /**
     * Has three outcomes. An exception gives a failed status, a toast and a printed stack trace. A
     * reply without a House gives a failed status and a not-found toast. Otherwise the content is
     * shown and filled.
     */
    private void onShowDetailEnd(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
        if (exception != null) {
            mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_failed);
            Toast.makeText(getContext(), "房源详情加载失败", Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        } else {
            // Collapses a null result, a null entity or a null inner result to null; for example,
            // a non-null entity whose result field is null lands in the not-found branch below.
            mHouseDetail =  result==null ? null : (result.getEntity() == null ? null : result.getEntity().result);
            if (mHouseDetail == null) {
                mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_failed);
                Toast.makeText(this, "房源不存在或已下架", Toast.LENGTH_SHORT).show();
            } else {
                // The content is made visible before fillHouseDetail, so the user sees the views
                // as they are filled.
                hideLoading();
                fillHouseDetail();
            }
        }
    }

    /**
     * Every step reads mHouseDetail, and the steps that attach listeners replace the old ones, so
     * calling this again after a reload rebinds the screen to the new House.
     */
    private void fillHouseDetail() {
        updateImages();
        TextView title = (TextView) findViewByID(R.id.title);
        title.setText(mHouseDetail.title);
        updateTipArea();
        updateGridArea();
        updateMap();
        updateFacilities();
        updateReadme();
        updateSubscribeText();
    }

    /**
     * A new adapter is built on every fill; the indicator is attached after setAdapter so it reads
     * the new page count.
     */
    private void updateImages() {
        ViewPager imagesPager = (ViewPager) findViewByID(R.id.imagesPager);
        ImagesAdapter adapter = new ImagesAdapter(mHouseDetail.pictureList);
        Logx.d("BrokerHouseDetailActivity ImagesAdapter size:%s, houseId:%s ", adapter.getCount(), mHouseDetail.houseId);
        imagesPager.setAdapter(adapter);
        CirclePageIndicator imagesPagerIndicator = (CirclePageIndicator) findViewByID(R.id.imagesPagerIndicator);
        imagesPagerIndicator.setViewPager(imagesPager);
    }

    /**
     * Fills up to five feature slots. The area and all slots are reset first, so values from an
     * earlier fill do not linger. For example, 3 features show tip1 to tip3, while tip4 and tip5
     * stay INVISIBLE and keep their space. An empty list keeps the whole area GONE.
     */
    private void updateTipArea() {
        ViewGroup tipArea = (ViewGroup) findViewByID(R.id.tipArea);
        TextView tip1 = (TextView) findViewByID(tipArea, R.id.tip1);
        TextView tip2 = (TextView) findViewByID(tipArea, R.id.tip2);
        TextView tip3 = (TextView) findViewByID(tipArea, R.id.tip3);
        TextView tip4 = (TextView) findViewByID(tipArea, R.id.tip4);
        TextView tip5 = (TextView) findViewByID(tipArea, R.id.tip5);
        tipArea.setVisibility(View.GONE);
        tip1.setVisibility(View.INVISIBLE);
        tip2.setVisibility(View.INVISIBLE);
        tip3.setVisibility(View.INVISIBLE);
        tip4.setVisibility(View.INVISIBLE);
        tip5.setVisibility(View.INVISIBLE);
        TextView[] tips = new TextView[] {
                tip1, tip2, tip3, tip4, tip5
        };
        List<String> allFs = HouseUtil.getAllFeatures(mHouseDetail);
        if (!EmptyUtil.isEmpty(allFs) && tips.length > 0) {
            tipArea.setVisibility(View.VISIBLE);
            int size1 = tips.length;
            int size2 = allFs.size();
            // Stops at the shorter of the five slots and the feature list; features past the fifth
            // are not shown.
            for (int i = 0; (i < size1 && i < size2); i++) {
                tips[i].setVisibility(View.VISIBLE);
                tips[i].setText(allFs.get(i));
            }
        }
    }

    /**
     * Copies each formatted House field into its cell in the grid. Only price gets placeholder
     * text when HouseUtil returns an empty value; the other cells show whatever HouseUtil returns.
     */
    private void updateGridArea() {
        View gridArea = findViewByID(R.id.gridArea);

        // price
        TextView price = (TextView) findViewByID(gridArea, R.id.price);
        String pt = HouseUtil.getPricesTip(mHouseDetail);
        if (EmptyUtil.isEmpty(pt)) {
            price.setText("未知");
        } else {
            price.setText(pt);
        }

        // payRentType
        TextView payRentType = (TextView) findViewByID(gridArea, R.id.payRentType);
        String prt = HouseUtil.getPayRentType(mHouseDetail);
        payRentType.setText(prt);

        // roomType
        TextView roomType = (TextView) findViewByID(gridArea, R.id.roomType);
        String rt = HouseUtil.getRoomType(mHouseDetail);
        roomType.setText(rt);

        // renovation
        TextView renovation = (TextView) findViewByID(gridArea, R.id.renovation);
        String r = HouseUtil.getRenovation(mHouseDetail);
        renovation.setText(r);

        // orientation
        TextView orientation = (TextView) findViewByID(gridArea, R.id.orientation);
        String o = HouseUtil.getOrientation(mHouseDetail);
        orientation.setText(o);

        // rentType
        TextView rentType = (TextView) findViewByID(gridArea, R.id.rentType);
        // rt is reused for the rent type; the room-type cell already received its value above, so
        // overwriting the variable does not change that cell.
        rt = HouseUtil.getRentType(mHouseDetail);
        rentType.setText(rt);

        // area
        TextView area = (TextView) findViewByID(gridArea, R.id.area);
        area.setText(HouseUtil.getArea(mHouseDetail));

        // buildingType
        TextView buildingType = (TextView) findViewByID(gridArea, R.id.buildingType);
        buildingType.setText(HouseUtil.getBuildingType(mHouseDetail));

        // floor
        TextView floor = (TextView) findViewByID(gridArea, R.id.floor);
        floor.setText(HouseUtil.getFloor(mHouseDetail));

        // checkInTime
        TextView checkInTime = (TextView) findViewByID(gridArea, R.id.checkInTime);
        checkInTime.setText(HouseUtil.getCheckInTime(mHouseDetail));

        // villageName
        TextView villageName = (TextView) findViewByID(gridArea, R.id.villageName);
        // Village name is the only cell taken straight from the entity without a HouseUtil
        // formatter.
        villageName.setText(mHouseDetail.villageName);

        // district
        TextView district = (TextView) findViewByID(gridArea, R.id.district);
        district.setText(HouseUtil.getDistrictAndBusiness(mHouseDetail));
    }

    /**
     * Does nothing when getLoginUser(true) returns null. It shows a toast when the viewer
     * published the house, and otherwise opens the dialer. ACTION_DIAL only pre-fills the number,
     * so no call is placed and no call permission is needed.
     */
    private void directToSubscribe() {
        User loginUser = mData.getUserData().getLoginUser(true);
        if (loginUser != null) {
            if (mHouseDetail.userId.equals(loginUser.userId)) {
                Toast.makeText(getContext(), "不能预约自己发布的房源", Toast.LENGTH_LONG).show();
            } else {
                // 如果有经纪人营业账号，直接到电话，没有，打给400
                String phone = mHouseDetail.mobile;
                // Falls back to the number in string resources when the house carries no mobile
                // number.
                if (EmptyUtil.isEmpty(phone)) {
                    phone = getString(R.string.phone_number_400);
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * First installs a listener that only shows a no-map toast, then replaces it when HouseUtil
     * returns coordinates. With coordinates it also loads a static map image. Without them the
     * image view is left unchanged.
     */
    private void updateMap() {
        View mapTip = findViewByID(R.id.mapTip);
        mapTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "该房源没有地图信息", Toast.LENGTH_SHORT).show();
            }
        });
        ImageView imageView = (ImageView) findViewByID(R.id.map);
        double[] gps = HouseUtil.getGps(mHouseDetail);
        if (gps != null) {
            // The first array element is used as the latitude and the second as the longitude; the
            // URL below puts the longitude first.
            final double lat = gps[0];
            final double lng = gps[1];
            mapTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BrokerHouseMapActivity.class);
                    // The House object goes to the map activity through the shared temporary
                    // memory store together with this intent, not as a regular extra.
                    mData.getTmpMemoryData().putIntentObject(intent, Intents.EXTRA_HOUSE, mHouseDetail);
                    startActivity(intent);
                }
            });
            int mapWidth = 200;
            int mapHeight = 150;
            // Requests a 200x150 image at zoom 14, centred on the house, with a marker at the same
            // point; each comma is URL-encoded.
            String mapUrl = "http://api.map.baidu.com/staticimage/v2?center="
                    + lng + Uri.encode(",") + lat
                    + "&width=" + mapWidth
                    + "&height=" + mapHeight
                    + "&zoom=14"
                    + "&markers="
                    + lng + Uri.encode(",") + lat
                    + "&markerStyles=m" + Uri.encode(",") + Uri.encode(",") + "0xFF0000";
            ImageLoader.display(mapUrl, imageView);
        }
    }

    /**
     * Lays the facility names out in rows of four cells. The row count is the ceiling of total /
     * 4, with at least one row. For example, 9 facilities give 9 / 4 = 2 with remainder 1, so 3
     * rows and 12 cells. Zero facilities give one row of four empty cells. Old rows are removed
     * first, so a refill does not add rows twice.
     */
    private void updateFacilities() {
        LinearLayout container = (LinearLayout) findViewByID(R.id.facilities);
        container.removeAllViews();
        List<String> facilities = HouseUtil.getFacilities(mHouseDetail);
        int totalCount = facilities.size();
        int columnCount = 4;
        int rowCount = 1;
        if (totalCount > 0) {
            rowCount = totalCount / columnCount;
            rowCount = totalCount % columnCount == 0 ? rowCount : rowCount + 1;
        }
        Resources res = getResources();
        int compoundDrawablePadding = res.getDimensionPixelOffset(R.dimen.padding_small2);
        int rowPadding = res.getDimensionPixelOffset(R.dimen.padding_normal2);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            llp.bottomMargin = rowPadding;
            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(llp);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                int index = (rowIndex * columnCount + columnIndex);
                // Width 0 with weight 1 gives each of the four cells an equal share of the row
                // width.
                LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                TextView text = new TextView(this);
                text.setLayoutParams(p);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextColor(0xff666666);
                text.setTextSize(12);
                // Cells past the last facility stay blank but are still added, so a short last row
                // keeps quarter-width columns aligned with the rows above.
                if (index < totalCount) {
                    text.setText(facilities.get(index));
                    text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.house_detail_exist_facility, 0, 0, 0);
                    text.setCompoundDrawablePadding(compoundDrawablePadding);
                }
                ll.addView(text);
            }
            container.addView(ll);
        }
    }

    /**
     * Shows the description as HTML and attaches an expand/collapse toggle to the more-button. The
     * toggle uses the text view's tag to remember its state. A null tag means collapsed, so the
     * first click sets unlimited lines and the next click goes back to 3 lines. The tag lives on
     * the view, so the expanded state survives a reload.
     */
    private void updateReadme() {
        final TextView text = (TextView) findViewByID(R.id.readme);
        final ImageView image = (ImageView) findViewByID(R.id.readmeMore);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag marks the expanded state
                if (text.getTag() == null) {
                    text.setMaxLines(Integer.MAX_VALUE);
                    text.setTag(Integer.valueOf(1));
                    image.setImageResource(R.drawable.ic_shrink_selector);
                } else {
                    text.setMaxLines(3);
                    text.setTag(null);
                    image.setImageResource(R.drawable.ic_expand_selector);
                }
            }
        });
        String readme = mHouseDetail.description;
        if (EmptyUtil.isEmpty(readme)) {
            // An empty description is shown as empty text rather than parsed.
            text.setText("");
        } else {
            text.setText(Html.fromHtml(readme));
        }
    }

    /**
     * Formats the landlord name into the tip string resource; the button label is fixed text.
     */
    private void updateSubscribeText() {
        TextView text = (TextView) findViewByID(R.id.subscribeText);
        TextView tip = (TextView) findViewByID(R.id.subscribeTip);
        tip.setText(getString(R.string.landlord_name, mHouseDetail.userName));
        text.setText("联系房东");
    }

    /**
     * Pairs with hideLoading; the content stays GONE from the start of each request until a House
     * has been received.
     */
    private void showLoading() {
        mContent.setVisibility(View.GONE);
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading);
    }

    private void hideLoading() {
        mContent.setVisibility(View.VISIBLE);
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_success);
    }

    /**
     * Result callback for a SimpleResult request. It reads the entity only while the activity is
     * still reachable and the result is non-null.
     */
    private static class HouseFavAddCallback extends ApiRequestLocalUiCallback.UiCallback<SimpleResult> {

        /**
         * Weak reference, so this callback never keeps the activity alive.
         */
        private WeakReference<BrokerHouseDetailActivity> mActivity;

        public HouseFavAddCallback(BrokerHouseDetailActivity activity) {
            mActivity = new WeakReference<BrokerHouseDetailActivity>(activity);
            setFlagShow(7);
        }

        @Override
        protected void onShowLoading(ApiResponseLocal<SimpleResult> result, Exception exception) {
        }

        @Override
        protected void onShowProgress(ApiResponseLocal<SimpleResult> result, ProgressInfo progressInfo, Exception exception) {
        }

        @Override
        protected void onShowEnd(ApiResponseLocal<SimpleResult> result, Exception exception) {
            BrokerHouseDetailActivity activity = mActivity.get();
            if (activity != null && result != null) {
                SimpleResult sr = result.getEntity();
                if (sr != null) {
                    if (sr.isTrue()) {
                    }
                }
            }
        }
    }

    private static class HouseFavCallback extends ApiRequestLocalUiCallback.UiCallback<SimpleResult> {
        private WeakReference<BrokerHouseDetailActivity> mActivity;

        public HouseFavCallback(BrokerHouseDetailActivity activity) {
            mActivity = new WeakReference<BrokerHouseDetailActivity>(activity);
            setFlagShow(7);
        }

        @Override
        protected void onShowLoading(ApiResponseLocal<SimpleResult> result, Exception exception) {
        }

        @Override
        protected void onShowProgress(ApiResponseLocal<SimpleResult> result, ProgressInfo progressInfo, Exception exception) {
        }

        @Override
        protected void onShowEnd(ApiResponseLocal<SimpleResult> result, Exception exception) {
            BrokerHouseDetailActivity activity = mActivity.get();
            if (activity != null && result != null) {
                SimpleResult sr = result.getEntity();
                if (sr != null) {
                    if (sr.isTrue()) {
                    }
                }
            }
        }
    }

    /**
     * Passes the three request phases on to the activity's onShowDetail* methods, but only while
     * the weak reference still resolves. After the activity is collected, replies are dropped.
     */
    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<House> {
        private WeakReference<BrokerHouseDetailActivity> mActivity;

        public DetailCallback(BrokerHouseDetailActivity activity) {
            mActivity = new WeakReference<BrokerHouseDetailActivity>(activity);
            setFlagShow(7);
        }

        @Override
        protected void onShowLoading(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
            BrokerHouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailLoading(result, exception, from);
            }
        }

        @Override
        protected void onShowProgress(ApiResponse<House> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {
            BrokerHouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailProgress(result, progressInfo, exception, from);
            }
        }

        @Override
        protected void onShowEnd(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
            BrokerHouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailEnd(result, exception, from);
            }
        }
    }

    /**
     * Runs one landlord-phone lookup inside a modal dialog. The order is execute, then load, then
     * the dialog's onCreate, then startApi, then onShowEnd. After onShowEnd, either notifyLoadEnd
     * closes the run or a retry prompt keeps it open. It implements Available so the callback can
     * report through isAvailable whether it is still usable.
     */
    private static class OnLoader extends ApiRequestSocketUiCallback.UiCallback<SimpleOrderNoResult> implements Available {

        private WeakReference<BrokerHouseDetailActivity> mActivityRef;

        public OnLoader(BrokerHouseDetailActivity supportActivity) {
            setFlagShow(7);
            mActivityRef = new WeakReference<BrokerHouseDetailActivity>(supportActivity);
        }

        /**
         * Non-null only while a run is active; notifyLoadEnd clears it together with both view
         * references.
         */
        private FreeDialog mDialog;

        /**
         * Both flags are read and written only inside synchronized(this), so execute and
         * notifyLoadEnd see a consistent pair.
         */
        private boolean mIsLoading;
        private boolean mIsLoadSuccess;

        /**
         * Weak references to the dialog's views, set in the dialog's onCreate and read when a
         * network error needs the retry prompt.
         */
        private WeakReference<TextView> mDialogText;
        private WeakReference<View> mDialogBtnRetry;

        private BrokerHouseDetailActivity getHouseDetailActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

        /**
         * Throws IllegalAccessError when a run is already in progress. It returns quietly once an
         * earlier run has succeeded. Otherwise it marks the run as loading and calls load outside
         * the lock, so showing the dialog does not happen while holding the monitor.
         */
        public void execute() {
            synchronized (this) {
                if (mIsLoading) {
                    throw new IllegalAccessError("加载已经发起，并且没有结束");
                }
                if (mIsLoadSuccess) {
                    return;
                }
                mIsLoading = true;
            }
            load();
        }

        /**
         * Throws IllegalStateException unless a run is active, so a second end call for the same
         * run fails. It records the outcome and clears the dialog state inside the lock, then
         * dismisses the saved dialog outside it.
         */
        private void notifyLoadEnd(boolean success) {
            Dialog dialog;
            synchronized (this) {
                if (!mIsLoading) {
                    throw new IllegalStateException("已经加载结束或者尚未开始");
                }
                mIsLoadSuccess = success;
                mIsLoading = false;
                dialog = mDialog;
                mDialog = null;
                mDialogText = null;
                mDialogBtnRetry = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Runs on the calling thread and shows a dialog, so it is expected to be called from the
         * UI thread.
         */
        private void load() {
            // The request starts from the dialog's onCreate, so it only goes out once the dialog
            // is shown. This also sets the view references before startApi reads
            // mDialogBtnRetry.
            mDialog = new FreeDialog(mActivityRef.get(), R.layout.house_list_dialog_load_cityarea) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    TextView dialogText = (TextView) findViewByID(R.id.text);
                    dialogText.setText("正在连接...");
                    ((TextView) findViewByID(R.id.title)).setText("提示");
                    View dialogBtnCancel = findViewByID(R.id.btnCancel);
                    View dialogBtnRetry = findViewByID(R.id.btnOk);
                    mDialogText = new WeakReference<TextView>(dialogText);
                    mDialogBtnRetry = new WeakReference<View>(dialogBtnRetry);
                    dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel();
                        }
                    });
                    dialogBtnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry calls startApi again without going through execute, so
                            // mIsLoading stays true for the whole run, across any number of
                            // retries.
                            startApi();
                        }
                    });
                    startApi();
                }
            };
            // Back-key and outside-touch cancels are turned off. The cancel button still ends the
            // run, because cancel() fires the OnCancelListener, which calls notifyLoadEnd(false).
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    notifyLoadEnd(false);
                }
            });

            mDialog.show();
        }

        /**
         * Hides the retry button and then sends the lookup with the logged-in user id and the
         * house id. This object is both the request's constructor argument and its callback.
         */
        private void startApi() {
            mDialogBtnRetry.get().setVisibility(View.GONE);
            BrokerHouseDetailActivity activity = getHouseDetailActivity();
            if (activity != null) {
                LookLandlordPhoneApi api = new LookLandlordPhoneApi(this);
                api.setUserId(activity.mData.getUserData().getLoginUser(false).userId);
                api.setHouseId(activity.mHouseDetail.houseId);
                api.execute(this);
            }
        }

        /**
         * True only while the activity is reachable and available and a run's dialog exists; once
         * notifyLoadEnd clears mDialog it returns false.
         */
        @Override
        public boolean isAvailable() {
            BrokerHouseDetailActivity activity = mActivityRef.get();
            return activity != null && activity.isAvailable() && mDialog != null;
        }

        /**
         * A network exception keeps the run open and shows the retry prompt; any other outcome
         * ends the run. The run counts as a success when there is no exception, whatever the
         * status code. For example, a reply with status -3025 and no exception calls
         * onCallNotEnough and then records success, so a later execute returns at once.
         */
        @Override
        protected void onShowEnd(ApiResponse<SimpleOrderNoResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            if (!ExceptionUtil.isNetworkException(exception)) {
                BrokerHouseDetailActivity activity = getHouseDetailActivity();
                if (activity != null) {
                    if (result != null) {
                        // Starts from the fallback number in string resources and switches to the
                        // returned mobile only when that is non-empty.
                        String phone = mActivityRef.get().getString(R.string.phone_number_400);
                        if (result.getStatusCode() == 0) {
                            if (!EmptyUtil.isEmpty(result.getEntity().result.mobile)) {
                                phone = result.getEntity().result.mobile;
                            }

                            // 经纪房源和入驻经纪人跳转拨打电话，用户发布提示
                            if (activity.mHouseDetail.isPlat()
                                    || activity.mHouseDetail.isAssistantHouseStatus()) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                activity.startActivity(intent);
                            } else {
                                activity.loadHouseDetail();
                                ToastUtil.showShort(activity.getString(R.string.landlord_back_message));
                            }
                        } else if (result.getStatusCode() == -3025) {
                            if (mActivityRef.get() != null) {
                                mActivityRef.get().onCallNotEnough();}
                        }
                    } else {
                        Toast.makeText(activity, "操作失败！", Toast.LENGTH_SHORT).show();
                    }
                    notifyLoadEnd(exception == null);
                }
            } else {
                // The dialog's views are held weakly, so the prompt is updated only if both are
                // still reachable.
                TextView textView = mDialogText.get();
                View btnRetry = mDialogBtnRetry.get();
                if (textView != null && btnRetry != null) {
                    textView.setText("网络错误\n解决问题后点击重试");
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void onCallNotEnough() {
    }

    /**
     * Pager adapter that shows one ImageView per picture.
     */
    private class ImagesAdapter extends PagerAdapter {

        /**
         * Holds its own list of the given pictures, so later changes to the House's list do not
         * change the count. A null or empty list gives zero pages.
         */
        private List<Picture> mPictures = new ArrayList<Picture>();
        public ImagesAdapter(List<Picture> pictures) {
            if (!EmptyUtil.isEmpty(pictures)) {
                mPictures.addAll(pictures);
            }
        }

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Picture item = mPictures.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.display(item.url, imageView);
            container.addView(imageView);
            return imageView;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Request code that onActivityResult checks before reacting to a result.
     */
    private final static int CODE_ADD_CALL_AMOUNT = 1000;

    /**
     * Starts at 0; showSuccess formats whatever value it holds.
     */
    private int mBuyNum;

    private void showSuccess() {
        ToastUtil.showShort(getString(R.string.buy_call_landlord_success, mBuyNum));
    }

    /**
     * Formats the count into the string resource and colours the characters from index 8 up to,
     * but not including, the index 3 before the end. For example, a 20-character string gets
     * indices 8 to 16 coloured. setSpan throws when that end falls before 8, so the formatted text
     * must be at least 11 characters long.
     */
    private void updateCount(int num) {
        SpannableString strNum = new SpannableString(getString(R.string.have_chance_count, num));
        strNum.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff8800)), 8, strNum.length()-3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHouseTip.setText(strNum);
    }

    /**
     * Only a RESULT_OK for CODE_ADD_CALL_AMOUNT shows the success toast; every other result is
     * handled by the superclass alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_ADD_CALL_AMOUNT) {
            if (resultCode == RESULT_OK) {
                showSuccess();
            }
        }
    }

}
