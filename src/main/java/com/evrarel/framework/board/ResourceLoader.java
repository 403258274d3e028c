/*
 * Looks up drawables, bitmaps, colors, booleans and integers by resource id or by name, in the
 * app's own resources or in another installed package's. Each getter resolves a name through
 * Resources.getIdentifier when given the id −1, and returns a fallback (null, 0 or false) instead
 * of throwing when the lookup fails. The static methods ending in Default take a bit mask: bit 2
 * replaces the id with −1, or the package with the context's own, bit 4 empties the name and bit 8
 * empties the package; then they call the instance method. The skin checks read named booleans
 * from a package's resources.
 */
package com.evrarel.framework.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public final class ResourceLoader {

    public static final ResourceLoader INSTANCE = new ResourceLoader();

    private ResourceLoader() {

    }

    public Drawable getBackgroundDecor(Context ctx) {
        // Mask 2 turns the passed id 0 into −1, so the drawable is found by name in the context's
        // own package; the other getters below work the same way.
        return getDrawableDefault(this, ctx.getResources(), 0, "num_background_decor", ctx.getPackageName(), 2, null);
    }

    public Drawable getBackgroundDrawable(Context ctx) {
        var value = getDrawableDefault(this, ctx.getResources(), 0, "bg", ctx.getPackageName(), 2, null);
        // Falls back to bg_0 when bg is missing or fails to load.
        return value != null ? value : getDefaultBackground(ctx);
    }

    public Drawable getDefaultBackground(Context ctx) {
        return getDrawableDefault(this, ctx.getResources(), 0, "bg_0", ctx.getPackageName(), 2, null);
    }

    public Drawable getForeground(Context ctx) {
        return getDrawableDefault(this, ctx.getResources(), 0, "fg", ctx.getPackageName(), 2, null);
    }

    public Drawable getOverlay(Context ctx) {
        return getDrawableDefault(this, ctx.getResources(), 0, "overlay", ctx.getPackageName(), 2, null);
    }

    /**
     * Whether pkg has the drawable that getBackgroundDrawable gives: "bg", else "bg_0".
     */
    public boolean hasBackground(Context ctx, String pkg) {
        // Only checks that ids exist, not that the drawables load; pkg's resources come from
        // getPackageResources, which falls back to the context's own.
        var res = getPackageResources(ctx, pkg);
        return getDrawableResId(res, "bg", pkg) != 0 || getDrawableResId(res, "bg_0", pkg) != 0;
    }

    /**
     * Bit 2 of mask swaps pkg for the context's own package; marker is ignored.
     */
    public static boolean hasBackgroundDefault(ResourceLoader loader, Context ctx, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pkg = ctx.getPackageName();
        }

        return loader.hasBackground(ctx, pkg);
    }

    /**
     * Whether pkg has the drawable that getForeground gives: "fg".
     */
    public boolean hasForeground(Context ctx, String pkg) {
        return getDrawableResId(getPackageResources(ctx, pkg), "fg", pkg) != 0;
    }

    public static boolean hasForegroundDefault(ResourceLoader loader, Context ctx, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pkg = ctx.getPackageName();
        }

        return loader.hasForeground(ctx, pkg);
    }

    public Bitmap loadBitmap(Resources res, int resId, String name, String pkg) {
        // An id of −1 means look up name as a drawable; an id of 0, which a missing name gives,
        // skips decoding and returns null, and a decode that throws also yields null.
        var rid = resId == -1 ? getDrawableResId(res, name, pkg) : resId;
        Bitmap bmp;
        if (rid != 0) {
            try {
                bmp = BitmapFactory.decodeResource(res, rid);
            } catch (Exception e) {
                bmp = null;
            }
        } else {
            bmp = null;
        }

        return bmp;
    }

    public static Bitmap loadBitmapDefault(ResourceLoader loader, Resources res, int resId, String name, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            resId = -1;
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            pkg = "";
        }

        return loader.loadBitmap(res, resId, name, pkg);
    }

    public int getBoolResId(Resources res, String name, String pkg) {
        return res.getIdentifier(name, "bool", pkg);
    }

    /**
     * An id that does not resolve, including 0 from a missing name, makes getBoolean throw; the
     * exception is caught, so a missing flag reads as false.
     */
    public boolean getBoolean(Resources res, int resId, String name, String pkg) {
        var rid = resId == -1 ? this.getBoolResId(res, name, pkg) : resId;
        boolean result;
        try {
            result = res.getBoolean(rid);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static boolean getBooleanDefault(ResourceLoader loader, Resources res, int resId, String name, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            resId = -1;
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            pkg = "";
        }

        return loader.getBoolean(res, resId, name, pkg);
    }

    /**
     * Returns 0 on failure, so a missing color reads the same as a color resource whose value is
     * 0.
     */
    public int getColor(Resources res, int resId, String name, String pkg) {
        var rid = resId == -1 ? getColorResId(res, name, pkg) : resId;
        int result;
        try {
            result = ResourcesCompat.getColor(res, rid, null);
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public static int getColorDefault(ResourceLoader loader, Resources res, int resId, String name, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            resId = -1;
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            pkg = "";
        }

        return loader.getColor(res, resId, name, pkg);
    }

    public int getColorResId(Resources res, String name, String pkg) {
        return res.getIdentifier(name, "color", pkg);
    }

    /**
     * Yields null on any failure, including an unknown name.
     */
    public Drawable getDrawable(Resources res, int resId, String name, String pkg) {
        var rid = resId == -1 ? this.getDrawableResId(res, name, pkg) : resId;
        Drawable result;
        try {
            result = ResourcesCompat.getDrawable(res, rid, null);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static Drawable getDrawableDefault(ResourceLoader loader, Resources res, int resId, String name, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            resId = -1;
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            pkg = "";
        }

        return loader.getDrawable(res, resId, name, pkg);
    }

    /**
     * getIdentifier returns 0 when pkg has no drawable of that name.
     */
    public int getDrawableResId(Resources res, String name, String pkg) {
        return res.getIdentifier(name, "drawable", pkg);
    }

    /**
     * Same lookup and fallback pattern as getBoolean, with 0 as the fallback value.
     */
    public int getInteger(Resources res, int resId, String name, String pkg) {
        var rid = resId == -1 ? getIntegerResId(res, name, pkg) : resId;

        int result;
        try {
            result = res.getInteger(rid);
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public static int getIntegerDefault(ResourceLoader loader, Resources res, int resId, String name, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            resId = -1;
        }

        if ((mask & 4) != 0) {
            name = "";
        }

        if ((mask & 8) != 0) {
            pkg = "";
        }

        return loader.getInteger(res, resId, name, pkg);
    }

    public int getIntegerResId(Resources res, String name, String pkg) {
        return res.getIdentifier(name, "integer", pkg);
    }

    /**
     * Any failure, such as pkg not being installed, falls back to the context's own resources;
     * later lookups then search those resources for pkg's names.
     */
    public Resources getPackageResources(Context ctx, String pkg) {
        Resources result;
        try {
            result = ctx.getPackageManager().getResourcesForApplication(pkg);
        } catch (Throwable e) {
            result = ctx.getResources();
        }

        return result;
    }

    public boolean isLiveSkin(Context ctx, String pkg) {
        // An empty package name returns false without reaching the package manager.
        if (pkg.length() == 0) {
            return false;
        } else {
            var res = getPackageResources(ctx, pkg);
            // Mask 2 turns id 0 into −1, so style_live_skin is looked up by name in pkg.
            return getBooleanDefault(this, res, 0, "style_live_skin", pkg, 2, null);
        }
    }

    public static boolean isLiveSkinDefault(ResourceLoader loader, Context ctx, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pkg = ctx.getPackageName();
        }

        return loader.isLiveSkin(ctx, pkg);
    }

    public boolean isParticleSkin(Context ctx, String pkg) {
        boolean result;
        if (pkg.length() == 0) {
            result = false;
        } else {
            // Like isLiveSkin, this reads pkg's own resources.
            var res = getPackageResources(ctx, pkg);
            // A missing name gives id 0, and getBoolean on that id throws; the catch turns this
            // into false.
            int rid = this.getBoolResId(res, "style_particle_skin", pkg);
            try {
                result = res.getBoolean(rid);
            } catch (Throwable e) {
                result = false;
            }
        }

        return result;
    }

    public static boolean isParticleSkinDefault(ResourceLoader loader, Context ctx, String pkg, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pkg = ctx.getPackageName();
        }

        return loader.isParticleSkin(ctx, pkg);
    }
}
