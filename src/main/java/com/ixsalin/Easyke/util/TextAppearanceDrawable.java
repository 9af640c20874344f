/*
 * Draws a CharSequence as a Drawable, styled from the theme's default text appearance. The
 * constructor reads size, typeface, style and color from that appearance, then each setter that
 * changes size-relevant state calls rebuildLayout(), which remakes the StaticLayout and sets
 * textBounds, the source of the intrinsic width and height. Color tracks the drawable state
 * through applyStateColor(). draw() shifts to the bounds and renders either the layout or, when a
 * path is set, the text along that path.
 */
package com.ixsalin.Easyke.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextAppearanceDrawable extends Drawable {
    private static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};
    /**
     * Order matters: the constructor's switch treats index 0 as size, 1 as typeface, 2 as style
     * and 3 as color.
     */
    private static final int[] TEXT_STYLE_ATTRS = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor};

    /**
     * Kept for display metrics, which setTextSize(int, float) needs to convert units to pixels.
     */
    private Resources resources;
    /**
     * Feeds the intrinsic width and height; rebuildLayout() and onBoundsChange() both overwrite
     * it.
     */
    private Rect textBounds;
    private TextPaint paint;
    /**
     * When non-null, draw() renders along it, and with no maxWidth rebuildLayout() drops the
     * layout and empties the bounds.
     */
    private Path path;
    private StaticLayout layout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private CharSequence text = "";
    private ColorStateList textColors;
    /**
     * -1 means no wrap width, so text is laid out on its natural single-line width.
     */
    private int maxWidth = -1;

    public TextAppearanceDrawable(Context context) {
        this.resources = context.getResources();
        this.textBounds = new Rect();
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.density = resources.getDisplayMetrics().density;
        this.paint.setDither(true);

        TypedArray textAppearanceAttrs = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // Stays -1 when the theme defines no text appearance, in which case no style attributes
        // are read.
        int textAppearanceId = textAppearanceAttrs.getResourceId(0, -1);
        textAppearanceAttrs.recycle();

        TypedArray textStyleAttrs = null;
        if (textAppearanceId != -1) {
            textStyleAttrs = context.obtainStyledAttributes(textAppearanceId, TEXT_STYLE_ATTRS);
        }

        // Default in pixels, used when the appearance gives no size.
        int textSize = 15;
        Typeface typeface = null;
        int typefaceIndex = -1;
        int textStyle = -1;
        ColorStateList colorList = null;

        if (textStyleAttrs != null) {
            // Only attributes the appearance actually defines are visited, and getIndex returns
            // their position in TEXT_STYLE_ATTRS, so missing ones keep the defaults above.
            for (int i = 0; i < textStyleAttrs.getIndexCount(); i++) {
                int attr = textStyleAttrs.getIndex(i);
                switch (attr) {
                    case 0:
                        textSize = textStyleAttrs.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        typefaceIndex = textStyleAttrs.getInt(attr, typefaceIndex);
                        break;
                    case 2:
                        textStyle = textStyleAttrs.getInt(attr, textStyle);
                        break;
                    case 3:
                        colorList = textStyleAttrs.getColorStateList(attr);
                        break;
                }
            }
            textStyleAttrs.recycle();
        }

        // Falls back to opaque black when the appearance has no color.
        if (colorList == null) {
            setTextColor(ColorStateList.valueOf(Color.BLACK));
        } else {
            setTextColor(colorList);
        }

        // Runs rebuildLayout() while the text is still empty, so a layout exists even before
        // setText().
        setTextSizeInternal(textSize);

        // 1, 2 and 3 pick sans, serif and monospace; -1 or any other value leaves the typeface
        // null, the paint default.
        switch (typefaceIndex) {
            default:
                break;
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
        }
        setTypefaceAndStyle(typeface, textStyle);
    }

    /**
     * -1 returns to natural-width layout; any other width wraps the text and the height follows
     * the line count.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        rebuildLayout();
    }

    public void setText(CharSequence text) {
        // Null becomes empty so the layout code always gets a sequence.
        if (text == null) {
            text = "";
        }
        this.text = text;
        rebuildLayout();
    }

    public void setTextSize(float size) {
        // The plain float form takes raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextSize(int unit, float size) {
        // For example, unit SP with size 14 at a scaled density of 2 gives 28 pixels.
        float newSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        setTextSizeInternal(newSize);
    }

    private void setTextSizeInternal(float size) {
        // Equal sizes skip the rebuild, so repeated identical calls cost nothing.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            rebuildLayout();
        }
    }

    public void setTypeface(Typeface typeface) {
        // Compares references, so a distinct but equivalent typeface object still triggers a
        // rebuild.
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            rebuildLayout();
        }
    }

    public void setTypefaceAndStyle(Typeface typeface, int textStyle) {
        // A positive style asks for bold or italic; 0 and the constructor's -1 both take the plain
        // branch.
        if (textStyle > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(textStyle);
            } else {
                typeface = Typeface.create(typeface, textStyle);
            }

            setTypeface(typeface);

            // Emulate the parts of the requested style the typeface itself lacks
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            // For example, asking BOLD_ITALIC (3) of a typeface that is only BOLD (1) gives need 3
            // & ~1 = 2, so only the slant is faked.
            int need = textStyle & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            // A -0.25 skew slants glyphs to imitate italic.
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // Clears emulation left by an earlier styled call.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colorList) {
        this.textColors = colorList;
        // Applies the color for the current state right away; layout is not rebuilt because color
        // does not change size.
        applyStateColor(getState());
    }

    private void rebuildLayout() {
        // A set maxWidth wins over a path; only with neither does the text get its natural width.
        if (maxWidth != -1) {
            layout = new StaticLayout(text, paint, maxWidth, alignment, 1, 0, false);
            textBounds.set(0, 0, maxWidth, layout.getHeight());
        } else if (path != null) {
            layout = null;
            textBounds.setEmpty();
        } else {
            // Rounded up so the one line is never wrapped, e.g. a desired width of 120.3 becomes
            // 121.
            int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, textWidth, alignment, 1, 0, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    private boolean applyStateColor(int[] state) {
        // -1 is the int for opaque white, used when no state in the list matches.
        int newColor = textColors.getColorForState(state, -1);
        // Returning true only on an actual change tells onStateChange() whether a redraw is
        // needed.
        if (paint.getColor() != newColor) {
            paint.setColor(newColor);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Assigned bounds replace the measured size, so the intrinsic size then reports these
        // bounds.
        textBounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        // Lets the framework skip state updates when the colors never vary.
        return textColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return applyStateColor(state);
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 reports no intrinsic size, as happens in path mode where the bounds are emptied.
        if (!textBounds.isEmpty()) {
            return textBounds.bottom - textBounds.top;
        } else {
            return -1;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (!textBounds.isEmpty()) {
            return textBounds.right - textBounds.left;
        } else {
            return -1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring to this count keeps the translation from leaking onto the caller's
        // canvas.
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (this.path == null) {
            // rebuildLayout() always builds a layout when no path is set, so this branch has one
            // to draw.
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because glyph edges are antialiased and the space around the
        // text is left untouched.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }
}
