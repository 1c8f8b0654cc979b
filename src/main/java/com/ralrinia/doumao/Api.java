package com.ralrinia.doumao;

import org.calmedex.net.BaseApi;
import org.calmedex.net.JsonCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Server paths. The server address comes from the doumao.api.host setting (the local backend).
 */
public class Api extends BaseApi {

    public static String HOST = System.getProperty("doumao.api.host", "http://localhost:8080");

    /**
     * H5 pages (relative to HOST).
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
     * Uploads a picture; the answer is in data.uploadFile.fileUrl.file.
     */
    public static void uploadImg(String path, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(path));
        post("api1_0_0/Communal/uploadFile", map, channelId, jsonCallBack);
    }

    /**
     * Searches music; the answer is in data.searchMusic.musicList.
     */
    public static void searchMusic(String query, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", query);
        post("api1_0_0/Music/searchMusic", map, channelId, jsonCallBack);
    }

    /**
     * A track's download address; the answer is in data.getMusicDownUrl.audioLink.
     */
    public static void getMusicUrl(String audioId, int channelId, JsonCallBack jsonCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        post("api1_0_0/Music/getMusicDownUrl", map, channelId, jsonCallBack);
    }
}
