/*
 * Reads app colors from resources and theme attributes for the UI. A fixed palette of twelve
 * colors is built once, cached in a static field and then cycled by index. Most getters resolve a
 * custom theme attribute to a color resource id through ResourceUtils, then read that color. The
 * three text-color getters instead read the theme's TypedValue directly, and two getters return
 * fixed ARGB constants without touching the context.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.util.TypedValue;

import com.ixrivan.keepfinance.R;

import java.util.ArrayList;

public class ColorUtils {

    /**
     * Shared by every caller for the life of the process; it is filled from whichever context
     * first calls getPalette and is never rebuilt.
     */
    private static ArrayList<Integer> palette;

    /**
     * Lazily fills the cache in a fixed order, so a given index always maps to the same color.
     */
    public static ArrayList<Integer> getPalette(Context ctx) {
        if (palette == null) {
            palette = new ArrayList<>();
            palette.add(ctx.getResources().getColor(R.color.material_red));
            palette.add(ctx.getResources().getColor(R.color.material_blue));
            palette.add(ctx.getResources().getColor(R.color.material_purple));
            palette.add(ctx.getResources().getColor(R.color.material_blue_gray));
            palette.add(ctx.getResources().getColor(R.color.material_purple_a200));
            palette.add(ctx.getResources().getColor(R.color.material_indigo));
            palette.add(ctx.getResources().getColor(R.color.material_pink));
            palette.add(ctx.getResources().getColor(R.color.material_green_600));
            palette.add(ctx.getResources().getColor(R.color.material_deep_blue_700));
            palette.add(ctx.getResources().getColor(R.color.material_deep_orange_500));
            palette.add(ctx.getResources().getColor(R.color.material_teal_500));
            palette.add(ctx.getResources().getColor(R.color.material_brown_500));
        }

        return palette;
    }

    /**
     * Returns the palette color after the given index and wraps to the start. With 12 colors,
     * index 3 gives entry 4 and index 10 gives entry 11. Index 11, any negative index or anything
     * past the end gives entry 0.
     */
    public static Integer nextPaletteColor(Context ctx, int index) {
        // Called only to make sure the palette is built; the return value is not needed because
        // the static field is read directly below.
        getPalette(ctx);
        if (index >= 0 && index < palette.size() - 1) {
            index++;
        } else {
            index = 0;
        }
        return palette.get(index);
    }

    public static int getHighlightBgColor(Context ctx) {
        // This and the similar getters below depend on the attribute resolving to a color resource
        // in the current theme, because resolveAttrResourceId yields 0 when it does not.
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.highlightBgColor));
    }

    public static int getTransparentColor(Context ctx){
        return ctx.getResources().getColor(R.color.transparent);
    }

    public static int getAccentColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.colorAccent));
    }

    public static int getDisabledTextColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.disabledTextColor));
    }

    public static int getDynamicProfitColor(Context ctx) {
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.dynamicProfitColor));
    }

    public static int getDynamicOutcomeColor(Context ctx) {
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.dynamicOutcomeColor));
    }

    public static int getDynamicDepositsColor(Context ctx) {
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.dynamicDepositsColor));
    }

    public static int getDynamicCreditsColor(Context ctx) {
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.dynamicCreditsColor));
    }

    public static int getOverBudgetTextColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.overBudgetTextColor));
    }

    public static int getTextColor(Context ctx){
        // Same value as getPrimaryTextColor.
        return getPrimaryTextColor(ctx);
    }

    public static int getGoodColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.goodColor));
    }

    public static int getAttentionColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.attentionColor));
    }

    public static int getWarningColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.warningColor));
    }

    public static int getNeutralColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.neutralColor));
    }

    public static int getTertiaryTextColor(Context ctx){
        TypedValue tv = ResourceUtils.resolveThemeAttribute(ctx, android.R.attr.textColorTertiary);
        // A theme may give the text color as a reference, for example a color state list, or as an
        // inline color. A nonzero resourceId is read through ContextCompat, and otherwise tv.data
        // already holds the ARGB value.
        return tv.resourceId != 0 ? android.support.v4.content.ContextCompat.getColor(ctx, tv.resourceId) : tv.data;
    }

    public static int getSecondaryTextColor(Context ctx){
        TypedValue tv = ResourceUtils.resolveThemeAttribute(ctx, android.R.attr.textColorSecondary);
        return tv.resourceId != 0 ? android.support.v4.content.ContextCompat.getColor(ctx, tv.resourceId) : tv.data;
    }

    public static int getPrimaryTextColor(Context ctx){
        TypedValue tv = ResourceUtils.resolveThemeAttribute(ctx, android.R.attr.textColorPrimary);
        return tv.resourceId != 0 ? android.support.v4.content.ContextCompat.getColor(ctx, tv.resourceId) : tv.data;
    }

    public static int getSecondActionColor(Context ctx){
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, R.attr.secondActionColor));
    }

    public static int getWindowBackgroundColor(Context ctx){
        // Reads windowBackground as a color, so it only works when the theme's window background
        // is a color resource and not a drawable.
        return ctx.getResources().getColor(ResourceUtils.resolveAttrResourceId(ctx, android.R.attr.windowBackground));
    }

    public static int getTranslucentDarkColor(Context ctx) {
        // Fixed translucent white, alpha 0xb3 (about 70%), whatever the name suggests; ctx is not
        // used.
        return 0xb3ffffff;
    }

    public static int getOverlayColor(Context ctx) {
        // Fixed black at alpha 0xb2, also about 70% opaque; ctx is not used.
        return 0xb2000000;
    }
}
