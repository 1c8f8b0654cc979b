// Replacement for SuperTextView (not served): a TextView that paints its own rounded background (solid or gradient fill, stroke) and an optional state drawable beside its text.
package com.coorchice.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class SuperTextView extends AppCompatTextView {
    /** Direction of a gradient: from the first colour to the second. */
    public enum ShaderMode {
        TOP_TO_BOTTOM, BOTTOM_TO_TOP, LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private float corner;
    private boolean leftTopCorner = true, rightTopCorner = true, leftBottomCorner = true, rightBottomCorner = true;
    private int solid;
    private float strokeWidth;
    private int strokeColor;
    private boolean shaderEnable;
    private int shaderStartColor, shaderEndColor;
    private ShaderMode shaderMode = ShaderMode.TOP_TO_BOTTOM;
    private boolean textShaderEnable;
    private int textShaderStartColor, textShaderEndColor;
    private ShaderMode textShaderMode = ShaderMode.TOP_TO_BOTTOM;
    private int pressBgColor, pressTextColor;
    private ColorStateList unpressedTextColors;
    private Drawable drawable, drawable2;
    private boolean showState, showState2;
    private Integer drawableTint;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) readAttrs(attrs);
        updateDrawables();
    }

    /** Reads the stv_* attributes of a layout when the app declares them (looked up by name). */
    private void readAttrs(AttributeSet attrs) {
        // Only these attributes are read here, so the shader mode and every text-shader setting
        // keep their field defaults when given in a layout, and any mode, size or padding set for
        // the state drawables is ignored; the library applies all of them from the layout.
        corner = attr(attrs, "stv_corner") != null ? dimen(attrs, "stv_corner") : 0;
        leftTopCorner = bool(attrs, "stv_left_top_corner", true);
        rightTopCorner = bool(attrs, "stv_right_top_corner", true);
        leftBottomCorner = bool(attrs, "stv_left_bottom_corner", true);
        rightBottomCorner = bool(attrs, "stv_right_bottom_corner", true);
        solid = color(attrs, "stv_solid", 0);
        strokeWidth = dimen(attrs, "stv_stroke_width");
        strokeColor = color(attrs, "stv_stroke_color", 0);
        shaderEnable = bool(attrs, "stv_shaderEnable", false);
        shaderStartColor = color(attrs, "stv_shaderStartColor", 0);
        shaderEndColor = color(attrs, "stv_shaderEndColor", 0);
        pressBgColor = color(attrs, "stv_pressBgColor", 0);
        pressTextColor = color(attrs, "stv_pressTextColor", 0);
        drawable = drawableAttr(attrs, "stv_state_drawable");
        drawable2 = drawableAttr(attrs, "stv_state_drawable2");
        showState = bool(attrs, "stv_isShowState", drawable != null);
        showState2 = bool(attrs, "stv_isShowState2", drawable2 != null);
    }

    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) return null;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    private float dimen(AttributeSet attrs, String name) {
        TypedArray a = attr(attrs, name);
        if (a == null) return 0;
        float v = a.getDimension(0, 0);
        a.recycle();
        return v;
    }

    private int color(AttributeSet attrs, String name, int def) {
        TypedArray a = attr(attrs, name);
        if (a == null) return def;
        int v = a.getColor(0, def);
        a.recycle();
        return v;
    }

    private boolean bool(AttributeSet attrs, String name, boolean def) {
        TypedArray a = attr(attrs, name);
        if (a == null) return def;
        boolean v = a.getBoolean(0, def);
        a.recycle();
        return v;
    }

    private Drawable drawableAttr(AttributeSet attrs, String name) {
        TypedArray a = attr(attrs, name);
        if (a == null) return null;
        Drawable v = a.getDrawable(0);
        a.recycle();
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        if (textShaderEnable) {
            getPaint().setShader(gradient(textShaderMode, textShaderStartColor, textShaderEndColor));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        float half = strokeWidth / 2;
        float left = getScrollX(), top = getScrollY();
        rect.set(left + half, top + half, left + getWidth() - half, top + getHeight() - half);
        float r = Math.min(corner, Math.min(rect.width(), rect.height()) / 2);
        float[] radii = {
                leftTopCorner ? r : 0, leftTopCorner ? r : 0, rightTopCorner ? r : 0, rightTopCorner ? r : 0,
                rightBottomCorner ? r : 0, rightBottomCorner ? r : 0, leftBottomCorner ? r : 0, leftBottomCorner ? r : 0};
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        if (isPressed() && pressBgColor != 0) {
            paint.setColor(pressBgColor);
            canvas.drawPath(path, paint);
        } else if (shaderEnable) {
            paint.setColor(0xFFFFFFFF);
            paint.setShader(gradient(shaderMode, shaderStartColor, shaderEndColor));
            canvas.drawPath(path, paint);
            paint.setShader(null);
        } else if (solid != 0) {
            paint.setColor(solid);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
    }

    private Shader gradient(ShaderMode mode, int start, int end) {
        float w = getWidth(), h = getHeight();
        switch (mode) {
            case BOTTOM_TO_TOP:
                return new LinearGradient(0, h, 0, 0, start, end, Shader.TileMode.CLAMP);
            case LEFT_TO_RIGHT:
                return new LinearGradient(0, 0, w, 0, start, end, Shader.TileMode.CLAMP);
            case RIGHT_TO_LEFT:
                return new LinearGradient(w, 0, 0, 0, start, end, Shader.TileMode.CLAMP);
            default:
                return new LinearGradient(0, 0, 0, h, start, end, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (pressTextColor == 0) return;
        if (isPressed() && unpressedTextColors == null) {
            unpressedTextColors = getTextColors();
            super.setTextColor(pressTextColor);
        } else if (!isPressed() && unpressedTextColors != null) {
            ColorStateList colors = unpressedTextColors;
            unpressedTextColors = null;
            super.setTextColor(colors);
        }
        invalidate();
    }

    /** The state drawable is shown left of the text, the second one right of it, each while its show state is on. */
    private void updateDrawables() {
        // Here they are plain compound drawables at their intrinsic size, while the library draws
        // each state drawable itself in the mode it is given, for example centred over the view or
        // filling it.
        setCompoundDrawablesWithIntrinsicBounds(showState ? tinted(drawable) : null, null,
                showState2 ? tinted(drawable2) : null, null);
    }

    private Drawable tinted(Drawable d) {
        if (d == null || drawableTint == null) return d;
        Drawable t = DrawableCompat.wrap(d.mutate());
        DrawableCompat.setTint(t, drawableTint);
        return t;
    }

    public SuperTextView setCorner(float corner) {
        this.corner = corner;
        invalidate();
        return this;
    }

    public SuperTextView setLeftTopCornerEnable(boolean enable) {
        leftTopCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightTopCornerEnable(boolean enable) {
        rightTopCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setLeftBottomCornerEnable(boolean enable) {
        leftBottomCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightBottomCornerEnable(boolean enable) {
        rightBottomCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public SuperTextView setShaderEnable(boolean enable) {
        shaderEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setShaderStartColor(int color) {
        shaderStartColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEndColor(int color) {
        shaderEndColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setShaderMode(ShaderMode mode) {
        shaderMode = mode;
        invalidate();
        return this;
    }

    public SuperTextView setTextShaderEnable(boolean enable) {
        textShaderEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setTextShaderStartColor(int color) {
        textShaderStartColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setTextShaderEndColor(int color) {
        textShaderEndColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setTextShaderMode(ShaderMode mode) {
        textShaderMode = mode;
        invalidate();
        return this;
    }

    public SuperTextView setPressBgColor(int color) {
        pressBgColor = color;
        setClickable(true);
        return this;
    }

    public SuperTextView setPressTextColor(int color) {
        pressTextColor = color;
        return this;
    }

    /** Sets the state drawable and shows it. */
    public SuperTextView setDrawable(int drawableRes) {
        return setDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public SuperTextView setDrawable(Drawable drawable) {
        this.drawable = drawable;
        showState = drawable != null;
        updateDrawables();
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public SuperTextView setDrawable2(int drawableRes) {
        return setDrawable2(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public SuperTextView setDrawable2(Drawable drawable) {
        drawable2 = drawable;
        showState2 = drawable != null;
        updateDrawables();
        return this;
    }

    public SuperTextView setDrawableTint(int color) {
        drawableTint = color;
        updateDrawables();
        return this;
    }

    public SuperTextView setShowState(boolean show) {
        showState = show;
        updateDrawables();
        return this;
    }

    public SuperTextView setShowState2(boolean show) {
        showState2 = show;
        updateDrawables();
        return this;
    }
}
