/*
 * Applies a user theme that is read once, at construction, from FileExplorer as one text string of
 * key=value pairs separated by ';'. readValue pulls each value out by substring search, and
 * parseColor and parseOpacity turn values into numbers. The apply methods then set the status bar
 * color, ServiceState.accentColor, and fill or stroke colors on GradientDrawables obtained through
 * DrawableUtil. applyBackground instead decodes an image file named by the theme from the theme
 * folder. applyColors ends by calling applyStrokeAndFloat, which needs only a Context and finds
 * nothing to apply when the theme string is empty.
 */
package app.core;

import resources.ColorRes;
import resources.DrawableRes;
import resources.ServiceState;
import resources.ViewRes;

import app.util.ColorUtil;
import app.util.DrawableUtil;
import app.util.ShapeTint;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ThemeColors {
    /**
     * readValue finds each key with indexOf, so the first occurrence of the key text anywhere in
     * the theme string is the one used.
     */
    public final String keyStatusBar = "status_bar";
    public final String keyAppBar = "app_bar";
    public final String keyBackColor = "back_color";
    public final String keyStrokeBack = "stroke_back";
    public final String keyStrokeOpacity = "stroke_opc";
    public final String keyBtnBack = "btn_back";
    public final String keyBtnOpacity = "btn_opc";
    public final String keyFloatBack = "float_back";
    public final String keyFloatOpacity = "float_opc";
    public final String keyScriptColor = "script_color";
    public final String keyScriptBack = "script_back";
    public final String keyScriptOpacity = "script_opc";
    public final String keyImgPortrait = "img_port";
    public final String keyImgLandscape = "img_land";
    public final String themeString;
    public final FileExplorer settings;
    /**
     * True exactly when the theme string read at construction is non-empty.
     */
    public boolean enabled;
    public ThemeColors() {
        settings = new FileExplorer();
        enabled = false;
        themeString = settings.readThemeConfig();
        if (!themeString.isEmpty()) enabled = true;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void applyBackground(Activity activity) {
        if (themeString.isEmpty()) return;
        String value;
        // The image key follows the current orientation, so after a rotation another call is
        // needed to pick the other image.
        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            value = readValue(keyImgPortrait);
        } else {
            value = readValue(keyImgLandscape);
        }
        if (value.isEmpty()) return;
        String path = settings.getThemePath();
        if (path.isEmpty()) return;
        View v = activity.findViewById(ViewRes.themeBackground);
        if (v == null) return;
        // The value is joined to the theme path without adding a separator. A file that fails to
        // decode leaves the view's background unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path + value);
        if (bitmap != null) {
            BitmapDrawable background = new BitmapDrawable(activity.getResources(), bitmap);
            v.setBackground(background);
        }
    }
    // parseColor returns 1 for invalid input, so only negative (opaque) colors are applied
    public void applyColors(Activity activity) {
        if (themeString.isEmpty()) return;
        String value;
        int color;
        if (!(value = readValue(keyStatusBar)).isEmpty()) {
            color = parseColor(value);
            // Example: "#FF336699" and "#336699" both parse to an opaque, negative int and are
            // applied. A color with alpha below 0x80, such as "#40336699", is non-negative and
            // falls back to the resource color just like unparsable text. An absent key leaves the
            // status bar untouched.
            if (color < 0) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(
                        ColorRes.statusBarColor, null));
            }
        }

        // Unlike the other keys, the accent color is always assigned. A missing or unparsable
        // value resets it to the resource color.
        if (!(value = readValue(keyScriptColor)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                ServiceState.accentColor = color;
            } else {
                ServiceState.accentColor = activity.getResources().getColor(
                        ColorRes.scriptColor, null);
            }
        } else {
            ServiceState.accentColor = activity.getResources().getColor(ColorRes.scriptColor,
                    null);
        }
        GradientDrawable gradient;
        if (!(value = readValue(keyAppBar)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                // The drawable DrawableUtil returns is tinted and recolored in place. An
                // unparsable app bar color leaves it as it was.
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(activity, DrawableRes.appBarBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
        if (!(value = readValue(keyBackColor)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                // The orientation decides which of the two background drawables gets the color.
                if (activity.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    gradient = (GradientDrawable) DrawableUtil.loadDrawable(activity,
                            DrawableRes.backgroundPortrait);
                } else {
                    gradient = (GradientDrawable) DrawableUtil.loadDrawable(activity,
                            DrawableRes.backgroundLandscape);
                }
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
        if (!(value = readValue(keyScriptBack)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                String alpha;
                if (!(alpha = readValue(keyScriptOpacity)).isEmpty()) {
                    // Opacity applies only when its key is present. For example, script_opc=128
                    // gives alpha 128, while 300 or "abc" become 255.
                    int opacity = parseOpacity(alpha);
                    color = ColorUtil.withAlpha(color, opacity);
                }
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(activity, DrawableRes.scriptBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
        applyStrokeAndFloat(activity);
    }
    public void applyStrokeAndFloat(Context ctx) {
        String value;
        int color;
        GradientDrawable gradient;

        // Float button fill, using float_opc as its alpha when that key is present.
        if (!(value = readValue(keyFloatBack)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                String alpha;
                if (!(alpha = readValue(keyFloatOpacity)).isEmpty()) {
                    int opacity = parseOpacity(alpha);
                    color = ColorUtil.withAlpha(color, opacity);
                }
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(ctx, DrawableRes.floatButtonBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
        if (!(value = readValue(keyStrokeBack)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                String alpha;
                if (!(alpha = readValue(keyStrokeOpacity)).isEmpty()) {
                    int opacity = parseOpacity(alpha);
                    color = ColorUtil.withAlpha(color, opacity);
                }
                // The stroke color is drawn 1 pixel wide on both the float button and the button
                // backgrounds.
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(ctx, DrawableRes.floatButtonBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setStroke(1, color);
                }
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(ctx, DrawableRes.buttonBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setStroke(1, color);
                }
            }
        }
        // Button fill, using btn_opc as its alpha when that key is present.
        if (!(value = readValue(keyBtnBack)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                String alpha;
                if (!(alpha = readValue(keyBtnOpacity)).isEmpty()) {
                    int opacity = parseOpacity(alpha);
                    color = ColorUtil.withAlpha(color, opacity);
                }
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(ctx, DrawableRes.buttonBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
        if (!(value = readValue(keyFloatBack)).isEmpty()) {
            color = parseColor(value);
            if (color < 0) {
                String alpha;
                if (!(alpha = readValue(keyFloatOpacity)).isEmpty()) {
                    int opacity = parseOpacity(alpha);
                    color = ColorUtil.withAlpha(color, opacity);
                }
                gradient = (GradientDrawable) DrawableUtil.loadDrawable(ctx, DrawableRes.floatButtonBackground);
                if (gradient != null) {
                    ShapeTint.applyTint(gradient);
                    gradient.setColor(color);
                }
            }
        }
    }
    // Reads the text after the key up to the next ';', without spaces and '='
    public String readValue(String key) {
        // Example: for "app_bar = #FF112233;btn_opc=200", readValue("app_bar") collects " =
        // #FF112233" up to the ';' and returns "#FF112233". Without a ';' it reads to the end of
        // the string. A missing key returns "", which every caller treats as not set.
        int keyIndex = themeString.indexOf(key);
        if (keyIndex == -1) return "";
        int valueIndex = keyIndex + key.length();
        StringBuilder value = new StringBuilder("");
        for (int i = valueIndex; i < themeString.length(); i++) {
            char a = themeString.charAt(i);
            if (a == ';') break;
            value.append(a);
        }
        return value.toString().replace(" ", "").
                replace("=", "");
    }
    public int parseColor(String color) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names. Anything else
            // throws IllegalArgumentException and yields 1.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }
    public int parseOpacity(String opacity) {
        try {
            int op = Integer.parseInt(opacity);
            // Out-of-range values such as 300 or -1 fall back to 255, fully opaque. So do
            // non-numbers, through NumberFormatException.
            if (op < 0 || op > 255) return 255;
            return op;
        } catch (IllegalArgumentException e) {
            return 255;
        }
    }
}
