/*
 * Builds the detail view for a residential or villa listing inside a LinearLayout that the caller
 * supplies. The constructor inflates the layout and replaces the container's children, and
 * houseData must then be called to store a House and fill the view. fillHouseDetail runs the
 * sections in this order: image pager, title, info grid, feature labels, map, facilities and
 * description. Each section reads the shared mHouseDetail and finds its views under mView.
 * Property type "3" decides whether the grid shows the house-type row or the feature labels
 * appear. Most field formatting is done by HouseUtil.
 */
package com.quavozo.brokers.util;

import static support.vx.app.SupportActivity.findViewByID;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.House;
import com.quavozo.brokers.api.impl.entity.Picture;
import com.quavozo.brokers.ui.BrokerHouseMapActivity;
import com.quavozo.brokers.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import support.vx.app.SupportActivity;
import support.vx.imageloader.ImageLoader;
import support.vx.lang.Logx;
import support.vx.t3party.pagerindicator.CirclePageIndicator;
import support.vx.util.EmptyUtil;

public class LoadLayoutZhuzhaiOrBieShuUtil {

    private View mView;
    private TextView mHouseTip;
    private House mHouseDetail;

    /**
     * Shared app data singleton, used here only to hand the House to the map screen through its
     * temporary memory store.
     */
    private MainData mData = (MainData) MainData.getInstance();

    public SupportActivity mContext;

    public LoadLayoutZhuzhaiOrBieShuUtil(SupportActivity c, LinearLayout lin) {

        mContext = c;
        // Inflated with a null parent, so the root's XML layout params are dropped and addView
        // below gives it the container's default params.
        mView = LayoutInflater.from(mContext).inflate(R.layout.includ_house_type_zhuzhai_or_bieshu, null);
        mHouseTip = (TextView) findViewByID(mView, R.id.house_tip);

        // Clears whatever the container held before, so only this detail view remains.
        lin.removeAllViews();
        lin.addView(mView);
        Logx.d("yes");
        // 隐藏底部的按钮
        hideBottomSubmit();

    }

    /**
     * 隐藏底部的按钮.
     */
    private void hideBottomSubmit() {
        findViewByID(mView, R.id.house_detail_subscribe_relativelayout).setVisibility(View.GONE);
    }

    /**
     * Must be called after construction, because nothing in the view is filled until then. Each
     * call replaces mHouseDetail and runs every section again.
     */
    public void houseData(House h) {
        mHouseDetail = h;
        this.fillHouseDetail();
        Logx.d("yes + houseData");
    }

    /**
     * 填充房源详情。
     */
    private void fillHouseDetail() {

        // 滑动ViewPager加载大图
        updateImages();

        // 标题
        TextView title = (TextView) findViewByID(mView, R.id.title);
        title.setText(mHouseDetail.title);

        // 表格区域
        updateGridArea();
        // 房源标签
        if (!"3".equals(mHouseDetail.propertyType)) {
            // Feature labels are skipped for property type "3", the same case in which
            // updateGridArea shows the house-type row instead.
            updateTipArea();
        }
        // 地图区域
        updateMap();

        // 配套设施
        updateFacilities();

        // 房源介绍
        updateReadme();

    }

