/*
 * Collects the touches of one screen and sends them when the screen goes away. A recorder is
 * fetched per activity or fragment through get or getFragment, and register must be called with
 * the hosting activity before any touch, because updateCoordinates and unregister read the stored
 * activity and screen size. Each touch adds a point in pixels and in percent, and a view with an
 * id under the touch becomes a tapped controller in the shared HeatMapInfo. unregister drops the
 * recorder, stamps the time, renders the window to a PNG and, when allowed, uploads the result.
 */
package com.aldevel.heatmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.aldevel.api.HeatmapApiClient;
import com.aldevel.data.HeatMapInfo;
import com.aldevel.net.LogCallback;
import com.aldevel.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * Records the touches of one activity or fragment into a HeatMapInfo, from registration until it
 * is unregistered and sent.
 */
public class WelreDexHeatmap {

    /**
     * One recorder per activity or fragment, kept until it unregisters.
     */
    private static final HashMap<Object, WelreDexHeatmap> heatmaps = new HashMap<>();

    /**
     * The key of this recorder in heatmaps; after unregister removes it, a later get for the same
     * object builds a fresh recorder with empty data.
     */
    private final Object screen;
    private final HeatMapInfo heatMapInfo = new HeatMapInfo();
    /**
     * Set by register, also for fragment recorders, because views, resources and files are all
     * reached through it.
     */
    private Activity activity;
    /**
     * Screen size in pixels at registration; it is both the divisor for percents and the size of
     * the saved image.
     */
    private int width;
    private int height;

    private WelreDexHeatmap(Object screen) {
        this.screen = screen;
        heatMapInfo.setScreenName(screen.getClass().getSimpleName());
    }

    public static WelreDexHeatmap get(Activity activity) {
        return of(activity);
    }

    public static WelreDexHeatmap getFragment(Fragment fragment) {
        return of(fragment);
    }

    /**
     * Created lazily and cached by the screen object itself, so repeated calls for one screen
     * return the same recorder until unregister removes it.
     */
    private static WelreDexHeatmap of(Object screen) {
        WelreDexHeatmap heatmap = heatmaps.get(screen);
        if (heatmap == null) {
            heatmap = new WelreDexHeatmap(screen);
            heatmaps.put(screen, heatmap);
        }
        return heatmap;
    }

    public void register(Activity activity) {
        this.activity = activity;
        // Read on every register, so a later register picks up a changed screen size.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Stored as decimal text, e.g. a width of 1080 becomes "1080".
        heatMapInfo.setScreenWidth(width + "");
        heatMapInfo.setScreenHeight(height + "");
    }

    /**
     * One point in pixels, the same point in whole percents of the screen, and a tap on the view
     * with an id under it, named by its id's entry name.
     */
    public void updateCoordinates(float x, float y) {
        // The casts truncate, so a touch at 540.7, 960.2 records "540,960".
        heatMapInfo.setPoints((int) x + "," + (int) y);
        // Whole percents of the registered size: on a 1080x1920 screen, x 540 gives 540*100/1080 =
        // 50 and y 960 gives 50, so "50,50".
        heatMapInfo.setPointsInPercent((int) (x * 100 / width) + "," + (int) (y * 100 / height));

        // The search starts at the activity's content frame and compares against global visible
        // rects, so x and y must be screen pixels.
        View view = findViewAt((ViewGroup) activity.findViewById(android.R.id.content), (int) x, (int) y);
        if (view != null) {
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            // The id's entry name names the controller, e.g. android.R.id.button1 gives "button1".
            String name = activity.getResources().getResourceEntryName(view.getId());
            HeatMapInfo.Controller controller = heatMapInfo.findController(name);
            controller.setName(name);
            controller.setTap();
            // The bounds are only the visible part in screen pixels, so a view that is partly off
            // screen records what showed.
            controller.setX_start(bounds.left);
            controller.setX_final(bounds.right);
            controller.setY_start(bounds.top);
            controller.setY_final(bounds.bottom);
            heatMapInfo.addControllerToList();
        }
    }

    /**
     * The deepest view with an id whose bounds hold the point, topmost child first.
     */
    private View findViewAt(ViewGroup parent, int x, int y) {
        // One Rect is shared by every child; getGlobalVisibleRect overwrites it each time.
        Rect bounds = new Rect();
        // Walks from the last child to the first, because later children draw on top and should
        // win where views overlap.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            // Skips children that are hidden, that have nothing visible or whose visible rect
            // misses the point.
            if (child.getVisibility() != View.VISIBLE || !child.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
                continue;
            }
            // Depth first: a descendant with an id under the point wins over this child, so a
            // button inside a layout is reported rather than the layout.
            View inner = child instanceof ViewGroup ? findViewAt((ViewGroup) child, x, y) : null;
            if (inner != null) {
                return inner;
            }
            // A child without an id is not reported itself, and the loop goes on to earlier
            // siblings; null comes back when nothing with an id is hit.
            if (child.getId() != View.NO_ID) {
                return child;
            }
        }
        return null;
    }

    public void unregisterActivity() {
        unregister();
    }

    public void unregisterFragment(Fragment fragment) {
        unregister();
    }

    /**
     * Saves the screen's image, sends the heatmap when the organization has heatmaps, and drops
     * this recorder.
     */
    private void unregister() {
        // Removed first, so the recorder leaves the map before saving and uploading start.
        heatmaps.remove(screen);
        heatMapInfo.setTimeOfActivity(new Date());
        // Saved on every unregister, whether or not the upload below happens, and the path is set
        // even if writing failed.
        heatMapInfo.setImagePath(saveScreenImage());

        // Needs both the availability flag kept in Preferences and at least one recorded point.
        if (Preferences.isHeatmapAvailable(activity) && heatMapInfo.hasPoints()) {
            new HeatmapApiClient().uploadHeatmap(heatMapInfo).enqueue(new LogCallback("UPLOAD_WELREDEX"));
        }
    }

    private String saveScreenImage() {
        // The screen class name plus the current milliseconds, so each visit gets its own file in
        // the app's private files folder.
        File file = new File(activity.getFilesDir(), heatMapInfo.getScreenName() + System.currentTimeMillis() + ".png");
        // Sized from register rather than from the decor view.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress fails; an IOException is only
        // logged. PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("HEATMAP", "Screen image not saved", e);
        }
        return file.getPath();
    }
}
