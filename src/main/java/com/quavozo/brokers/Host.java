/*
 * Picks the server endpoints the app talks to. One static MODE drives switch statements that
 * choose the socket host and port and the base URLs of the pay and image-upload services. The
 * public constants are built once from those results when the class initializes. With MODE at 2,
 * every switch takes its default branch.
 */
package com.quavozo.brokers;

public class Host {

    /**
     * 0 测试 1 PRE环境
     */
    private static int MODE = 2;

    /**
     * Case 0 and case 1 match the test and PRE labels in the MODE comment; any other value,
     * including the current 2, falls to the default branch.
     */
    private static String getSocketApi() {
        String host;
        switch (MODE) {
            case 0:
                host = "192.168.3.233";
                break;
            case 1:
                host = "203.0.113.10";
                break;
            default:
                host = "203.0.113.11";
                break;
        }
        return host;
    }

    /**
     * This switch mirrors the address switch case for case, so change the two together to keep
     * host and port in the same mode.
     */
    private static int getSocketPort() {
        int host;
        switch (MODE) {
            case 0:
                host = 8082;
                break;
            case 1:
                host = 8803;
                break;
            default:
                host = 8801;
                break;
        }
        return host;
    }

    // 公共服务平台
    private static String getPayUrl() {
        // Each base URL ends with a slash, because the constants below append relative paths
        // straight onto it.
        String host;
        switch (MODE) {
            case 0:
                host = "http://192.168.3.233:8888/";
                break;
            case 1:
                host = "http://203.0.113.12:8081/";
                break;
            default:
                host = "http://203.0.113.12:8080/";
                break;
        }
        return host;
    }

    // 图像上传
    private static String getUploadUrl() {
        String host;
        switch (MODE) {
            case 0:
                host = "http://192.168.3.187:902/";
                break;
            case 1:
                host = "http://img-upload-pre.example/";
                break;
            default:
                host = "http://img-upload.example/";
                break;
        }
        return host;
    }

    /**
     * These are computed during static initialization in textual order. MODE is not final and must
     * stay declared above these fields; otherwise the getters would read its default 0 and pick
     * the case 0 endpoints.
     */
    public static final String DEFAULT_SOCKET_API_ADDRESS = getSocketApi();
    public static final int DEFAULT_SOCKET_API_PORT = getSocketPort();


    /**
     * 公共服务平台
     */
    public static final String PAY_URL = getPayUrl();
    /**
     * 上传图片服务平台
     */
    public static final String UPLOAD_URL = getUploadUrl();

    //支付宝支付，获取支付信息
    public static final String ALIPAY_PAY_HTTP_URL = PAY_URL + "alipay/getSignInfo";

    //微信支付，获取支付信息
    public static final String WEIXIN_HTTP_URL = PAY_URL + "weixin/getSignInfo";

    //京东支付
    public static final String JD_HTTP_URL = PAY_URL + "wap/jd/toPay?";


    /**
     * 上传图片（logo）
     */
    public static final String PICTURE_TYPE_LOGO_URL = UPLOAD_URL + "TXImages/User/Upload.ashx";
    /**
     * 上传图片（用户）
     */
    public static final String PICTURE_TYPE_USER_URL = UPLOAD_URL + "TXImages/User/Upload.ashx";
    /**
     * 上传图片（用户）是按选定尺寸剪切
     */
    public static final String PICTURE_TYPE_USER_SIZE_URL = UPLOAD_URL + "tximages/user/customCutImg.ashx";
    /**
     * 删除图片
     */
    public static final String HOUSE_PICTURE_DELET_URL = UPLOAD_URL + "tximages/RentHouse/delete.ashx";
    /**
     * 上传图片（房源）
     */
    public static final String HOUSE_PICTURE_UPLOAD_URL = UPLOAD_URL + "tximages/renthouse/upload.ashx";

    /**
     * 经纪人协议h5页面
     */
    public static final String BROKER_PROTOCOL_URL = "http://" + Host.DEFAULT_SOCKET_API_ADDRESS + "/mhtml/pyjjrhzxy.html";
}
