/*
 * Carries one house listing as mostly public string and int fields and derives display text and
 * yes/no flags from their codes. The get...Str methods map a numeric string code to a fixed label
 * and fall back to a default label for null or unknown codes, so they never return null. The is...
 * methods treat int flags as true when nonzero, or compare strings with a constant-first equals,
 * so a null field gives false instead of throwing. getFeaturesLable picks a feature table by
 * propertyType and passes the features string to AllRentUtil to build label names.
 */
package com.quavozo.brokers.api.impl.entity;

import com.quavozo.brokers.util.AllRentUtil;
import com.quavozo.brokers.util.OfficeUtil;
import com.quavozo.brokers.util.ShopUtil;
import com.quavozo.brokers.util.VillaUtil;

import java.util.ArrayList;
import java.util.List;

import support.vx.util.EmptyUtil;

public class House {

    public String bidHouseStatus;
    public String pictrueType;
    public String pictrueId;
    /**
     * The int flags isGood, isPublicHouseBonus, isPlat, chatWithIM, chatWithMobile and
     * chatWithAssistant count as true in their is... methods whenever they are nonzero.
     */
    public int isGood;
    public String newRealTag;
    public String id;
    public int isPayMoney;
    public String hasPayMoney;
    public String bidHouseTag;
    public String isOnePrice;
    public float totalIncome;
    public float income;

    public String guid;
    public String reserveDays;
    public String lookHouseDate;
    public String houseScore;
    public String type;
    /**
     * propertyType selects the feature table in getFeaturesLable: "5", "4" and "3" each have a
     * table, and any other value, including null, uses the default one.
     */
    public String propertyType;
    public String houseType;
    public String officeType;
    public String propertyRight;
    public String activityType;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String businessId;
    public String businessName;
    public String villageId;
    public String villageName;
    public String address;
    public String position;
    public String lng;
    public String lat;
    public String mobile;
    public String rentType;
    public String payType;
    public String room;
    public String hall;
    public String toilet;
    public String kitchen;
    public String balcony;
    public String useArea;
    public String buildingArea;
    public String structure;
    public String buildingType;
    public String buildingYear;
    public String floar;
    public String allFloar;
    public String orientation;
    public String renovation;
    public String supportingFacilities;
    public String viewType;
    public String checkInTime;
    public String createTime;
    public String updateTime;
    public String videoUrl;
    public String title;
    public String description;
    public String traffic;
    public String supporting;
    public String houseGoods;
    public String userId;
    public String userName;
    public String userType;
    public String quotedPrice;
    public String unitPrice;
    public String quotedMinPrice;
    public String indoorFacilities;
    public String bidStartTime;
    public String bidEndTime;
    public String sincerity;
    public String minSincerityCount;
    public String preRentTag;
    public String preRentTime;
    public String state;
    public String authStatus;
    public String adminNote;

    public String houseId;

    public List<Picture> pictureList;

    public String pictureUrl;
    public String pictureSize;
    public String viewNum;
    public String createDate;
    public String remark;
    public String recommendNum;

    public String connectNum;
    public String bidPrice;
    public String orderPrice;

    /**
     * Raw feature string handed to AllRentUtil.getLableList; when it is empty, getFeaturesLable
     * returns null.
     */
    public String features;
    public String rightYears;
    public String schools;
    public String subways;
    public String busLines;


    public String isRecommend;
    public String recommendCount;

    public boolean infoTag;

    public String handAgentMobile;
    public String buseinessManMobile;

    public String ddRecommendUrl;

    /**
     * An int, unlike the string isRecommend; isVIP checks each of them against 1.
     */
    public int isSVip;
    public int isPublicHouseBonus;
    public String isManageByAgent;
    public String priceUnit;
    public boolean isDelete;

    public int isCut;
    public String isRealHouse;
    public boolean isFillNull;
    public boolean expends;
    public String price;

    public boolean hasApplySecurity;
    public boolean hasComplained;
    public boolean hasOpenSign;
    public boolean hasReverse;
    public boolean displayCheck;
    public int hasAgent;
    public double mgrFee;
    public int isIncludeMgrFree;
    public String companyName;
    public int validDay;

    public int chatWithIM;
    public int chatWithMobile;
    public int chatWithAssistant;

    /**
     * Private and assigned nowhere in this class; it is read only by isModelHouse and toString.
     */
    private int modelOrderNum;
    /**
     * Whether this is empty alone decides isModelPic.
     */
    public String modolPic;

    public int hasJoinAssistant;
    /**
     * assistantHouseStatus and entrustStatus start at -1, so a listing whose value was never set
     * reads false in both isAssistantHouseStatus and isEntrustStatus.
     */
    public int assistantHouseStatus = -1;
    public int entrustStatus = -1;
    public int isPlat;


    /**
     * Constant-first equals keeps null from throwing. Null or an unknown code such as "4" returns
     * the same label as "1".
     */
    public String getRentTypeStr() {
        if ("1".equals(rentType)) {
            return "整租";
        } else if ("2".equals(rentType)) {
            return "单间";
        } else if ("3".equals(rentType)) {
            return "床位";
        } else {
            return "整租";
        }
    }

