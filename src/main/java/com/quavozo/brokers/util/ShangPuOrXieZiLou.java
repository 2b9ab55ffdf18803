/*
 * Fills the shop or office detail layout from a House. The constructor inflates the layout and
 * makes it the only child of the given container. houseData then stores the house and fills the
 * picture pager with its page counter, the feature tags and the table rows through HouseUtil. It
 * also fills the office row for office houses, the map link, one row per facility and the HTML
 * description. The stored house is shared with updateImages and the map click, so houseData must
 * run before either reads it.
 */
package com.quavozo.brokers.util;

import static support.vx.app.SupportActivity.findViewByID;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.util.List;

import support.vx.imageloader.ImageLoader;
import support.vx.t3party.pagerindicator.CirclePageIndicator;
import support.vx.util.EmptyUtil;

/**
 * 商铺、写字楼详情：LoadLayoutZhuzhaiOrBieShuUtil 的商铺和写字楼版本，填进容器 lin。
 */
public class ShangPuOrXieZiLou {

    /**
     * Used to build the image and text views, show toasts and start the map page.
     */
    private final Context mContext;
    private final View mView;
    private House mHouseDetail;
    private MainData mData = (MainData) MainData.getInstance();

    /**
     * @param loadingLayout 所在页面的加载器
     * @param from 1 房源预览
     */
    public ShangPuOrXieZiLou(Context context, LinearLayout lin, LoadingLayout loadingLayout, int from) {
        mContext = context;
        // Inflated without a parent and added by hand after lin is emptied, so any earlier content
        // in the container is removed.
        mView = LayoutInflater.from(context).inflate(R.layout.includ_house_type_shangpu_or_xiezilou, null);
        lin.removeAllViews();
        lin.addView(mView);
    }

    public void houseData(House h) {
        // Set before updateImages, which reads the picture list from this field.
        mHouseDetail = h;
        updateImages();
        ((TextView) findViewByID(mView, R.id.title)).setText(h.title);

        // 标签
        String[] lables = h.getFeaturesLable();
        // Without labels, the tag area keeps the visibility the layout gives it.
        if (!EmptyUtil.isEmpty(lables)) {
            FlowLayout tipArea = (FlowLayout) findViewByID(mView, R.id.tipArea);
            tipArea.addTextLabels(lables);
            tipArea.setVisibility(View.VISIBLE);
        }

        // 表格区域
        String price = HouseUtil.getPricesTip(h);
        // An empty price shows 未知 rather than a blank cell.
        setText(R.id.price, EmptyUtil.isEmpty(price) ? "未知" : price);
        setText(R.id.area, HouseUtil.getArea(h));
        setText(R.id.floor, HouseUtil.getFloor(h));
        setText(R.id.payType, HouseUtil.getPayType(h));
        setText(R.id.renovation, HouseUtil.getRenovation(h));
        // The office row is only ever made visible here; for other property types it stays as the
        // layout sets it.
        if ("5".equals(h.propertyType)) {// 写字楼
            findViewByID(mView, R.id.officeTypeView).setVisibility(View.VISIBLE);
            setText(R.id.officeType, HouseUtil.getOfficeType(h));
        }
        setText(R.id.villageName, h.villageName);
        setText(R.id.address, h.address);
        setText(R.id.houseId, h.houseId);
        // Parsing then formatting normalizes the time text; an empty or unparseable time shows as
        // empty.
        setText(R.id.updateTime, DateUtil.fullFormat(DateUtil.parse2FullDate(h.updateTime)));

        // 地图：有坐标时打开地图页
        findViewByID(mView, R.id.mapTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time. BrokerHouseMapActivity reads both gps values, so it is
                // opened only when getGps gives coordinates.
                if (HouseUtil.getGps(mHouseDetail) == null) {
                    Toast.makeText(mContext, "该房源没有地图信息", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, BrokerHouseMapActivity.class);
                    // Only a key travels in the intent; the House stays in TmpMemoryData for the
                    // map page to fetch.
                    mData.getTmpMemoryData().putIntentObject(intent, Intents.EXTRA_HOUSE, mHouseDetail);
                    mContext.startActivity(intent);
                }
            }
        });

        // 配套设施，一行一个
        LinearLayout facilities = (LinearLayout) findViewByID(mView, R.id.facilities);
        // Each name becomes a TextView with the facility icon on its left, appended to the
        // container in code order.
        for (String name : HouseUtil.getFacilities(h)) {
            TextView text = new TextView(mContext);
            text.setText(name);
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.house_detail_exist_facility, 0, 0, 0);
            text.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.padding_small2));
            facilities.addView(text);
        }

        // 房源介绍
        setText(R.id.readme, EmptyUtil.isEmpty(h.description) ? "" : Html.fromHtml(h.description));
    }

    /**
     * Looks ids up inside mView, so only views of this inflated layout are reached.
     */
    private void setText(int id, CharSequence text) {
        ((TextView) findViewByID(mView, id)).setText(text);
    }

    // 图片和页码
    private void updateImages() {
        final List<Picture> pictures = mHouseDetail.pictureList;
        ViewPager imagesPager = (ViewPager) findViewByID(mView, R.id.imagesPager);
        imagesPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null picture list gives an empty pager instead of failing.
                return pictures == null ? 0 : pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so key and view
                // are compared by identity.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.display(pictures.get(position).url, imageView);
                container.addView(imageView);
                return imageView;
            }
        });
        final TextView page = (TextView) findViewByID(mView, R.id.page);
        // count is read once and reused in the label. With no pictures, the page text keeps its
        // layout value.
        final int count = imagesPager.getAdapter().getCount();
        if (count > 0) {
            page.setText("1/" + count);
        }
        CirclePageIndicator indicator = (CirclePageIndicator) findViewByID(mView, R.id.imagesPagerIndicator);
        indicator.setViewPager(imagesPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // index is zero-based, so index 2 of 5 pictures shows 3/5.
                page.setText((index + 1) + "/" + count);
            }
        });
    }
}