    // 滑动ViewPager加载大图
    private void updateImages() {
        final ViewPager imagesPager = (ViewPager) findViewByID(mView, R.id.imagesPager);
        final ImagesAdapter adapter = new ImagesAdapter(mHouseDetail.pictureList);
        Logx.d(" ImagesAdapter size:%s, houseId:%s ", adapter.getCount(), mHouseDetail.houseId);
        imagesPager.setAdapter(adapter);

        final TextView page = (TextView) findViewByID(mView, R.id.page);

        // With no pictures the counter keeps its layout text rather than showing 0/0.
        if (adapter.getCount() > 0) {
            page.setText(1 + "/" + adapter.getCount());
        }

        final CirclePageIndicator imagesPagerIndicator = (CirclePageIndicator) findViewByID(mView,
                R.id.imagesPagerIndicator);
        imagesPagerIndicator.setViewPager(imagesPager);
        // The page listener is registered on the indicator, which is wired to the pager just
        // above.
        imagesPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int index) {
                // Wraps the selected position into the picture range before showing it one-based.
                // For example, position 2 of 5 pictures shows 3/5.
                index = (index % mHouseDetail.pictureList.size());
                page.setText((index + 1) + "/" + adapter.getCount());

            }
        });
    }

    /**
     * 标签区域
     */
    private void updateTipArea() {
        final FlowLayout tipArea = (FlowLayout) findViewByID(mView, R.id.tipArea);
        String[] lables = mHouseDetail.getFeaturesLable();
        // Labels are added and the area made visible only when there is at least one label;
        // otherwise the area keeps its layout visibility.
        if (!EmptyUtil.isEmpty(lables) && lables.length > 0) {
            tipArea.addTextLabels(lables);
            tipArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 表格区域。
     */
    private void updateGridArea() {
        // 表格外边的边框。
        findViewByID(mView, R.id.gridArea);

        // 备注

        TextView comment = (TextView) findViewByID(mView, R.id.Comment);
        comment.setText(mHouseDetail.adminNote);

        // 类型
        if ("3".equals(mHouseDetail.propertyType)) {// 别墅
            // Only property type "3" reveals the house-type row, and an empty type string shows as
            // blank.
            View houseTypeView = findViewByID(mView, R.id.houseTypeView);
            houseTypeView.setVisibility(View.VISIBLE);
            TextView houseType = (TextView) findViewByID(mView, R.id.houseType);
            String type = HouseUtil.getHouseType(mHouseDetail);
            if (EmptyUtil.isEmpty(type)) {
                houseType.setText("");
            } else {
                houseType.setText(type);
            }
        }
        // 总价
        TextView price = (TextView) findViewByID(mView, R.id.price);
        String pt = HouseUtil.getPricesTip(mHouseDetail);
        // A missing price tip is shown as the placeholder text 未知 (unknown) rather than left
        // blank.
        if (EmptyUtil.isEmpty(pt)) {
            price.setText("未知");
        } else {
            price.setText(pt);
        }
        // 起租单位
        TextView payRentType = (TextView) findViewByID(mView, R.id.payRentType);
        String prt = HouseUtil.getPayRentType(mHouseDetail);
        payRentType.setText(prt);

        // 房型
        TextView roomType = (TextView) findViewByID(mView, R.id.roomType);
        String rt = HouseUtil.getFullRoomType(mHouseDetail);
        roomType.setText(rt);

        //装修
        TextView renovation = (TextView) findViewByID(mView, R.id.renovation);
        String r = HouseUtil.getRenovation(mHouseDetail);
        renovation.setText(r);

        //地址
        TextView address = (TextView) findViewByID(mView, R.id.address);
        address.setText(mHouseDetail.address);


        //租赁方式
        TextView rentType = (TextView) findViewByID(mView, R.id.rentType);
        // rt is reused here for the rent type after holding the room type above.
        rt = HouseUtil.getRentType(mHouseDetail);
        rentType.setText(rt);
        // 面积
        TextView area = (TextView) findViewByID(mView, R.id.area);
        area.setText(HouseUtil.getArea(mHouseDetail));

        //付款方式
        TextView payType = (TextView) findViewByID(mView, R.id.buildingType);
        payType.setText(HouseUtil.getPayType(mHouseDetail));

        // 楼层
        TextView floor = (TextView) findViewByID(mView, R.id.floor);
        floor.setText(HouseUtil.getFloor(mHouseDetail));

        //房源编号
        TextView houseId = (TextView) findViewByID(mView, R.id.houseId);
        houseId.setText(mHouseDetail.houseId);

        //租赁类型
        TextView rentTypes = (TextView) findViewByID(mView, R.id.rentTypes);
        rentTypes.setText(mHouseDetail.getRentTypeStr());

        //小区名称
        TextView villageName = (TextView) findViewByID(mView, R.id.villageName);
        villageName.setText(mHouseDetail.villageName);

        //看房时间
        TextView lookHouseDate = (TextView) findViewByID(mView, R.id.district);
        if (!EmptyUtil.isEmpty(mHouseDetail.lookHouseDate)) {
            lookHouseDate.setText(mHouseDetail.lookHouseDate + "时");
        }

        //可入住时间
        TextView homeInTime = (TextView) findViewByID(mView, R.id.homeInTime);
        homeInTime.setText(mHouseDetail.checkInTime);

        //更新时间
        TextView updateTime = (TextView) findViewByID(mView, R.id.updateTime);
        // updateTime is parsed into a date and then reformatted with DateUtil's full format.
        updateTime.setText(DateUtil.fullFormat(DateUtil.parse2FullDate(mHouseDetail.updateTime)));


    }

    // 地图区域
    private void updateMap() {
        View mapTip = findViewByID(mView, R.id.mapTip);
        // The default click handler tells the user the listing has no map info. It is replaced
        // below when coordinates exist, so it must be set first.
        mapTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "该房源没有地图信息", Toast.LENGTH_SHORT).show();
            }
        });

        final ImageView imageView = (ImageView) findViewByID(mView, R.id.map);

        // A null result keeps the toast handler and loads no map image; otherwise index 0 is
        // latitude and index 1 is longitude.
        double[] gps = HouseUtil.getGps(mHouseDetail);
        if (gps != null) {
            final double lat = gps[0];
            final double lng = gps[1];
            mapTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BrokerHouseMapActivity.class);
                    // The House is stored in shared temporary memory under Intents.EXTRA_HOUSE,
                    // tied to this intent, for the map screen to read.
                    mData.getTmpMemoryData().putIntentObject(intent, Intents.EXTRA_HOUSE, mHouseDetail);
                    mContext.startActivity(intent);
                }
            });

            final int mapWidth = 200;
            final int mapHeight = 150;
            // Requests a 200x150 static map centred on the listing, with a marker at the same
            // point. The query puts longitude before latitude, and the comma separators are
            // URL-encoded.
            String mapUrl = "http://api.map.baidu.com/staticimage/v2?center=" + lng + Uri.encode(",") + lat + "&width="
                    + mapWidth + "&height=" + mapHeight + "&zoom=14&markers=" + lng + Uri.encode(",") + lat + "&markerStyles=m"
                    + Uri.encode(",") + Uri.encode(",") + "0xFF0000";
            ImageLoader.display(mapUrl, imageView);
        }
    }

    // 配套设施
    private void updateFacilities() {
        LinearLayout container = (LinearLayout) findViewByID(mView, R.id.facilities);
        // Cleared first, so repeated houseData calls don't stack duplicate rows.
        container.removeAllViews();

        List<String> facilities = HouseUtil.getFacilities(mHouseDetail);
        final int totalCount = facilities.size();
        int columnCount = 4;

        // Row count is the ceiling of count over four, and at least one. For example, 10
        // facilities give 10/4 = 2, plus one for the remainder 2, so 3 rows; zero facilities still
        // give one row of empty cells.
        int rowCount = 1;
        if (totalCount > 0) {
            rowCount = totalCount / columnCount;
            if (totalCount % columnCount != 0) {
                rowCount = rowCount + 1;
            }
        }

        final Resources res = mContext.getResources();
        final int compoundDrawablePadding = res.getDimensionPixelOffset(R.dimen.padding_small2);
        final int rowPadding = res.getDimensionPixelOffset(R.dimen.padding_normal2);

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.bottomMargin = rowPadding;
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(llp);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                // 遍历到的index，可以取到容器中的某个元素。
                int index = rowIndex * columnCount + columnIndex;

                // Zero width with weight 1 gives each of the four cells an equal share of the row.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                TextView text = new TextView(mContext);
                text.setLayoutParams(p);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextColor(0xFF666666);
                text.setTextSize(12);

                // Cells past the last facility stay empty but are still added, so the last row
                // keeps the same column widths. With 10 items, indexes 10 and 11 in the third row
                // are blank.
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

    // 房源介绍
    private void updateReadme() {
        final TextView text = (TextView) findViewByID(mView, R.id.readme);
        final ImageView image = (ImageView) findViewByID(mView, R.id.readmeMore);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag records the state: null means collapsed and 1 means expanded. Each click
                // flips between unlimited lines and three lines and swaps the icon to match.
                if (text.getTag() == null) {
                    text.setMaxLines(Integer.MAX_VALUE);
                    text.setTag(1);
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
            text.setText("");
        } else {

            // The description is treated as HTML and rendered as styled text.
            text.setText(Html.fromHtml(readme));
        }

    }

    /**
     * Pager adapter for listing photos in which each page is a newly created ImageView. The view
     * itself is the page key, which isViewFromObject checks by identity and destroyItem removes.
     */
    private class ImagesAdapter extends PagerAdapter {

        private List<Picture> mPictures = new ArrayList<Picture>();

        public ImagesAdapter(List<Picture> pictures) {
            // Copies the given list, so a null or empty list yields zero pages and later changes
            // to the source list don't alter the count.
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
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Picture item = mPictures.get(position);

            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(false);
            // FIT_XY stretches each photo to fill the page, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.display(item.url, imageView);

            container.addView(imageView);

            return imageView;
        }
    }
}
