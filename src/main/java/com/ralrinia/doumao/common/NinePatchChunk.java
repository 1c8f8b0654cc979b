package com.ralrinia.doumao.common;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a serialized nine-patch chunk (native byte order): 4 header bytes (translated flag, x-div
 * count, y-div count, colour count), two unused ints, the 4 paddings (left, right, top, bottom),
 * one unused int, then the x divs, the y divs and the region colours.
 */
public class NinePatchChunk {

    public final Rect mPaddings = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        buf.get();
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.mDivX = new int[buf.get() & 0xff];
        chunk.mDivY = new int[buf.get() & 0xff];
        chunk.mColor = new int[buf.get() & 0xff];
        if (chunk.mDivX.length % 2 != 0 || chunk.mDivY.length % 2 != 0) {
            throw new IllegalArgumentException("odd nine-patch div count");
        }
        buf.getInt();
        buf.getInt();
        chunk.mPaddings.left = buf.getInt();
        chunk.mPaddings.right = buf.getInt();
        chunk.mPaddings.top = buf.getInt();
        chunk.mPaddings.bottom = buf.getInt();
        buf.getInt();
        readInts(buf, chunk.mDivX);
        readInts(buf, chunk.mDivY);
        readInts(buf, chunk.mColor);
        return chunk;
    }

    private static void readInts(ByteBuffer buf, int[] out) {
        for (int i = 0; i < out.length; i++) {
            out[i] = buf.getInt();
        }
    }
}
