package com.jack.utils;

import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.home.RootUrlEntity;

/**
 * The server's addresses, built from MainActivity.rootUrlEntity; upDateUrlToNew() builds them again after
 * the sync has read the roots.
 */
public class UrlHelper {

    public static String URL_domain;
    public static String URL_HEAD;
    public static String SERVER_URL;
    public static String GET_AUTH_CODE;
    public static String ROOM_ATTEN_UID_LIST;
    public static String ROOM_ADD_ATTEN;
    public static String ROOM_DEL_ATTEN;
    public static String getGiftUrl;
    public static String GIFT_ROOT_URL;
    public static String user_home_Url;
    public static String ONETOONE_LIST_URL;
    public static String VIDEO_SQUARE_LIST_URL;
    public static String IM_TOKEN_URL;

    static {
        upDateUrlToNew();
    }

    public static void upDateUrlToNew() {
        RootUrlEntity root = MainActivity.rootUrlEntity;
        URL_domain = root.domain;
        URL_HEAD = root.phone;
        SERVER_URL = root.phone + "/";
        GET_AUTH_CODE = SERVER_URL + "reg/code";
        ROOM_ATTEN_UID_LIST = SERVER_URL + "friend/uids";
        ROOM_ADD_ATTEN = SERVER_URL + "friend/add";
        ROOM_DEL_ATTEN = SERVER_URL + "friend/del";
        getGiftUrl = SERVER_URL + "gift/list";
        GIFT_ROOT_URL = root.img + "/gift/";
        user_home_Url = SERVER_URL + "home";
        ONETOONE_LIST_URL = SERVER_URL + "onetone/list";
        VIDEO_SQUARE_LIST_URL = SERVER_URL + "shortvideo/list";
        IM_TOKEN_URL = SERVER_URL + "index/imtoken";
    }

    /** A gift's picture at the catalogue version saved on the device, so a new catalogue loads new pictures. */
    public static String giftImgUrl(int giftId) {
        return GIFT_ROOT_URL + giftId + ".png?v="
                + SharedPreferenceTool.getInstance().getString("GIF_MALL_VERSION_KEY", "0");
    }

    public static String getUploadBaiduUser_Id(String token) {
        return SERVER_URL + "index/pushtoken?token=" + token;
    }
}
