package com.evrarel.framework.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import common.R;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    private static final String SKIN = "com.example.skin";

    private final ResourceLoader loader = ResourceLoader.INSTANCE;
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final String pkg = context.getPackageName();

    @Test
    public void ownResourcesByNameAndId() {
        assertNotNull(ResourceLoader.getDrawableDefault(loader, res, 0, "bg", pkg, 2, null));
        assertNotNull(loader.getDrawable(res, R.drawable.overlay, "", ""));
        assertEquals(48, ResourceLoader.loadBitmapDefault(loader, res, 0, "pattern_cell", pkg, 2, null).getWidth());
        assertNotNull(loader.loadBitmap(res, R.drawable.pattern_cell_wrong, "", ""));
        assertEquals(0xFF2E7D32, ResourceLoader.getColorDefault(loader, res, 0, "pattern_path", pkg, 2, null));
        assertEquals(0xFF2E7D32, loader.getColor(res, R.color.pattern_path, "", ""));
        assertTrue(ResourceLoader.getBooleanDefault(loader, res, 0, "show_theme_foreground", pkg, 2, null));
        assertTrue(loader.getBoolean(res, R.bool.show_theme_foreground, "", ""));
        // The app ships no integer; the framework's package has them.
        assertEquals(res.getInteger(android.R.integer.config_shortAnimTime),
                ResourceLoader.getIntegerDefault(loader, res, 0, "config_shortAnimTime", "android", 2, null));
        assertEquals(res.getInteger(android.R.integer.config_shortAnimTime),
                loader.getInteger(res, android.R.integer.config_shortAnimTime, "", ""));
    }

    @Test
    public void missingNamesGiveNothing() {
        assertNull(ResourceLoader.getDrawableDefault(loader, res, 0, "fg", pkg, 2, null));
        assertNull(ResourceLoader.loadBitmapDefault(loader, res, 0, "fg", pkg, 2, null));
        assertEquals(0, ResourceLoader.getColorDefault(loader, res, 0, "missing", pkg, 2, null));
        assertEquals(0, ResourceLoader.getIntegerDefault(loader, res, 0, "missing", pkg, 2, null));
        assertFalse(ResourceLoader.getBooleanDefault(loader, res, 0, "missing", pkg, 2, null));
    }

    @Test
    public void skinFlagsComeFromTheSkinPackage() {
        PackageInfo skin = new PackageInfo();
        skin.packageName = SKIN;
        shadowOf(context.getPackageManager()).installPackage(skin);
        ShadowPackageManager.resources.put(SKIN, new Resources(res.getAssets(), res.getDisplayMetrics(),
                res.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return SKIN.equals(defPackage) && name.startsWith("style_") ? 0x7f990001 : 0;
            }

            @Override
            public boolean getBoolean(int id) {
                return id == 0x7f990001 || super.getBoolean(id);
            }
        });

        assertTrue(loader.isLiveSkin(context, SKIN));
        assertTrue(loader.isParticleSkin(context, SKIN));
        assertFalse(ResourceLoader.isLiveSkinDefault(loader, context, null, 2, null));
        assertFalse(ResourceLoader.isParticleSkinDefault(loader, context, null, 2, null));
        assertFalse(loader.isLiveSkin(context, ""));
        assertFalse(loader.isParticleSkin(context, ""));
    }
}
