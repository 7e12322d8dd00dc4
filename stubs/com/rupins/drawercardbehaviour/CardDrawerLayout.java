// Stand-in for the drawer-card-behaviour library's CardDrawerLayout (obfuscated member names as
// the app uses them): a plain DrawerLayout that keeps per-gravity card settings as data in U
// (they are not rendered). Not the real library.
package com.rupins.drawercardbehaviour;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

public class CardDrawerLayout extends DrawerLayout {
    /** Card settings by absolute drawer gravity (see z). */
    public final Settings U = new Settings();

    public CardDrawerLayout(Context context) {
        super(context);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The absolute gravity (the key in U) for a drawer gravity. */
    public int z(int gravity) {
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
    }

    /** A new settings object, copied from the given one or with defaults when it is null. */
    public c c(c from) {
        c setting = new c();
        if (from != null) {
            setting.a = from.a;
            setting.b = from.b;
            setting.c = from.c;
            setting.d = from.d;
            setting.e = from.e;
        }
        return setting;
    }

    /** Opens the drawer at that gravity. */
    public void t(int gravity) {
        openDrawer(gravity);
    }

    /** The settings map; get(int) hands Kotlin callers the entry without a nullable type. */
    public static class Settings extends HashMap<Integer, c> {
        public c get(int gravity) {
            return super.get(gravity);
        }
    }

    /** Card settings of one drawer: a scale, b background, c elevation, d radius, e corner. */
    public static class c {
        public float a = 1.0f;
        public int b;
        public float c;
        public float d;
        public float e;
    }
}
