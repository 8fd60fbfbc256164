/*
 * Holds stateless static helpers, each passing its arguments unchanged to one Android framework
 * constructor or view method and returning that call's result. There are no fields, so calls share
 * no state and need no order. The two no-argument void methods have empty bodies and do nothing
 * when called.
 */
package androidx.tracing;

import android.content.res.loader.ResourcesLoader;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSessionManager;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * The returned loader looks up classes in the given dex path first and asks the parent only
     * after that, which reverses the usual parent-first order.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }

    public static Drawable getForeground(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    /**
     * The framework returns null here when the drawer layout is not attached to a window, so
     * callers must handle a null result.
     */
    public static WindowInsets getRootWindowInsets(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    public static void prepare() {
    }

    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    /**
     * Only the ambient part of the outline shadow takes this color; the spot part is set
     * separately below.
     */
    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    public static void warmUp() {
    }
}
