/*
 * Turns the raw string fields of a House into display text for the detail screens. Code fields
 * such as building type, villa type, pay type and facilities are comma-separated numbers. They are
 * looked up in a code table through AllRentUtil.getLableList, and unknown codes are dropped. count
 * appends a unit to a non-empty value. Missing fields mostly yield an empty string, so callers can
 * put results straight into views.
 */
package com.quavozo.brokers.util;

import com.quavozo.brokers.api.impl.entity.House;
import com.quavozo.brokers.api.impl.entity.SimpleLable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import support.vx.util.EmptyUtil;

/**
 * 房源字段转成详情页显示的文字
 */
public class HouseUtil {
    /**
     * 建筑类型
     */
    private static final TreeMap<Integer, String> BUILDING_TYPE = new TreeMap<Integer, String>();
    /**
     * 别墅类型
     */
    private static final TreeMap<Integer, String> VILLA_TYPE = new TreeMap<Integer, String>();
    /**
     * 配套设施：1 起住宅，20 起商铺和写字楼
     */
    private static final TreeMap<Integer, String> FACILITY = new TreeMap<Integer, String>();

    static {
        BUILDING_TYPE.put(1, "板楼");
        BUILDING_TYPE.put(2, "塔楼");
        BUILDING_TYPE.put(3, "板塔结合");
        BUILDING_TYPE.put(4, "平房");

        VILLA_TYPE.put(1, "独栋");
        VILLA_TYPE.put(2, "联排");
        VILLA_TYPE.put(3, "双拼");
        VILLA_TYPE.put(4, "叠加");

        FACILITY.put(1, "床");
        FACILITY.put(2, "衣柜");
        FACILITY.put(3, "空调");
        FACILITY.put(4, "冰箱");
        FACILITY.put(5, "洗衣机");
        FACILITY.put(6, "热水器");
        FACILITY.put(7, "宽带");
        FACILITY.put(8, "电视");
        FACILITY.put(9, "暖气");
        FACILITY.put(20, "电梯");
        FACILITY.put(21, "停车位");
        FACILITY.put(22, "上下水");
        FACILITY.put(23, "排烟");
        FACILITY.put(24, "中央空调");
    }

    /**
     * 价格和单位，如 3200元/月；没有价格时为空
     */
    public static String getPricesTip(House h) {
        if (EmptyUtil.isEmpty(h.price)) {
            return "";
        }
        // A missing unit leaves the bare price: price "3200" with a null priceUnit gives "3200".
        return h.price + (h.priceUnit == null ? "" : h.priceUnit);
    }

    /**
     * 可入住时间，没有时随时入住
     */
    public static String getCheckInTime(House h) {
        return EmptyUtil.isEmpty(h.checkInTime) ? "随时入住" : h.checkInTime;
    }

    /**
     * 付款方式和租赁方式，如 季付 整租
     */
    public static String getPayRentType(House h) {
        // trim drops the joining space when one part is empty: no pay type and rent type 整租 give
        // "整租".
        return (getPayType(h) + " " + getRentType(h)).trim();
    }

    /**
     * 房型，如 3室2厅1卫
     */
    public static String getRoomType(House h) {
        if (EmptyUtil.isEmpty(h.room)) {
            return "";
        }
        // Without a room count the whole text is empty, even if hall or toilet is set. room 3,
        // hall 2 and no toilet give 3室2厅.
        return h.room + "室" + count(h.hall, "厅") + count(h.toilet, "卫");
    }

    /**
     * 装修
     */
    public static String getRenovation(House h) {
        return h.getRenovationStr();
    }

    /**
     * 面积，如 89㎡
     */
    public static String getArea(House h) {
        return count(h.buildingArea, "㎡");
    }

    /**
     * 建筑类型
     */
    public static String getBuildingType(House h) {
        return names(h.buildingType, BUILDING_TYPE);
    }

    /**
     * 楼层，如 12/30层
     */
    public static String getFloor(House h) {
        if (EmptyUtil.isEmpty(h.floar)) {
            return "";
        }
        // floar 12 with no allFloar gives 12层; with allFloar 30 it gives 12/30层.
        return h.floar + (EmptyUtil.isEmpty(h.allFloar) ? "" : "/" + h.allFloar) + "层";
    }

