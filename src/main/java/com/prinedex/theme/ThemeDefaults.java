/*
 * Maps a built-in theme type number to resource ids. Type 1 sets wallpaper, app map, icon
 * backboard, a one-item wallpaper list, text color 0 and a name. Type 2 sets the same fields
 * except the app map and uses text color 0xFFB8B8B8. Type 3 sets only the name. Any other type
 * leaves every id at 0 and the wallpaper list null, and iconRes and previewRes stay 0 for every
 * type.
 */
package com.prinedex.theme;

import com.dlto.atom.launcher.R;

/**
 * 디폴트 테마 배경화면, 아이콘 지정
 */
public class ThemeDefaults {

    public int type = 0;

    /**
     * 배경화면 이미지
     */
    public int wallpaperRes;

    /**
     * AppMap.xml에 해당 아이템과 아이콘 매핑 리소스
     */
    public int appMapRes;

    /**
     * 앱 아이콘 백보드 이미지
     */
    public int appIconBackboardRes;

    /**
     * 아이콘 이미지
     */
    public int iconRes;

    /**
     * 월페이퍼 이미지
     */
    public int[] wallpaperResIds;

    /**
     * 테마 이름 스트링 리소스
     */
    public int themeNameRes;

    /**
     * 프리뷰 이미지
     */
    public int previewRes;

    /**
     * 테마의 텍스트 컬러
     */
    public int textColor;

    public ThemeDefaults(int type) {
        this.type = type;
        switch (type) {
            case 1:
                wallpaperRes = R.drawable.img_wallpaper_default1;
                appMapRes = R.xml.appmap_default1;
                appIconBackboardRes = R.drawable.appicon_backboard_default;
                // A single-element list that holds the same drawable as wallpaperRes.
                wallpaperResIds = new int[1];
                wallpaperResIds[0] = R.drawable.img_wallpaper_default1;
                textColor = 0;
                themeNameRes = R.string.setting_theme_default_theme_name_1;
                break;

            case 2:
                wallpaperRes = R.drawable.img_wallpaper_default2;
                appIconBackboardRes = R.drawable.appicon_backboard_default;
                wallpaperResIds = new int[1];
                wallpaperResIds[0] = R.drawable.img_wallpaper_default2;
                // As an ARGB value, the 0xFF alpha byte makes this opaque; type 1's 0 has alpha 0.
                textColor = 0xFFB8B8B8;
                themeNameRes = R.string.setting_theme_default_theme_name_2;
                break;

            case 3:
                themeNameRes = R.string.setting_theme_default_theme_name;
                break;

            default:
                break;

        }
    }
}
