/*
 * Collects static final constants in one place: payment and picture endpoint URLs copied from
 * Host, SMS purpose codes, picture type tags and numeric command codes. Because it extends
 * Constants, these names and the inherited static ones can all be reached through the one class
 * name Constant. Nothing here holds per-instance state.
 */
package com.quavozo.brokers.api.impl.entity;

import com.quavozo.brokers.Host;
import com.quavozo.brokers.soup.api.socket.Constants;

public class Constant extends Constants {

    /**
     * Copied from Host when this class is initialised, so the value must be edited in Host, not
     * here.
     */
    public static final String WEIXIN_HTTP_URL = Host.WEIXIN_HTTP_URL;
    public static final String ALIPAY_PAY_HTTP_URL = Host.ALIPAY_PAY_HTTP_URL;

    /**
     * SMS purpose codes. As static final string literals they are inlined by the Java compiler
     * into every class that uses them, so a changed value takes effect only after those classes
     * are recompiled.
     */
    public static final String SMS_CODE_REGIST = "CODE_REGIST";//用户注册
    public static final String SMS_CODE_RESET_PWD = "CODE_RESET_PWD";//忘记密码
    public static final String SMS_CODE_CHANGE_MOBILE = "CODE_CHANGE_MOBILE";//用户修改手机号
    public static final String SMS_CODE_PAY_MONEY = "CODE_PAY_MONEY";//用户出账
    public static final String SMS_CODE_DRAW_MONEY = "CODE_DRAW_MONEY";//用户提款

    /**
     * Picture type tags; the inline notes give each tag's meaning. Java string equality is
     * case-sensitive, so spelling and case must be kept exactly as written.
     */
    public static final String PICTURE_TYPE_VILLAGE = "VILLAGE";// 图片种类：小区
    public static final String PICTURE_TYPE_AROUND = "AROUND";// 图片种类：周边
    public static final String PICTURE_TYPE_LIVINGROOM = "LIVINGROOM";// 图片种类：客厅
    public static final String PICTURE_TYPE_BEDROOM = "BEDROOM";// 图片种类：卧室
    public static final String PICTURE_TYPE_ROOMTYPE = "ROOMTYPE";// 图片种类：户型
    /**
     * The only lowercase picture tag; do not uppercase it to match its neighbours.
     */
    public static final String PICTURE_TYPE_HOUSE_MODEL = "housemodel";// 图片种类：样板房
    public static final String PICTURE_TYPE_BROKER_SERVICE = "BROKERSCENESERVER";//经纪人服务照片
    public static final String PICTURE_TYPE_BROKERPHOTO = "BROKERPHOTO";//个人照片
    public static final String PICTURE_TYPE_BROKER_PACT = "BROKERPACT";//大合同
    public static final String PICTURE_TYPE_LIVECONDITION = "LIVECONDITION";
    public static final String PICTURE_TYPE_ACTIVITYPIC = "ACTIVITYPIC";
    public static final String PICTURE_TYPE_HOUSEAGREEMENT = "HOUSEAGREEMENT";//小合同
    public static final String PICTURE_TYPE_AGREEMENT = "RENTHOUSEDOCUMENTWITHSIGN";//房东合同


    /**
     * Identity document photo tags, kept apart from the listing and contract tags above.
     */
    public static final String PICTURE_TYPE_BROKERCARDIDPOSITIVE = "BROKERCARDIDPOSITIVE";//身份证正面照片
    public static final String PICTURE_TYPE_BROKERCARDIDCOUNTER = "BROKERCARDIDCOUNTER";//身份证反面照片
    public static final String PICTURE_TYPE_BROKERHANDCARDID = "BROKERHANDCARDID";//手持身份证照片
    public static final String PICTURE_TYPE_LOGO = "LOGO";
    public static final String PICTURE_TYPE_OTHER = "OTHER";// 其他

    /**
     * Picture endpoints, like the payment URLs, are read from Host, so Host is the single place to
     * change them.
     */
    public static final String PICTURE_TYPE_LOGO_URL = Host.PICTURE_TYPE_LOGO_URL;
    public static final String PICTURE_TYPE_USER_URL = Host.PICTURE_TYPE_USER_URL;
    public static final String PICTURE_TYPE_USER_SIZE_URL = Host.PICTURE_TYPE_USER_SIZE_URL;
    public static final String HOUSE_PICTURE_DELET_URL = Host.HOUSE_PICTURE_DELET_URL;
    public static final String HOUSE_PICTURE_UPLOAD_URL = Host.HOUSE_PICTURE_UPLOAD_URL;