    /**
     * 区域和商圈
     */
    public static String getDistrictAndBusiness(House h) {
        return ((h.districtName == null ? "" : h.districtName) + " " + (h.businessName == null ? "" : h.businessName)).trim();
    }

    /**
     * 朝向
     */
    public static String getOrientation(House h) {
        return h.getOrientationStr();
    }

    /**
     * 房型，连厨房和阳台，如 3室2厅1卫1厨1阳台
     */
    public static String getFullRoomType(House h) {
        // Kitchen and balcony are appended even when getRoomType is empty, so a house with only
        // kitchen 1 gives 1厨.
        return getRoomType(h) + count(h.kitchen, "厨") + count(h.balcony, "阳台");
    }

    /**
     * 租赁方式：整租、单间、床位
     */
    public static String getRentType(House h) {
        return h.getRentTypeStr();
    }

    /**
     * 付款方式，如 季付
     */
    public static String getPayType(House h) {
        // Pay-type codes are looked up in OfficeUtil.OFFICE_PAY_WAY, and several codes come out
        // space-separated.
        return names(h.payType, OfficeUtil.OFFICE_PAY_WAY);
    }

    /**
     * 别墅类型，如 独栋
     */
    public static String getHouseType(House h) {
        return names(h.houseType, VILLA_TYPE);
    }

    /**
     * 写字楼类型和等级，如 纯写字楼 甲级
     */
    public static String getOfficeType(House h) {
        // houseType is read through OFFICE_HOUSE_TYPE and officeType through OFFICE_TYPE. They are
        // joined and trimmed as in getPayRentType.
        return (names(h.houseType, OfficeUtil.OFFICE_HOUSE_TYPE) + " " + names(h.officeType, OfficeUtil.OFFICE_TYPE)).trim();
    }

    /**
     * 配套设施的名称
     */
    public static List<String> getFacilities(House h) {
        List<String> list = new ArrayList<String>();
        if (!EmptyUtil.isEmpty(h.supportingFacilities)) {
            // Codes "1,3,20" give 床, 空调 and 电梯 in that order; codes missing from FACILITY are
            // skipped.
            for (SimpleLable l : AllRentUtil.getLableList(h.supportingFacilities, FACILITY)) {
                list.add(l.labelName);
            }
        }
        return list;
    }

    /**
     * 房源的全部特色标签
     */
    public static List<String> getAllFeatures(House h) {
        String[] lables = h.getFeaturesLable();
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add to or
        // remove from it. The null case returns a modifiable empty ArrayList.
        return lables == null ? new ArrayList<String>() : Arrays.asList(lables);
    }

    /**
     * {纬度, 经度}；没有坐标或坐标不是数字时为 null
     */
    public static double[] getGps(House h) {
        try {
            // parseDouble throws NullPointerException on null and NumberFormatException on other
            // text; the catch handles both.
            double lat = Double.parseDouble(h.lat);
            double lng = Double.parseDouble(h.lng);
            // Only both values zero counts as missing: lat 30.5 with lng 0 is still returned.
            if (lat != 0 || lng != 0) {
                return new double[] {lat, lng};
            }
        } catch (Exception e) {
            // null 或不是数字
        }
        return null;
    }

    private static String count(String n, String unit) {
        // An empty value drops the unit too, so a missing hall never prints 厅 on its own.
        return EmptyUtil.isEmpty(n) ? "" : n + unit;
    }

    private static String names(String codes, TreeMap<Integer, String> table) {
        StringBuilder sb = new StringBuilder();
        if (!EmptyUtil.isEmpty(codes)) {
            for (SimpleLable l : AllRentUtil.getLableList(codes, table)) {
                // Names are joined with single spaces and no leading space. Codes "2,9" against
                // BUILDING_TYPE give only 塔楼, since 9 is not in the table. A non-numeric code
                // makes Integer.valueOf in getLableList throw NumberFormatException, which is not
                // caught here.
                sb.append(sb.length() == 0 ? "" : " ").append(l.labelName);
            }
        }
        return sb.toString();
    }
}
