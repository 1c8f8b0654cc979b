// Stand-in for ZEGO Express (live streaming engine): buffer type of custom video processing.
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    GL_TEXTURE_2D
}