    /**
     * Integer command codes, listed in no numeric order. They are compile-time constants, so
     * callers hold copies of the numbers. All values below are distinct except one pair that
     * shares 3018.
     */
    public final static int COMMAND_ChANGE_PASSWORD = 5018;
    public final static int COMMAND_BROKER_INFO = 5017;
    public final static int COMMAND_GET_USER_ACCOUNT_INFO = 5012;
    public final static int COMMAND_GET_USER_ACCOUNT_SERIAL_INFO = 5013;
    public final static int COMMAND_APPLY_EXTRACT_MONEY = 5015;
    public final static int COMMAND_USER_ACCOUNT_RECHARGE = 5016;
    public final static int COMMAND_BROKER_INTRODUCTION_EXCELLENT_BROKER = 5020;
    public final static int COMMAND_BALANCE_PAY = 5019;
    public final static int COMMAND_GET_BROKER_MY_COMMENT = 5014;
    public final static int COMMAND_GET_ORDER_NO = 5021;
    public final static int COMMAND_SEARCH_AUTO_COMPLETE_TEXT_SHOPS = 6009;
    public final static int COMMAND_SEARCH_AUTO_COMPLETE_TEXT_OPPICE_BUILDING = 6010;
    public final static int COMMAND_PUBLISH_HOUSE_RESOURCE = 6008;
    public final static int COMMAND_BROKE_SERVICE_DATA = 6007;
    public final static int COMMAND_GET_APP_VERSION = 4509;
    public final static int COMMAND_ADD_SERVICE_RECORD = 6006;
    public final static int COMMAND_APPLY_OR_REJECT = 6001;
    public final static int COMMANT_SPECIAL_PUBLISH_COMMNET = 3094;
    public final static int COMMAND_BROKE_USER_DEL = 6004;
    public final static int COMMAND_BROKE_USER_ORDER = 6005;
    public final static int COMMAND_HOUSE_ONLINE_OFFLINE = 5024;
    public final static int COMMAND_HOUSE_UPDATE_PRICE = 5025;
    public final static int COMMAND_SUBWAY_LINE_STATION = 2009;
    public final static int COMMAND_USER_MESSAGE_PUSH = 2013;
    public final static int COMMAND_GET_OPEN_CITY = 3099;
    public final static int COMMAND_UPDATE_HOUSE_RESOURCE = 3016;
    public final static int COMMAND_USER_LOGIN = 5001;
    public final static int COMMAND_GET_PICTURE_LIST = 3030;
    public final static int COMMAND_USER_REGISTER = 5000;
    public final static int COMMAND_HOUSE_CANCEL_EXCIUSIVE = 3073;
    public final static int COMMAND_SEARCH_AUTO_COMPLETE_TEXT = 3012;
    public final static int COMMAND_GET_SMS_CODE = 501;
    public final static int COMMAND_SERVICE_ON_OFF = 5022;
    public final static int COMMAND_USER_LOOK_PUBLICH_HOUSE_RESOURCE = 3020;
    public final static int COMMAND_CHECK_SMS_CODE = 3079;
    public final static int COMMAND_USER_RESET_PASSWORD = 5002;
    public final static int COMMAND_LOOK_LANDLORD_PHONE = 3082;
    public final static int COMMAND_GET_HOUSE_DETAIL = 3007;
    /**
     * COMMAND_GET_HOUSE_PREVIEW and COMMAND_GET_HOUSE_DETAIL_PRE both equal 3018, so the two names
     * are interchangeable and cannot both appear as case labels in one switch.
     */
    public final static int COMMAND_GET_HOUSE_PREVIEW = 3018;
    public final static int COMMAND_GET_HOUSE_DETAIL_PRE = 3018;
    public final static int COMMAND_GET_USER_MESSAGE_LIST = 5009;
    public final static int COMMAND_GET_USER_MESSAGE_DETAIL = 5010;
    public final static int COMMAND_USER_SUMBIT_GOOD_IDEA = 3031;
    public final static int COMMAND_USER_PERFECT_DATA = 5003;
    public final static int COMMAND_GET_USER_INFO = 1503;
    public final static int COMMAND_DELETE_USER_MESSAGE = 5011;
}