    /**
     * Codes "1" to "9" each pick one direction label. Any other value, including null, "0" or
     * "10", returns the tenth label.
     */
    public String getOrientationStr() {
        if ("1".equals(orientation)) {
            return "东";
        } else if ("2".equals(orientation)) {
            return "南";
        } else if ("3".equals(orientation)) {
            return "西";
        } else if ("4".equals(orientation)) {
            return "北";
        } else if ("5".equals(orientation)) {
            return "东南";
        } else if ("6".equals(orientation)) {
            return "东北";
        } else if ("7".equals(orientation)) {
            return "西南";
        } else if ("8".equals(orientation)) {
            return "西北";
        } else if ("9".equals(orientation)) {
            return "南北";
        } else {
            return "东西";
        }
    }

    /**
     * Codes "1" to "4" pick the first four labels. Everything else, including null, returns the
     * fifth.
     */
    public String getRenovationStr() {
        if ("1".equals(renovation)) {
            return "无装修";
        } else if ("2".equals(renovation)) {
            return "简装修";
        } else if ("3".equals(renovation)) {
            return "中等装修";
        } else if ("4".equals(renovation)) {
            return "精装修";
        } else {
            return "豪华装修";
        }
    }

    /**
     * Any nonzero value counts, so both 1 and -1 return true.
     */
    public boolean isPlat() {
        return isPlat != 0;
    }

    /**
     * Only exactly 1 is true; both the default -1 and 0 give false.
     */
    public boolean isAssistantHouseStatus() {
        return assistantHouseStatus == 1;
    }

    /**
     * True for any nonzero modelOrderNum. This differs from isModelPic, which looks at modolPic
     * instead.
     */
    public boolean isModelHouse() {
        return modelOrderNum != 0;
    }

    public boolean isChatWithIM() {
        return chatWithIM != 0;
    }

    public boolean isChatWithMobile() {
        return chatWithMobile != 0;
    }

    public boolean ischatWithAssistant() {
        return chatWithAssistant != 0;
    }

    /**
     * Any value except -1 counts, so 0 returns true. This is looser than isAssistantHouseStatus,
     * which needs exactly 1.
     */
    public boolean isEntrustStatus() {
        return entrustStatus != -1;
    }

    /**
     * 是否是样板房
     */
    public boolean isModelPic() {
        // Returns the negation of EmptyUtil.isEmpty on modolPic, so a non-empty value gives true.
        return !EmptyUtil.isEmpty(modolPic);
    }

    /**
     * 是否是优质房源
     */
    public boolean isGoodHouse() {
        return isGood != 0;
    }

    /**
     * 是否支持奖励
     */
    public boolean isPublicHouseBonus() {
        return isPublicHouseBonus != 0;
    }

    /**
     * 竞价成功
     */
    public boolean isHouseSuccess() {
        // Only the exact string "5" counts; null and every other code give false.
        return "5".equals(bidHouseStatus);
    }

    public boolean isVIP() {
        // isSVip + "" turns the int into its decimal text, so the second test holds only when
        // isSVip is 1. For example, isSVip 2 becomes "2" and fails. Either condition alone is
        // enough to return true.
        return "1".equals(isRecommend) || "1".equals(isSVip + "");
    }

