/*
 * Static helpers for the launcher: they turn app drawables into fixed-size icon bitmaps, decode
 * and save bitmaps, render views into bitmaps for drag and shadow images, work out widget padding,
 * walk view hierarchies and query the package manager for home activities and installed items. The
 * icon methods share one static Canvas and several static Paints, sized and configured lazily from
 * resources by initialize(). Every method that touches that shared state synchronizes on sCanvas.
 * drawBitmapShadow throws unless some earlier icon call has already run initialize(). The file and
 * decode helpers report failure by returning false or null instead of throwing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

public final class AppsUtil {
    final static private String TAG = "Launcher.Utilities";

    /**
     * Icon size in pixels, read from the app_icon_size dimension; -1 means initialize() has not
     * run yet, and the icon methods test for that value under the sCanvas lock.
     */
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;

    /**
     * Size of every bitmap composeIconBitmap produces; initialize() sets it equal to the icon
     * size, so output bitmaps are square icon-sized images.
     */
    private static int sShadowWidth = -1;
    private static int sShadowHeight = -1;

    /**
     * These paints are configured once in initialize() and reused by every caller, so they must
     * only be used while holding the sCanvas lock.
     */
    private static final Paint sBlurPaint = new Paint();
    private static final Paint sGlowPaint = new Paint();
    private static final Paint sShadowPaint = new Paint();
    private static final Paint sDisabledPaint = new Paint();
    private static final Rect sOldBounds = new Rect();
    /**
     * Shared drawing surface for the icon helpers; it doubles as the monitor that guards all the
     * static icon fields, and callers must detach their bitmap with setBitmap(null) before
     * releasing it.
     */
    private static final Canvas sCanvas = new Canvas();

    static {
        // PaintFlagsDrawFilter clears the first flag set and adds the second, so every draw on
        // this canvas is done without dithering and with bitmap filtering, which smooths icons
        // that are scaled down.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    static int debugColors[] = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF };
    static int colorIndex = 0;

    /**
     * Maps one intent action string to another; entries are added once when the class loads.
     */
    @SuppressWarnings("unchecked")
    public static HashMap actionAliases = new HashMap();

    static {
        actionAliases.put("android.intent.action.CALL_PRIVILEGED", "android.intent.action.CALL");
    }

    /**
     * Prefixes compared by isHiddenComponent against ComponentName.flattenToString() output
     * ("package/class"), so an entry ending at a package name hides a whole package family, while
     * entries containing "/" hide single classes.
     */
    public static String[] hiddenComponentPrefixes = {
        "com.sec.",
        "com.android.settings/com.android.settings.accessibilitywidget.AccessibilityWidgetProviderAssistiveLight",
        "com.android.settings/com.android.settings.accessibilitywidget.AccessibilityWidgetProviderMonoAudio"
    };

    /**
     * Relies on sShadowWidth and sShadowHeight already being set by an earlier call that ran
     * initialize(); this method does not initialize them itself.
     */
    static Bitmap cropToIconSize(Bitmap bitmap, Context context) {
        int width = sShadowWidth;
        int height = sShadowHeight;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Crops from the centre only when both sides are larger: a 60x60 bitmap with a 48 px icon
        // size is cut at offset (6,6) to 48x48, whereas a 60x40 bitmap falls through and is
        // redrawn and scaled by createIconBitmap.
        if (w > width && h > height) {
            return Bitmap.createBitmap(bitmap, (w - width) / 2, (h - height) / 2, width, height);
        } else if (w == width && h == height) {
            return bitmap;
        }
        // otherwise redraw it at the icon size
        Drawable drawable = new BitmapDrawable(bitmap);
        return createIconBitmap(drawable, context);
    }

    //Get the scaled-down version of the icon bitmap to be shown on home screen 
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // Uses no background bitmap and a scale of 1.0, so the icon is drawn at its fitted size on
        // a transparent square.
        return composeIconBitmap(icon, context, null, 1.0f);
    }

    // Compose final icon bitmap to be shown over app icon
    // scale: 값이 0.0f보다 1.0f보다 작으면 원본 아이콘에서 해당 비율만큼 축소해서 그린다.
    public static Bitmap composeIconBitmap(Drawable icon, Context context, Bitmap base, float scale) {
         // The lock covers reading the sizes, drawing on the shared canvas and detaching the
         // bitmap, so two threads cannot draw into each other's output.
         synchronized (sCanvas) { // we share the statics :-(
            if (sIconWidth == -1) {
                initialize(context);
            }

            final int width = sIconWidth;
            final int height = sIconHeight;

            // 앱 아이콘 원본 사이즈가 설정된 아이콘 사이즈보다 크면 
            // 설정된 아이콘 사이즈에 맞도록 축소한다.
            if (icon instanceof PaintDrawable) {
                // A PaintDrawable gets the icon size as its intrinsic size, so the sizing below
                // treats it as exactly icon-sized and it fills the whole square.
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Without a density the bitmap's intrinsic size would be its raw pixel count;
                // setting the display density lets the sizing below see the size the icon would
                // have on screen.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();

            // Drawables that report no intrinsic size (zero or negative) are stretched to the full
            // icon square.
            if (sourceWidth > 0 && sourceHeight > 0) {
                if (width < sourceWidth || height < sourceHeight) {
                    // Scale the icon proportionally to the icon dimensions
                    final float ratio = (float) sourceWidth / sourceHeight;
                    // Fits the longer side and keeps the aspect ratio: a 96x64 source with a 48 px
                    // icon gives ratio 1.5, so the height becomes (int)(48 / 1.5) = 32 and the
                    // width 48.
                    if (sourceWidth > sourceHeight) {   // 가로가 큰 경우 icon width에 맞추고 height 축소한다.
                        sourceHeight = (int) (width / ratio);
                        sourceWidth = width;
                    } 
                    else if (sourceHeight > sourceWidth) {  // 세로가 큰 경우 icon height에 맞추고 width 축소한다.
                        sourceWidth = (int) (height * ratio);
                        sourceHeight = height;
                    }
                    else {
                        sourceWidth = width;
                        sourceHeight = height;
                    }
                } else if (sourceWidth >= width && sourceHeight >= height) {
                    sourceWidth = width;
                    sourceHeight = height;
                }
            } else {
                sourceWidth = width;
                sourceHeight = height;
            }
                
            // 내보낼 대상 비트맵을 만든다.
            int width2 = sShadowWidth;
            // The output bitmap always has the shadow size; the icon size used for fitting above
            // is the same number once initialize() has run.
            int height2 = sShadowHeight;

            Bitmap bitmap;
            try{
                // On OutOfMemoryError the method requests a collection and returns the icon
                // cache's default bitmap, which requires the application context to be a
                // LauncherApplication.
                bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
            }catch(OutOfMemoryError e){
                System.gc();
                e.printStackTrace();
                LauncherApplication app = (LauncherApplication)context.getApplicationContext();
                return app.getIconCache().getDefaultBitmap();
            }
            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            // Centres the fitted icon: a 48x32 icon in a 48x48 bitmap starts at left 0, top 8.
            final int left = (width2-sourceWidth) / 2;
            final int top = (height2-sourceHeight) / 2;

            // load 된 비트맵 위에 비트맵을 덮어서 그리는 옵션의 경우 이전(load 된) 비트맵을 내보낼 아이콘 배경에 맞춰 먼저 그려준다.
            if (base != null) {
                // 원본 비율이 유지되도록 적당한 이미지 배율을 찾는다.
                float sourceRatio = (float)bitmap.getWidth() / base.getWidth();
                float destRatio = (float)bitmap.getHeight() / base.getHeight();
                // Takes the smaller of the two ratios and caps it at 1, so the base is only
                // shrunk, never enlarged: a 96x72 base on a 48x48 bitmap gives 0.5 and 0.667, so
                // it is scaled by 0.5 to 48x36.
                float bitmapScaleFactor = sourceRatio < destRatio ? sourceRatio : destRatio;
                if (bitmapScaleFactor>1.0f) bitmapScaleFactor = 1.0f;
                
                // Scale factor 에 따라서 아이콘 배경을 가운데 정렬해서 canvas에 그린다.
                canvas.save();
                // Centres the scaled base; for the 48x36 case the offset is (0, 6). The
                // save/restore pair keeps this transform from reaching the icon drawn next.
                canvas.translate((bitmap.getWidth()-base.getWidth()*bitmapScaleFactor)/2.0f, (bitmap.getHeight()-base.getHeight()*bitmapScaleFactor)/2.0f);
                canvas.scale(bitmapScaleFactor, bitmapScaleFactor);
                canvas.drawBitmap(base, 0, 0, null);
                canvas.restore();
            }

            // 내보낸 비트맵에 원본 아이콘을 그린다.
            int effectWidth = sourceWidth;
            int effectHeight = sourceHeight;
            // Save the bounds to restore them after drawing
            sOldBounds.set(icon.getBounds());
            if (scale>=0.0f || scale<1.0f) {
                // Rounds to the nearest pixel: a 48 px source at scale 0.75 gives (int)(36.0 +
                // 0.5) = 36.
                effectWidth = (int)(sourceWidth * scale + 0.5f);    // scale 값에 따라서 아이콘 크기를 줄여서 그린다.
                effectHeight = (int)(sourceHeight * scale + 0.5f);
                // 아이콘 이미지의 센터 정렬 위치가 필요하다.
                int xOffset = (sourceWidth - effectWidth)/2;
                int yOffset = (sourceHeight - effectHeight)/2;
                // Adds half the shrink to the centring offset so the reduced icon stays centred:
                // 48 shrunk to 36 shifts it by 6 on each axis.
                icon.setBounds(left+xOffset, top+yOffset, effectWidth+left+xOffset, effectHeight+top+yOffset);
            } else {
                // 일반적인 아이콘 크기로 그린다.
                icon.setBounds(left, top, sourceWidth+left, sourceHeight+top);
            }
            
            // 변경된 bounds 값에 따라 아이콘을 그린다.
            icon.draw(canvas);
            
            // Restore the bounds
            icon.setBounds(sOldBounds);
            // Detaching the bitmap keeps the shared canvas from holding a reference to the
            // returned bitmap.
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /**
     * Draws a blurred glow (lighter true) or shadow of src's alpha, centred in dest; dest is
     * cleared first, so anything already drawn on it is lost.
     */
    static void drawBitmapShadow(final Canvas dest, final int destWidth, final int destHeight, boolean lighter, final Bitmap src) {
        synchronized (sCanvas) {
            if (sIconWidth == -1) {
                throw new RuntimeException("Assertion failed: Utilities not initialized");
            }

            // Mode.CLEAR with colour 0 wipes every pixel of dest to transparent.
            dest.drawColor(0, PorterDuff.Mode.CLEAR);

            // We need to offset the shadow to keep it inside the image
            final int[] offset = new int[2];
            // extractAlpha with a blurring paint returns a bitmap larger than src and writes into
            // offset where its top-left lies relative to src, so adding the offset keeps the blur
            // aligned with the source.
            final Bitmap glow = src.extractAlpha(sBlurPaint, offset);

            // The difference is halved with integer division before it becomes a float, so an odd
            // difference of 5 gives an offset of 2, not 2.5.
            float dx = (destWidth - src.getWidth()) / 2;
            float dy = (destHeight - src.getHeight()) / 2;
            dest.drawBitmap(glow, dx+offset[0], dy+offset[1], lighter ? sGlowPaint : sShadowPaint);

            // The extracted glow is only a temporary, so its pixels are freed at once instead of
            // waiting for garbage collection.
            glow.recycle();
        }
    }

    /**
     * Returns the same bitmap when it already has the icon size, otherwise a new redrawn one;
     * calling createIconBitmap while holding the lock works because Java monitors are reentrant.
     */
    static Bitmap ensureIconSize(Bitmap bitmap, Context context) {
        synchronized (sCanvas) { // we share the statics :-(
            if (sIconWidth == -1) {
                initialize(context);
            }
            if (bitmap.getWidth() == sIconWidth &&
                bitmap.getHeight() == sIconHeight) {
                return bitmap;
            }
            else {
                // The bitmap size is not the current preferred size.
                // Create a new bitmap of the correct size.
                Drawable drawable = new BitmapDrawable(bitmap);
                return createIconBitmap(drawable, context);
            }
        }
    }

    /**
     * Returns a new bitmap of the same size as the input, drawn through sDisabledPaint; the input
     * bitmap is left unchanged.
     */
    static Bitmap createDisabledBitmap(Bitmap bitmap, Context context) {
        synchronized (sCanvas) { // we share the statics :-(
            if (sIconWidth == -1) {
                initialize(context);
            }

            Bitmap disabledBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(disabledBitmap);
            final Paint paint = sDisabledPaint;
            // The colour filter cuts saturation to 20% and the paint alpha 0x88 (136 of 255) makes
            // the copy roughly half transparent.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            canvas.setBitmap(null);

            return disabledBitmap;
        }
    }

    /**
     * Must run under the sCanvas lock, because it writes the shared size fields and reconfigures
     * the shared paints; each caller in this class checks the -1 sentinel while holding the lock.
     */
    private static void initialize(Context context) {
        Resources resources = context.getResources();
        final float scale = resources.getDisplayMetrics().density;

        // getDimension returns pixels as a float, already scaled for the display, and the cast
        // truncates it.
        sIconWidth = sIconHeight = 
            (int) resources.getDimension(R.dimen.app_icon_size);

        sShadowWidth = sShadowHeight = sIconWidth;
        // The blur radius scales with screen density: 5 dp becomes 10 px at density 2.0.
        sBlurPaint.setMaskFilter(new BlurMaskFilter(5 * scale, BlurMaskFilter.Blur.NORMAL));

        sGlowPaint.setColor(0xFFFFC300);
        sGlowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        sShadowPaint.setColor(0xFFFF8E00);
        sShadowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
                ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        sDisabledPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        sDisabledPaint.setAlpha(0x88);
    }

    /**
     * Returns -1 until some icon method has triggered initialize().
     */
    public static int getIconSize() {
        return sIconWidth;
    }

    /**
     * Rounds up to a power of two by halving, smearing the highest set bit downward and adding
     * one. For 5: n = 2, smeared to 3, power = 4, which differs from 5, so 8 is returned. For 8: n
     * = 4, smeared to 7, power = 8, so 8 is returned. Only bits up to 1 << 27 of the halved value
     * are searched.
     */
    static int nextPowerOfTwo(int number) {
        int n = number >> 1;
        int bit;
        // find the highest set bit
        for (bit = 1 << 27; bit != 0 && (n & bit) == 0; bit >>= 1) {
        }
        // set every bit below it
        for (; bit != 0; bit >>= 1) {
            n |= bit;
        }
        int power = n + 1;
        // The smeared value plus one never exceeds number, so unless number is already a power of
        // two the result is doubled once more.
        return power != number ? power << 1 : power;
    }
    
    /**
     * A new Random seeded from the clock is made on each call, so two calls within the same
     * millisecond return the same value; the result lies in 0..0xFFFFFF, with a zero alpha byte.
     */
    static int randomColor() {
        final Random r = new Random(System.currentTimeMillis());
        return r.nextInt(1 << 24);
    }

    /**
     * A null v gives the message alone; otherwise v is shown on its own line above it.
     */
    public static void showNotImplemented(Context context, String v) {
        Toast.makeText(context,
                (v != null ? v+"\n" : "")+"Not implemented yet",
                Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Produces the map's own toString, a dashed separator, one "    (key,value)" line per entry
     * and a closing separator, for logging.
     */
    static String contentValuesToString(ContentValues map) {
        StringBuilder sb = new StringBuilder();
        sb.append(map);
        sb.append("\n-----\n");
        for (Map.Entry<String, Object> entry : map.valueSet()) {
            sb.append("    (");
            sb.append(entry.getKey());
            sb.append(",");
            sb.append(entry.getValue());
            sb.append(")\n");
        }
        sb.append("-----");
        return sb.toString();
    }

    /**
     * Fills in, and returns, the caller's options object (or a new one if null), so the caller's
     * inDensity and inTargetDensity are overwritten.
     */
    static public BitmapFactory.Options applyDensityOptions(int density, BitmapFactory.Options opts) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }

        // Equal source and target densities mean the decoder does no density scaling by default.
        opts.inDensity = DisplayMetrics.DENSITY_DEVICE;
        opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;

        // Only the standard density buckets are used as the source density; a bitmap tagged 160
        // decoded on a 320 dpi device gets inDensity 160 and inTargetDensity 320, so it is scaled
        // up 2x, while 0 or any other value leaves it unscaled.
        if (density != 0) {
            if (density == DisplayMetrics.DENSITY_LOW || 
                density == DisplayMetrics.DENSITY_MEDIUM || 
                density == DisplayMetrics.DENSITY_HIGH || 
                density == DisplayMetrics.DENSITY_TV || 
                density == DisplayMetrics.DENSITY_XHIGH) {
                opts.inDensity = density;
            } else {
                opts.inDensity = DisplayMetrics.DENSITY_DEVICE;
            }
        }

        return opts;
    }

    /**
     * Returns null both when decoding fails and when it runs out of memory.
     */
    static public Bitmap decodeFileWithDensity(int density, String pathName, BitmapFactory.Options opts) {
        Bitmap image = null;

        try {
            image = BitmapFactory.decodeFile(pathName, applyDensityOptions(density, opts));
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }

        return image;
    }

    /**
     * The stream is not closed here; the caller still owns it.
     */
    static public Bitmap decodeStreamWithDensity(int density, InputStream is, BitmapFactory.Options opts) {
        Bitmap image = null;

        try {
            image = BitmapFactory.decodeStream(is, null, applyDensityOptions(density, opts));
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }

        return image;
    }

    /**
     * reqWidth and reqHeight must be nonzero, or the integer division throws. The ratios use
     * integer division and the smaller one is taken, so the image never drops below the requested
     * size on either side.
     */
    static public int calculateSampleSize (BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int wratio = opts.outWidth / reqWidth;
        int hratio = opts.outHeight / reqHeight;

        int ratio = wratio < hratio ? wratio : hratio;

        int sampleSize = 1;

        // Up to 8 the result is the largest power of two not above the ratio: sizes 1000x600
        // against 100x100 give ratios 10 and 6, so ratio 6 and sampleSize climbs 1, 2, 4, 8 and is
        // halved back to 4; ratio 0, an image smaller than requested, returns 1.
        if (ratio <= 8) {
            while (sampleSize < ratio) {
                sampleSize <<=1;
            }

            if (ratio > 0 && sampleSize > ratio) {
                sampleSize >>= 1;
            }
        }
        else {
            // Above 8 the ratio is rounded up to a multiple of 8: ratio 20 gives (27 / 8) * 8 =
            // 24.
            sampleSize = ((ratio+7)/8) * 8;
        }

        return sampleSize;
    }

    // Copies a file
    static public boolean copyFile(File srcFile, File destFile) {
        // A missing or unreadable source only prints the exception, and the method then returns
        // false without creating the destination.
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(srcFile);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        boolean success = false;

        if (stream != null) {
            // The input stream is closed here because this method opened it; copyStreamToFile only
            // reads it.
            success = copyStreamToFile(stream, destFile);
            try {
                stream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Returns true only when the whole stream was copied and the output closed without error; null
     * arguments return false. The input stream is read to its end but left open.
     */
    static public boolean copyStreamToFile(InputStream stream, File destFile) {
        boolean result = false;
        FileOutputStream outputStream = null;

        if (stream != null && destFile != null) {
            try {
                outputStream = new FileOutputStream(destFile);
                byte[] buf = new byte[1024];
                int read = 0;
                // Stops when read returns -1 at the end of the stream (or 0); each chunk holds at
                // most 1024 bytes.
                while ((read = stream.read(buf)) > 0) {
                    outputStream.write(buf, 0, read);
                }
                result = true;

            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (outputStream != null)
                    try {
                        outputStream.flush();
                        outputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A failure while flushing or closing also reports false, because buffered
                        // data may not have reached the file.
                        result = false;
                    }
            }
        }

        return result;
    }

    /**
     * Returns false for null arguments, for a destination that cannot be opened or for a failed
     * compress; a file that was opened may remain, empty or partly written.
     */
    static public boolean saveBitmap(Bitmap bitmap, File destFile) {
        boolean result = false;

        if (bitmap != null && destFile != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(destFile);
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Wide screens (large ones, or any in landscape) show app sections as a grid, others as a list.
     */
    public static boolean useGridLayout(Context context) {
        return LauncherApplication.isScreenLarge() || isLandscape(context);
    }

    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    /**
     * @param view The view to render
     * @param canvas The canvas used to render the view
     * @param padding Extra padding to add before rendering the view onto the canvas.
     * @param drawCompoundIcon True if drawing a TextView with, {@link android.R.attr#drawableTop} defined
     * @param renderRect Clipping rect that was applied to the view when render took place, if applicable. 
     */
    public static void drawViewToCanvas(View view, Canvas canvas, int padding, boolean drawCompoundIcon,  Rect renderRect) {
        // renderRect is also an output: after the call it holds the clip actually used, so callers
        // can pass their own Rect to learn it.
        if (renderRect == null) {
            renderRect = new Rect();
        }
        view.getDrawingRect(renderRect);

        canvas.save();

        if (view instanceof TextView && drawCompoundIcon) {
            TextView textView = (TextView) view;
            // Index 1 of getCompoundDrawables() is the top drawable; it is drawn with whatever
            // bounds it already has, shifted by half the padding, and the reported rect is its
            // intrinsic size plus the padding.
            Drawable d =textView.getCompoundDrawables()[1];
            renderRect.set(0,0, d.getIntrinsicWidth() + padding, d.getIntrinsicHeight() + padding);
            canvas.translate(padding/2, padding/2);
            d.draw(canvas);
        }
        else {
            // Draw the View into the bitmap.
            boolean textVisible = false;

            // Folder icons are drawn with their label temporarily hidden, and textVisible
            // remembers that it must be turned back on afterwards.
            if (view instanceof AbstractFolderIcon) {
                AbstractFolderIcon folderIcon = (AbstractFolderIcon)view;

                // Make sure the text is not drawn.
                if (folderIcon.getTextVisible()) {
                    folderIcon.setTextVisible(false);
                    textVisible = true;
                }
            }
            else if (view instanceof BubbleTextView) {
                // This shows only the top portion of the icon.
                BubbleTextView textView = (BubbleTextView) view;
                // The clip ends 3 px above where the first text line's area starts, so only the
                // icon part of the view is captured; this branch is tested before the generic
                // TextView one.
                int textTop = textView.getExtendedPaddingTop() - 3;
                renderRect.bottom = textView.getLayout().getLineTop(0) + textTop;
            } else
            if (view instanceof TextView) 
            {
                TextView textView = (TextView) view;
                // For other TextViews the compound drawable padding is taken off instead of a
                // fixed 3 px, cutting the image off at the gap between icon and label.
                int textTop = textView.getExtendedPaddingTop() - textView.getCompoundDrawablePadding(); 
                
                renderRect.bottom = textView.getLayout().getLineTop(0) + textTop;
            }

            // Undoes the view's scroll and adds half the padding, so the padding is split evenly
            // on both sides of the drawn view.
            canvas.translate(-view.getScrollX() + padding/2, -view.getScrollY() + padding/2);
            // REPLACE discards any clip the canvas already had, so the bounds computed above alone
            // decide what is drawn.
            canvas.clipRect(renderRect, Region.Op.REPLACE);
            view.draw(canvas);
        
            // Restores the folder label only if this method hid it, leaving a label that was
            // already hidden unchanged.
            if (textVisible) {
                // restore text visibility
                ((AbstractFolderIcon) view).setTextVisible(true);
            }
        }

        canvas.restore();
    }
    
    /**
     * The bitmap is larger than the view by SHADOW_PADDING on every side, so an outline can spread
     * beyond the view's edges.
     */
    public static Bitmap createShadowBitmap(View view, int shadowColor, FolderShadowRenderer fsRenderer) {
        int shadowPadding = FolderShadowRenderer.SHADOW_PADDING;		
        int width = view.getWidth() + shadowPadding * 2;
        int height = view.getHeight() + shadowPadding * 2;
    
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
    
        int count = c.save();
        // A padding of shadowPadding * 2 becomes a shift of shadowPadding, which centres the view
        // in the enlarged bitmap.
        drawViewToCanvas(view, c, shadowPadding*2, false, null);
        c.restoreToCount(count);
    
        // The shadow colour's alpha is forced to 255 and its RGB kept, so a half-transparent
        // colour is rendered as the opaque one.
        if (Color.alpha(shadowColor) < 255) shadowColor = Color.argb(255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
        fsRenderer.drawSmallShadow(b, c, shadowColor, shadowColor);
    
        c.setBitmap(null);
        Bitmap preview = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadow = new Canvas(preview);
    
        // Draw the shadow multiple times to make it darker
        final int NUM_SHADOW_DRAWS = 5;
        // Each source-over draw adds alpha: a pixel at 0.5 alpha reaches 1 - 0.5^5, about 0.97,
        // after five passes, while opaque and fully clear pixels stay the same.
        for (int i = 0; i < NUM_SHADOW_DRAWS; ++i) {
            shadow.drawBitmap(b, 0, 0, null);        
        }
    
        // The intermediate bitmap is freed; only the stacked copy is returned.
        b.recycle();
        shadow.setBitmap(null);
    
        return preview;
    }

    /**
     * Draws d at its intrinsic size into a bitmap at least as large as v, enlarged so the drawable
     * fits. With a 100x120 view, top padding 10, pad 0 and a 60x60 drawable: boundsX = 50, boundsY
     * = 10, dx = -20, dy = 20, so the bitmap is 100x160 and the drawing is shifted 20 px right.
     * The drawable's bounds are left reset to its intrinsic size.
     */
    public static Bitmap createDrawableBitmap(View v, Drawable d, int pad) {
        final int boxWidth = v.getWidth();
        final int boxHeight = v.getHeight();

        final int scaledWidth = d.getIntrinsicWidth();
        final int scaledHeight = d.getIntrinsicHeight();
        d.setBounds(0, 0, scaledWidth, scaledHeight);

        final int boundsX = boxWidth / 2;   // 아이콘 뷰의 중앙 x좌표
        // For an AllAppsFolderIcon the reference point also includes the top of its
        // preview_background child, which must exist in that view.
        final int boundsY = (v instanceof AllAppsFolderIcon)
        ? v.getPaddingTop() + pad/2 + v.findViewById(R.id.preview_background).getTop()
                : v.getPaddingTop() + pad/2;

        final int dx = scaledWidth / 2 - boundsX;       // 아이콘 중앙과 뷰의 중앙과의 x 차이
        final int dy = scaledHeight / 2 - boundsY;      // 아이콘 중앙과 뷰의 중앙과의 y 차이

        // A positive difference is doubled, so the bitmap grows by the same amount on both sides;
        // a 120 px drawable in a 100 px view gives dx = 10 and a 120 px wide bitmap.
        final int bmpWidth =
                boxWidth + ((dx + dx) > 0 ? (dx + dx) : 0);
        final int bmpHeight = 
                boxHeight+ ((dy + dy) > 0 ? (dy + dy) : 0);

        // 아이콘 중앙이 전체 이미지 중앙에 정렬되도록 비트맵을 만든다.
        Bitmap r = Bitmap.createBitmap(
                bmpWidth > 0 ? bmpWidth : 1,
                bmpHeight> 0 ? bmpHeight: 1,
                                Bitmap.Config.ARGB_8888);
        
        // The sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
        // dimensions; negative differences move the drawing instead, so the drawable's top-left is
        // not cut off.
        Canvas tmpCanvas = new Canvas(r);
        
        tmpCanvas.save();
        // Shift the drawing when the difference is negative so nothing is clipped
        if( dx<0 )  tmpCanvas.translate(-dx, 0);
        if( dy<0 )  tmpCanvas.translate(0, -dy);
        
        // 새 비트맵 규격에 맞도록 아이콘을 그려준다.
        d.draw(tmpCanvas);
        tmpCanvas.restore();        
        return r;        
    }

    // Returns the given value unchanged
    public static int getRawDimension(Resources res, int resId) {
        return resId;
    }

    /**
     * Matches on the flattened "package/class" form, so a null component, or one whose flattened
     * name starts with none of the prefixes, is not hidden.
     */
    public static boolean isHiddenComponent(ComponentName componentName) {
        if (componentName != null) {
            String className = componentName.flattenToString();
            if (className != null) {
                for (String component : hiddenComponentPrefixes) {
                    if (className.startsWith(component)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Fills and returns rect when one is given, otherwise a new Rect. Null or hidden components
     * always get zero padding.
     */
    public static Rect getWidgetPadding(Context context, ComponentName componentName, Rect rect) {
        Rect resultRect = rect;
        
        if (componentName == null || isHiddenComponent(componentName)) {
            if (resultRect == null) {
                resultRect = new Rect(0,0,0,0);
            } else {
                resultRect.set(0, 0, 0, 0);
            }
        } else {
            // From API 15 on, the platform's default widget padding is used; below that it is
            // computed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                resultRect = AppWidgetHostView.getDefaultPaddingForWidget(context, componentName, resultRect);
            } else {
                PackageManager packageManager = context.getPackageManager();
                
                if (resultRect == null) {
                    resultRect = new Rect(0, 0, 0, 0);
                } else {
                    resultRect.set(0, 0, 0, 0);
                }                
    
                ApplicationInfo appInfo;
                
                try {
                    appInfo = packageManager.getApplicationInfo(componentName.getPackageName(), 0);
                } catch (Exception e) {
                    // If the widget's package cannot be looked up, the zero padding set just above
                    // is returned.
                    return resultRect;
                }
                
                if (appInfo.targetSdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Apps that target API 14 or later get 8 dp on every side, e.g. 12 px at
                    // density 1.5; older targets keep zero padding.
                    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                    resultRect.set(padding, padding, padding, padding);
                }
            }
        }
        
        return resultRect;
    }
    
    /**
     * Walks up the parents only while they are Views, so the search stops at the root of the
     * window; child itself equal to grandParent returns false, and child must not be null.
     */
    public static boolean isDescendantOf(View grandParent, View child) {
        ViewParent parent = child.getParent();

        while (parent instanceof View) {
            if (grandParent == parent) {
                return true;
            }
            parent = parent.getParent();
        }

        return false;
    }

    /**
     * Invalidates children before their parent, depth first; a null argument does nothing.
     */
    public static void invalidateTree(View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            int childCount = vg.getChildCount();
            
            for (int i = 0; i < childCount; i++) {
                invalidateTree(vg.getChildAt(i));
            }
        }
        
        if (parent != null) {
            parent.invalidate();
        }
    }
    
    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        
        String versionName =  null;
        
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionName;
    }
    
    public static boolean isHomeIntent(Intent intent) {
        return intent.hasCategory(Intent.CATEGORY_HOME);
    }
    
    /**
     * Returns the first home activity that the user has set as preferred for MAIN with both HOME
     * and DEFAULT categories, or null when no preference is set.
     */
    public static ComponentName getDefaultHomeActivity(PackageManager packageManager) {
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> homes = packageManager.queryIntentActivities(intent, 0);
        ArrayList<ComponentName> componentNames = new ArrayList<ComponentName>();
        ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        for(ResolveInfo ri : homes)
        {
            String packageName = ri.activityInfo.packageName;
            // getPreferredActivities appends to the lists, so they are cleared before each package
            // to keep results from mixing between packages.
            componentNames.clear();
            filters.clear();
            packageManager.getPreferredActivities(filters, componentNames, packageName);
            if(filters.size() > 0)
            {
                for(int i = 0; i < filters.size(); i++)
                {
                    IntentFilter filter = filters.get(i);
                    //filter must match the action and all of the intent's categories
                    if(filter.matchAction(Intent.ACTION_MAIN) && filter.matchCategories(intent.getCategories()) == null)
                    {
                        // filters and componentNames are filled in parallel, so the same index
                        // gives the component that the matching filter belongs to;
                        // IntentFilter.matchCategories returns null when every category of the
                        // intent matches.
                        return componentNames.get(i);
                    }
                }
            }
        }
        
        return null;
    }
    

    /**
     * Removes only the first entry whose package and class both match, and returns the same list;
     * a null list yields a new empty one. pkgName and clsName must not be null.
     */
    public static List removeMatchingResolveInfo(String pkgName, String clsName, List resInfos) {
        if (resInfos != null) {
            ListIterator iter = resInfos.listIterator();
            while (iter.hasNext()) {
                ResolveInfo ri = (ResolveInfo) iter.next();
                if (pkgName.equals(ri.activityInfo.packageName) && 
                        clsName.equals(ri.activityInfo.name)) {
                    iter.remove();
                    return resInfos;
                }                
            }
        } else {
            resInfos = new ArrayList();
        }
        
        return resInfos;
    }

    
    /**
     * Adds the items to the model, then passes one entry per item, keyed by its launch intent URI,
     * to LauncherModel.saveAllAppsHiddenData.
     */
    public static void updateWorkspaceItems(List<AppInfo> items, Launcher appLauncher) {
        LauncherModel launcherModel = appLauncher.getModel();
        launcherModel.addItems(items);

        HashMap<String,Boolean> toRemoveMap = new HashMap<String,Boolean>();
        for (AppInfo info : items) {
            // The key uses the same flags as the launch intent, so items with the same component
            // produce the same URI and end up as one map entry.
            Intent intent = AppInfo.makeLaunchIntent(info.componentName,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            toRemoveMap.put(intent.toUri(0), true);
        }
        LauncherModel.saveAllAppsHiddenData(appLauncher, toRemoveMap, true);
    }

    /**
     * Depth-first search that also descends into AllAppsFolderInfo items and returns the first
     * AppInfo with the given component, or null; componentName must not be null.
     */
    public static AppInfo findItemByComponent(ComponentName componentName, List<ItemInfo> items) {
        ListIterator<ItemInfo> iterator = items.listIterator();
        AppInfo item;
        while (iterator.hasNext()) {
            ItemInfo i = iterator.next();
            if (i instanceof AppInfo) {
                item = (AppInfo) i;
                if (componentName.equals(item.componentName)) {
                    return item;
                }
            }else if (i instanceof AllAppsFolderInfo) {
	            List<ItemInfo> allAppsFolderIterator = ((AllAppsFolderInfo) i).items;
	            item = findItemByComponent(componentName, allAppsFolderIterator);
	            if (item != null) {
	                return item;
	            }
            }
        }
        
        return null;
    }
    
    /**
     * The icon fades in while scaling from 60% to 110% and settles at 100%; the set is returned
     * unstarted, so the caller must start it.
     */
    public static Animator createIconAnimator(View view, Resources resources) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.1f, 1.0f));
        animatorSet.setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime));
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        
        return animatorSet;
    }
    
    /**
     * Truncates toward zero: 10 dp at density 1.5 gives 15 px, while 3 dp at density 1.33 gives
     * 3.99, which becomes 3.
     */
    public static int dipToPixels(float dips, Resources resources) {
        return (int) (dips * resources.getDisplayMetrics().density);
    }
    
    static void showToastWithIcon(Context context, String msg1, String msg2, int resId, boolean durationLong) {
        
        LayoutInflater inflater;
        View layout;
        ImageView toastImageView;
        TextView toastMessageType1;
        TextView toastMessageType2;
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.toast_with_icon_layout, null);
        toastImageView = (ImageView) layout.findViewById(R.id.toast_with_icon_imageview);
        toastMessageType1 = (TextView) layout.findViewById(R.id.toast_with_icon_msg1);
        toastMessageType2 = (TextView) layout.findViewById(R.id.toast_with_icon_msg2);

        // A resId of 0 keeps whatever image the layout defines.
        if (resId != 0)
            toastImageView.setImageResource(resId);

        toastMessageType1.setText(msg1);
        // A null second message hides its TextView entirely (GONE), so it takes no space in the
        // toast.
        if (msg2 != null) {
            toastMessageType2.setText(msg2);
        } else {
            toastMessageType2.setVisibility(View.GONE);
        }
        
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(durationLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        toast.show();
    }
    
    /**
     * Same parent walk as isDescendantOf, but null arguments return false; a non-View parent ends
     * the search with no match.
     */
    public static boolean isInViewGroup(ViewGroup viewGroup, View view) {
        if (viewGroup == null || view == null) return false;
        ViewParent parent = view.getParent();
        while (parent != null) { 
            if (parent instanceof View == false) {
                parent = null;
                break;
            }
            if (parent == viewGroup) {
                break;
            }
            parent = ((View)parent).getParent();
        }
        return (parent == viewGroup);
    }

    /**
     * Starts from the view's frame in its parent's coordinates and converts it into viewGroup's
     * coordinates; rect is overwritten even when the method returns false.
     */
    public static boolean getRectInGroup(ViewGroup viewGroup, View view, Rect rect) {
        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.bottom = view.getBottom();
        rect.right = view.getRight();

        try {
            // offsetDescendantRectToMyCoords throws IllegalArgumentException when the parent is
            // not inside viewGroup, which becomes a false result.
            viewGroup.offsetDescendantRectToMyCoords((View)view.getParent(), rect);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public static int getAnimationDuration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }
}
