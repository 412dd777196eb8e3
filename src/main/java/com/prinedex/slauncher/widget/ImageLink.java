/*
 * Shows a theme image for a home widget and, on click, opens the first app or store page that can
 * be started. bind reads the widget's package and its stored data.json, and parseConfig fills in
 * the image name, the list of app components and the store-to-URL map. The click listener is set
 * only after the image loads. onClick tries each component in order and then the store links in a
 * fixed fallback order. launchStore and launchIntent report success, so the search stops at the
 * first launch.
 */
package com.prinedex.slauncher.widget;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이미지 버튼으로 지정된 앱이나 다운로드 링크를 실행하는 위젯.
 */
public class ImageLink extends ImageView implements View.OnClickListener, Bindable {
    private static final String TAG = "ImageLink";

    /** 이미지명 */
    private String imageName;

    /** 링크하려는 앱 패키지와 액티비티 이름 정보 */
    private ArrayList<ComponentName> components;

    /** 앱스토어별 다운로드 URL 목록 */
    private SparseArray<String> links;

    /** 기본으로 링크하려는 앱마켓 id */
    private int defaultStore;

    /**
     * Constructor
     */
    public ImageLink(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     */
    public ImageLink(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     */
    public ImageLink(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clicks are enabled here, but a listener is attached only by a bind whose image loads.
        setClickable(true);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * 이미지를 지정된 패키지에서 읽어와서 ImageView에 지정한다.
     *
     * @return 이미지 지정이 성공했는지 여부
     */
    @Override
    public boolean bind(Context context, int widgetId) {
        // Every bind first clears the parsed targets, so a changed config never keeps the image,
        // components or links of an earlier bind; defaultStore is left as is and changes only when
        // a link marked default is parsed.
        boolean bound = false;
        imageName = null;
        components = null;
        links = null;
        if(widgetId != -1) {

            // 패키지명, 테마 패키지등
            String pkgName = LauncherHomeWidgetConfigureActivity.getWidgetPackage(context, widgetId);
            SharedPreferences prefs = LauncherHomeWidgetConfigureActivity.getWidgetPrefs(context, widgetId);
            // Without a package name, or a context for that package, nothing is loaded and bind
            // returns false.
            Context themeContext =
                    pkgName != null ? LauncherHomeWidgetConfigureActivity
                            .getPackageContext(context, pkgName) : null;

            if(themeContext != null) {
                String data = prefs.getString("data.json", null);
                if(data == null) {
                    Log.w(TAG, "data is a null");
                } else {
                    // parseConfig must run before the drawable load because it sets imageName; if
                    // parsing stops early, imageName is passed on as null.
                    parseConfig(data);

                    Drawable drawable = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(themeContext, pkgName, imageName, true);
                    if(drawable == null) {
                        Log.w(TAG, "Not found image=" + imageName);
                    } else {
                        setImageDrawable(drawable);
                        setOnClickListener(this);
                        bound = true;
                    }
                }
            }
        }

        return bound;
    }


    /**
     * 위젯 클릭 핸들러. 지정된 타겟 앱을 실행한다.
     */
    @Override
    public void onClick(View v) {

        // Component가 정의되어 있다면 실행한다.
        if (components != null) {
            // Components are tried in config order, each as a launcher MAIN intent, and the first
            // one that starts ends the click.
            for (ComponentName componentName : components) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(componentName);

                if(launchIntent(intent, TAG)) {
                    return;
                }
            }
        }

        // 더이상 런치 가능한 Activity가 없다면
        // 지정된 값을 기반으로 다운로드 할 링크를 지정한다.
        if(this.links != null) {
            // Store fallback order: the device's store, then the default store unless it is the
            // same one, then every other store in ascending id order, since SparseArray keys are
            // sorted. E.g. links for stores 0, 1 and 2, with device store 1 and default 0, try 1,
            // then 0, then 2.
            int store = LauncherApplication.getStoreType();
            if(!launchStore(this.links.get(store), store)) {
                // 현재 디바이스에 맞는 앱 마켓이 설치되어있지 않다면 백업으로
                // 기본(default) 스토어에 대한 링크를 사용
                int backupStore = this.defaultStore;
                // When the default store is the device store it was already tried above, so the
                // short-circuit skips a second attempt.
                if(backupStore == LauncherApplication.getStoreType() || !launchStore(this.links.get(backupStore), backupStore)) {
                    // 그래도 없다면 막가자
                    if(this.links != null) {
                        final int count = this.links.size();
                        for (int i = 0; i < count; ++i) {
                            int storeId = this.links.keyAt(i);
                            // Stores already tried are skipped; the loop stops at the first store
                            // page that opens, and if none opens the click ends after the logged
                            // warnings.
                            if(storeId != LauncherApplication.getStoreType() && storeId != backupStore) {
                                if(launchStore(this.links.get(storeId), storeId)) {
                                    // 성공하면 나간다.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 지정된 인텐트나 다운로드 링크에 대한 앱을  실행한다
     *
     * @return intent 가 존재하고 실행되었다면 true
     */
    boolean launchIntent(Intent intent, Object tag) {
        // NEW_TASK is needed because the view's context need not be an Activity, and starting an
        // activity from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each caught failure is logged and turned into false so the caller can move on to the
        // next target; any other exception propagates.
        try {
            getContext().startActivity(intent);
            return true;
        } catch (final ActivityNotFoundException e) {
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (final SecurityException e) {
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity. "
                    + "tag=" + tag + " intent=" + intent, e);
        }
        catch (NullPointerException e) {
            Log.e(TAG, "Weired NPE from the system while starting activity. tag=" + tag + " intent=" + intent, e);
        }
        catch (BadParcelableException e) {
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        }

        return false;
    }

    /**
     * 지정된 앱스토어를 이용해서 다운로드 스토어를 연다
     */
    private boolean launchStore(String downloadLinkUrl, int store) {
        boolean result = false;

        // A null or empty URL counts as a failure without parsing; this is the case for a store
        // with no link, since SparseArray.get returns null for a missing key.
        if(downloadLinkUrl != null && !downloadLinkUrl.isEmpty()) {
            try {
                // With URI_INTENT_SCHEME a config entry may be an intent: URI that describes the
                // whole intent, not only a web address.
                Intent intent = Intent.parseUri(downloadLinkUrl, Intent.URI_INTENT_SCHEME);
                result = launchIntent(intent, null);
            } catch (URISyntaxException e) {
                Log.e(TAG, "Can't launch appstore for download target app", e);
            }
        }

        if(!result) {
            Log.w(TAG, "download link not available for appStore " + store);
        }

        return result;
    }

    /**
     * JSON 설정 정보를 파싱한다.
     *
     * @param data JSON 포맷 문자열
     */
    private void parseConfig(String data) {
        // Sections are read in the order image, link, component; the get calls throw on a missing
        // key or a wrong type, and the single catch then ends parsing, keeping only the fields set
        // before the failure.
        try {
            JSONObject root = new JSONObject(data);

            JSONArray imageConfigs = root.getJSONArray("image");
            if(imageConfigs != null) {
                int count = imageConfigs.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = imageConfigs.getJSONObject(i);

                    // 기본 제공되는 파일명을 사용한다.
                    String imageName = obj.getString("name");
                    if (imageName != null) {
                        // Only the first entry is used; a reference such as "@drawable/btn_call"
                        // is reduced to "btn_call" before loading.
                        this.imageName = imageName.replace("@drawable/", "");
                        break;
                    }
                }
            }


            JSONArray linkConfigs = root.getJSONArray("link");
            if(linkConfigs != null) {
                final SparseArray<String> links = new SparseArray<String>();
                int count = linkConfigs.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = linkConfigs.getJSONObject(i);
                    // Negative store ids are clamped to 0, and a later entry with the same id
                    // replaces the earlier URL. E.g. entries for stores -1 and 0 both land under
                    // key 0, and the second one wins.
                    int store = Math.max(0, obj.getInt("store"));
                    String url = obj.getString("url");
                    boolean isDefault = false;
                    try {
                        // The default flag is optional: a missing or non-boolean value leaves it
                        // false, and if several entries are marked default the last one wins.
                        isDefault = obj.getBoolean("default");
                    } catch (JSONException e) { }
                    if(isDefault) {
                        this.defaultStore = store;
                    }
                    links.put(store, url);
                }
                // An empty array leaves links null, so onClick skips the store fallback.
                if(links.size() > 0) {
                    this.links = links;
                }
            }

            JSONArray compConfigs = root.getJSONArray("component");
            if(compConfigs != null) {
                final ArrayList<ComponentName> components = new ArrayList<ComponentName>();
                int count = compConfigs.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = compConfigs.getJSONObject(i);
                    String pkg = obj.getString("packageName");
                    String type = obj.getString("className");
                    if(pkg != null && type != null) {
                        components.add(new ComponentName(pkg, type));
                    }
                }
                // An empty array leaves components null, so onClick goes straight to the store
                // links.
                if(components.size() > 0) {
                    this.components = components;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
