package org.calmedex.shadow;

/**
 * Shadow settings for ShadowViewDrawable. shadowSide is a mask of the sides the shadow shows on,
 * one hex digit per side: LEFT 0x0001, TOP 0x0010, RIGHT 0x0100, BOTTOM 0x1000 (4353 = 0x1101 is
 * left, right and bottom).
 */
public class ShadowProperty {

    public static final int LEFT = 0x0001;
    public static final int TOP = 0x0010;
    public static final int RIGHT = 0x0100;
    public static final int BOTTOM = 0x1000;
    public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

    private int shadowColor;
    private int shadowRadius;
    private int shadowDy;
    private int shadowSide = ALL;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    /**
     * Room the shadow needs on each side: its blur radius plus the offset towards that side.
     */
    int offset(int side) {
        if ((shadowSide & side) == 0) {
            return 0;
        }
        int shift = side == TOP ? -shadowDy : side == BOTTOM ? shadowDy : 0;
        return Math.max(0, shadowRadius + shift);
    }
}
