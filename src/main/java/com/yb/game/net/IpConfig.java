package com.yb.game.net;

import org.calmedex.net.BaseApi;

/**
 * Requests of the game module: the post/get overloads of BaseApi. The game module cannot see the
 * app's Api, so the app hands its server address over in HOST (GamePlay).
 */
public class IpConfig extends BaseApi {

    public static String HOST = "";
}
