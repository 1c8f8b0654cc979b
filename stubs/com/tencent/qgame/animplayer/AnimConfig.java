// Stand-in for Tencent VAP (video animation renderer): the movie's configuration (frames, fps, sizes).
package com.tencent.qgame.animplayer;

public class AnimConfig {
    int totalFrames;
    int fps;
    int width;
    int height;
    int videoWidth;
    int videoHeight;
}
