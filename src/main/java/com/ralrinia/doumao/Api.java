package com.ralrinia.doumao;

import org.calmedex.net.BaseApi;
import org.calmedex.net.JsonCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址。服务器地址来自设置 doumao.api.host（指向本机的后台）。
 */
public class Api extends BaseApi {

    public static String HOST = System.getProperty("doumao.api.host", "http://localhost:8080");

    /**
     * H5 页面（相对 HOST）
     */
    public static class Web {
        public static String aboutUs = "api1_0_0/Web/aboutUs";
        public static String anchorPact = "api1_0_0/Web/anchorPact";
        public static String applyFamily = "api1_0_0/Web/applyFamily";
        public static String communityPact = "api1_0_0/Web/communityPact";
        public static String privacyProtocol = "api1_0_0/Web/privacyProtocol";
        public static String tosMain = "api1_0_0/Web/tosMain";
        public static String userAgreementMain = "api1_0_0/Web/userAgreementMain";
        public static String vipExplain = "api1_0_0/Web/vipExplain";
    }

    /**
     * 上传图片，结果在 data.uploadFile.fileUrl.file
     */
    public static void uploadImg(String path, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(path));
        post("api1_0_0/Communal/uploadFile", map, channelId, jsonCallBack);
    }

    /**
     * 搜索音乐，结果在 data.searchMusic.musicList
     */
    public static void searchMusic(String query, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", query);
        post("api1_0_0/Music/searchMusic", map, channelId, jsonCallBack);
    }

    /**
     * 音乐下载地址，结果在 data.getMusicDownUrl.audioLink
     */
    public static void getMusicUrl(String audioId, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        post("api1_0_0/Music/getMusicDownUrl", map, channelId, jsonCallBack);
    }
}
