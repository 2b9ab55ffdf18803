/*
 * Holds one broker service order as public fields and turns its integer state code into a display
 * label through getStateStr. Nothing in the class validates or links the fields; callers fill them
 * directly and read them back.
 */
package com.quavozo.brokers.api.impl.entity;

public class BrokerEntry {
    public int agentState;
    public String guid;
    public String logoUrl;
    public String houseId;
    public String userId;
    public String agentId;
    public String serviceId;
    public String age;
    public String mobile;
    public String sex;
    /**
     * Order state code read by getStateStr; only 0 to 12 have labels.
     */
    public int state;
    public int hasContract;
    public String returnNote;
    public long applyTime;
    public String districtName;
    public String villageName;
    public String businessName;
    public String title;
    public String price;
    public String orderPrice;
    public String isOwner;
    public String userName;
    public long createTime;

    @Override
    public String toString() {
        return "BrokerEntry [state=" + state + ", sex=" + sex + ", age=" + age + ", applyTime=" + applyTime
                + ", logoUrl=" + logoUrl + ", houseId=" + houseId + ", serviceId=" + serviceId + ", mobile=" + mobile
                + ", returnNote=" + returnNote + ", districtName=" + districtName + ", villageName=" + villageName
                + ", businessName=" + businessName + ", title=" + title + ", hasContract=" + hasContract + "]";
    }

    /**
     * Maps state codes 0 through 12 to labels with a switch; any other code, such as 13 or -1,
     * matches no case and returns the empty string. Codes 4 and 5 yield the same label. The order
     * of the cases has no effect because each one ends in break.
     */
    public String getStateStr() {
        String rs = "";
        switch (state) {
            case 0: // 用户订单还没有付款
                rs = "未支付";
                break;
            case 1:
                rs = "服务中";
                break;
            case 2: // 服务期内，用户发起退款申请
                rs = "用户申请退款";
                break;
            case 3: // 经纪人拒绝服务期内的用户退款申请
                rs = "经纪人拒绝用户退款申请";
                break;
            case 4:
                rs = "退款成功";
                break;
            case 5:
                rs = "退款成功";
                break;
            case 6:
                rs = "拒绝退款";
                break;
            case 10: // 用户同意经纪人申请
                rs = "收款成功";
                break;
            case 7:
                rs = "经纪人申请收款";
                break;
            case 8: // 用户拒绝经纪人收款申请
                rs = "用户拒绝经纪人收款申请";
                break;
            case 9:
                rs = "经纪人收款成功";
                break;
            case 11:
                rs = "拒绝收款申请";
                break;
            case 12://已解聘
                rs = "已解聘";
                break;
        }
        return rs;
    }
}