    /**
     * Returns null rather than an empty array in three cases: features is empty, the lookup yields
     * no labels, or any exception is thrown, since the catch swallows it. Otherwise the array
     * holds each label's labelName in list order. For example, propertyType "4" reads features
     * against ShopUtil.SHOP_FEATURE, while a null propertyType falls through to
     * AllRentUtil.ALL_RENT_FEATURE.
     */
    public String[] getFeaturesLable() {
        String[] labelNames = null;
        try {
            if (!EmptyUtil.isEmpty(features)) {
                // This empty list is always replaced by the result of one of the four branches
                // below.
                List<SimpleLable> labels = new ArrayList<SimpleLable>();
                // Codes are compared as whole strings, so a value such as " 5" with a space falls
                // through to the default table.
                if ("5".equals(propertyType)) {
                    labels = AllRentUtil.getLableList(features, OfficeUtil.OFFICE_FEATURE);
                } else if ("4".equals(propertyType)) {
                    labels = AllRentUtil.getLableList(features, ShopUtil.SHOP_FEATURE);
                } else if ("3".equals(propertyType)) {
                    labels = AllRentUtil.getLableList(features, VillaUtil.VILLA_FEATURE);
                } else {
                    labels = AllRentUtil.getLableList(features, AllRentUtil.ALL_RENT_FEATURE);
                }
                // If getLableList returns null, size() throws, and the catch then leaves the
                // result null.
                if (labels.size() > 0) {
                    labelNames = new String[labels.size()];
                    for (int i = 0; i < labels.size(); i++) {
                        labelNames[i] = labels.get(i).labelName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return labelNames;
    }
    public boolean isThreeRealHouse(){
        // True only when newRealTag is exactly "3"; null and empty values also fail the equals
        // test.
        return !EmptyUtil.isEmpty(newRealTag)&&"3".equals(newRealTag);

    }
    @Override
    public String toString()
    {
        // Lists most fields, including the private modelOrderNum, but not all of them; pictureSize
        // and adminNote, for example, are absent. pictureList is printed through the List's
        // toString, which calls each Picture's own toString.
        return "House [bidPrice=" + bidPrice + ", houseId=" + houseId
                + ", type=" + type + ", propertyType=" + propertyType
                + ", houseType=" + houseType + ", officeType=" + officeType
                + ", propertyRight=" + propertyRight + ", activityType=" + activityType
                + ", cityId=" + cityId
                + ", cityName=" + cityName
                + ", districtId=" + districtId
                + ", districtName=" + districtName + ", businessId="
                + businessId + ", businessName=" + businessName + ", villageId="
                + villageId + ", villageName=" + villageName + ", address="
                + address + ", position=" + position + ", lng=" + lng + ", lat="
                + lat + ", mobile=" + mobile + ", rentType=" + rentType
                + ", payType=" + payType + ", room=" + room + ", hall=" + hall
                + ", toilet=" + toilet + ", kitchen=" + kitchen + ", balcony="
                + balcony + ", useArea=" + useArea + ", buildingArea="
                + buildingArea + ", structure=" + structure + ", buildingType="
                + buildingType + ", buildingYear=" + buildingYear + ", floar="
                + floar + ", allFloar=" + allFloar + ", orientation="
                + orientation + ", renovation=" + renovation
                + ", supportingFacilities=" + supportingFacilities
                + ", viewType=" + viewType + ", checkInTime=" + checkInTime
                + ", createTime=" + createTime + ", updateTime=" + updateTime
                + ", videoUrl=" + videoUrl + ", title=" + title
                + ", houseScore=" + houseScore + ", description="
                + description + ", traffic=" + traffic + ", supporting="
                + supporting + ", houseGoods=" + houseGoods + ", guid="
                + guid + ", userId=" + userId + ", userName=" + userName
                + ", userType=" + userType + ", quotedPrice=" + quotedPrice
                + ", unitPrice=" + unitPrice + ", quotedMinPrice="
                + quotedMinPrice + ", indoorFacilities=" + indoorFacilities
                + ", bidStartTime=" + bidStartTime + ", bidEndTime="
                + bidEndTime + ", sincerity=" + sincerity
                + ", minSincerityCount=" + minSincerityCount + ", preRentTag="
                + preRentTag + ", preRentTime=" + preRentTime + ", state="
                + state + ", authStatus=" + authStatus + ", pictureList="
                + pictureList + ", bidHouseTag=" + bidHouseTag
                + ", bidHouseStatus=" + bidHouseStatus + ", hasPayMoney="
                + hasPayMoney + ", reserveDays=" + reserveDays
                + ", lookHouseDate=" + lookHouseDate + ", id=" + id
                + ", isPayMoney=" + isPayMoney + ", price=" + price
                + ", priceUnit=" + priceUnit + ", isOnePrice=" + isOnePrice
                + ", expends=" + expends + ", pictureUrl=" + pictureUrl
                + ", rightYears=" + rightYears + ", infoTag=" + infoTag
                + ", features=" + features + ", recommendCount=" + recommendCount
                + ", remark=" + remark + ", displayCheck=" + displayCheck
                + ", income=" + income + ", totalIncome=" + totalIncome
                + ", isPlat=" + isPlat + ", entrustStatus=" + entrustStatus
                + ", assistantHouseStatus=" + assistantHouseStatus
                + ", modelOrderNum=" + modelOrderNum + ", chatWithIM="
                + chatWithIM + ", chatWithMobile=" + chatWithMobile
                + ", chatWithAssistant=" + chatWithAssistant
                + ", hasJoinAssistant=" + hasJoinAssistant
                + ", handAgentMobile=" + handAgentMobile
                + ", buseinessManMobile=" + buseinessManMobile
                + ", schools=" + schools + ", subways=" + subways
                + ", busLines=" + busLines + ", modolPic=" + modolPic
                + ", isGood=" + isGood + ", hasApplySecurity="
                + hasApplySecurity + ", hasComplained=" + hasComplained
                + ", hasOpenSign=" + hasOpenSign + ", isPublicHouseBonus="
                + isPublicHouseBonus + ", hasReverse=" + hasReverse
                + ", ddRecommendUrl=" + ddRecommendUrl + ", hasAgent="
                + hasAgent + ", isSVip=" + isSVip + ", mgrFee=" + mgrFee
                + ", isIncludeMgrFree=" + isIncludeMgrFree
                + ", companyName=" + companyName + ", validDay=" + validDay
                + ", isCut=" + isCut + ", isRecommend=" + isRecommend + "]";
    }
}
