package com.prinedex.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinedex.slauncher.ColorFilterProvider;

import java.util.ArrayList;
import java.util.Random;

/**
 * 멀티 배경화면 모드를 관리하는 클래스.
 *
 */
public class WallpaperRotation {

    /** 다음 배경화면을 차례대로 읽기 */
    public static final int TYPE_SEQUENTIAL = 0;

    /** 다음 배경화면을 랜덤하게 읽기 */
    public static final int TYPE_RANDOM = 1;

    /** 설정된 배경화면 목록 */
    private ArrayList wallpapers;

    /** 지난 번에 사용된 배경화면 */
    private String currentWallpaper;

    /** 지난 번에 사용된 배경화면 리스트 */
    private String usedWallpapers;

    /** 다음 배경화면을 설정하는 타입 */
    private int nextType = TYPE_SEQUENTIAL;

    private ThemeManager themeManager;

    private ThemeProvider provider;

    private Context context;

    private WallpaperState wallpaperState;

    private ThemeInfo themeInfo;

    /**
     * 배경화면 순환 인스턴스 생성.
     *
     * @param manager 테마 매니저
     */
    WallpaperRotation(ThemeManager manager) {
        // Does real work only when the current theme is multi-wallpaper. Otherwise wallpapers and
        // provider stay null, and both load methods return null.
        themeManager = manager;
        context = themeManager.getContext();
        wallpaperState = new WallpaperState();

        ThemeInfo theme = themeManager.getCurrentTheme();
        if (ThemeManager.isMultiWallpaper(theme)) {
            provider = manager.createThemeHandler(theme.type);
            themeInfo = theme;
            if (provider instanceof ThemeResourceProvider) {
                // The provider is applied only around loadWallpaperInfo and reset right after. The
                // load methods apply and reset it the same way for each read.
                provider.apply(themeManager, theme);

                ((ThemeResourceProvider) provider).loadWallpaperInfo(wallpaperState);
                provider.reset();
            }

            loadPreferences();

            String[] wallpaperNames = manager.getWallpaperNames(theme);

            // A list saved from an earlier run takes precedence. The theme's own names are used
            // only when that list yields nothing.
            wallpapers = new ArrayList();
            if (wallpaperNames != null && wallpaperNames.length > 0) {
                // 지난 번에 사용된 배경화면 리스트가 있으면 그 목록을 사용
                if (usedWallpapers != null) {
                    // Ids are stored joined by "|", so an id containing "|" would be split in two
                    // here.
                    String[] prev = usedWallpapers.split("\\|");
                    for (String tmp : prev) {
                        if (tmp != null && tmp.length() > 0) {
                            wallpapers.add(tmp);
                        }
                    }
                }
                if (wallpapers.size() == 0) {
                    for (String tmp : wallpaperNames) {
                        if (tmp != null) {
                            wallpapers.add(tmp);
                        }
                    }
                }

                // Orientation is taken from the first wallpaper only. A square image counts as not
                // portrait.
                if (wallpapers.size() > 0) {
                    try {
                        Context themeCtx = context.createPackageContext(theme.id, 0);
                        if (themeCtx != null) {
                            Resources themeResources = themeCtx.getResources();
                            int drawableId = themeResources.getIdentifier((String) wallpapers.get(0), "drawable", theme.id);
                            if (drawableId > 0) {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // Reads only the bounds, without decoding pixels, so this costs no
                                // bitmap memory.
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeResource(themeResources, drawableId, opts);
                                wallpaperState.isPortrait = opts.outWidth < opts.outHeight;
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        // If the theme package is gone, isPortrait keeps its default.
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 저장된 배경화면 설정 값을 읽는다.
     */
    private void loadPreferences() {
        SharedPreferences pref = ColorFilterProvider.getResourcePrefs(context);
        if (pref != null) {
            nextType = pref.getInt("wallpaper.multi.nexttype", TYPE_SEQUENTIAL);
            currentWallpaper = pref.getString("wallpaper.multi.current", null);
            usedWallpapers = pref.getString("wallpaper.multi.used", null);
        }
    }

    /**
     * 지난 번에 배경화면으로 선택된 이미지 id 를 반환한다.
     * @return image id
     */
    public String getCurrentWallpaper() {
        return currentWallpaper;
    }

    /**
     * 배경화면으로 사용되었던 리스트를 반환한다.
     * @return list of image id
     */
    public String[] getUsedWallpapers() {
        // Returns a freshly split array on each call, or null when no id was stored.
        return (usedWallpapers != null && usedWallpapers.length() > 0) ? usedWallpapers.split("\\|") : null;
    }

    /**
     * 현재 배경화면을 읽는다.
     * @param width width of wallpaper
     * @param height height of wallpaper
     * @return bitmap
     */
    public Bitmap loadCurrentBitmap(int width, int height) {
        Bitmap bm = null;
        if (wallpapers != null && wallpapers.size() > 0) {
            // With no saved id, the first wallpaper is treated as current.
            String currentId = (currentWallpaper != null) ? currentWallpaper : (String) wallpapers.get(0);
            provider.apply(themeManager, themeInfo);
            bm = provider.getBitmap(themeInfo.versionCode, currentId, width, height);
            provider.reset();
            // The current id is persisted only after a successful read, so a failed read leaves
            // the stored choice unchanged.
            if (bm != null) {
                // update used and current wallpaper if bitmap was read successfully
                savePreferences(-1, currentId, null);
            }
        }
        return bm;
    }

    /**
     * 다음 배경화면을 읽는다.
     * @param width width of wallpaper
     * @param height height of wallpaper
     * @return bitmap
     */
    public Bitmap loadNextBitmap(int width, int height) {
        Bitmap bm = null;
        int wallpaperCount = (wallpapers != null) ? wallpapers.size() : 0;
        // Needs at least two wallpapers, because one has nothing to rotate to.
        if (wallpaperCount > 1) {
            int index = 0;
            String currentId = (currentWallpaper != null) ? currentWallpaper : (String) wallpapers.get(0);
            // An id no longer in the list leaves index at 0, so the next pick is computed from the
            // first entry.
            for (int i = 0; i < wallpaperCount; i++) {
                String tmp = (String) wallpapers.get(i);
                if (tmp.equals(currentId)) {
                    index = i;
                    break;
                }
            }

            // With two wallpapers, random and sequential give the same result, so the simple step
            // is used. Example: with 3 items, index 2 wraps to 0.
            if (nextType == TYPE_SEQUENTIAL || wallpaperCount == 2) {
                index++;
                index %= wallpaperCount;
            } else {
                Random r = new Random();
                // Draws from count-1 slots and skips the current one, so the same wallpaper never
                // repeats. Example: count 4, index 1 maps nextIndex 0 to 0, 1 to 2 and 2 to 3.
                int nextIndex = r.nextInt(wallpaperCount - 1);
                index = (nextIndex < index) ? nextIndex : (nextIndex + 1);
            }

            currentId = (String) wallpapers.get(index);
            provider.apply(themeManager, themeInfo);
            bm = provider.getBitmap(themeInfo.versionCode, currentId, width, height);
            provider.reset();
            if (bm != null) {
                // update used and current wallpaper if bitmap was read successfully
                savePreferences(-1, currentId, null);
            }
        }

        return bm;
    }

    /**
     * 배경화면 설정을 저장한다.
     * @param newType type
     * @param current current wallpaper id
     * @param usedList used before wallpaper ids
     */
    public void savePreferences(int newType, String current, String[] usedList) {
        SharedPreferences pref = ColorFilterProvider.getResourcePrefs(context);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (newType != -1) {
                editor.putInt("wallpaper.multi.nexttype", newType);
            }

            if (current != null) {
                // An empty id clears the current wallpaper. Storing null this way removes the key.
                current = current.equals("") ? null : current;
                currentWallpaper = current;
                editor.putString("wallpaper.multi.current", current);
            }

            // The joined list is only persisted; the in-memory usedWallpapers field is read only
            // in the constructor. An empty array stores an empty string.
            if (usedList != null) {
                String value = "";
                if (usedList.length > 0) {
                    value = usedList[0];
                    for (int i = 1; i < usedList.length; i++) {
                        value += "|";
                        value += usedList[i];
                    }
                }
                editor.putString("wallpaper.multi.used", value);
            }

            // commit writes synchronously, so the values are on disk when this returns.
            editor.commit();
        }
    }

    /**
     * 설정된 배경화면 설정 값을 초기화 한다.
     * 테마를 변경할 경우 호출해야 한다.
     */
    public void clearPreferences() {
        SharedPreferences pref = ColorFilterProvider.getResourcePrefs(context);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("wallpaper.multi.nexttype");
            editor.remove("wallpaper.multi.current");
            editor.remove("wallpaper.multi.used");
            editor.commit();
        }
    }

    /**
     * return the method of picking the next wallpaper
     * @return one of TYPE_SEQUENTIAL, TYPE_RANDOM
     */
    public int getNextType() {
        return nextType;
    }

    public WallpaperState getWallpaperState() {
        return wallpaperState;
    }
}
