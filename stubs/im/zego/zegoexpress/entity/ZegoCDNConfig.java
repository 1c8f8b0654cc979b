// Stand-in for ZEGO Express (live streaming engine): CDN push target.
package im.zego.zegoexpress.entity;

public class ZegoCDNConfig {
    public String url;
}
