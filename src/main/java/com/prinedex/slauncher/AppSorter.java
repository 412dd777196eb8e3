/*
 * Groups app and folder items into titled sections for a sectioned list and supplies locale-aware
 * title comparators. getSections calls buildSections, which loads app titles into a temporary
 * in-memory SQLite table and asks the database for each title's index letter under the current
 * locale. It then groups apps by that letter, sorts each group and the groups, and puts one folder
 * section first. getSections gives untitled sections the title "#" and merges neighbours that
 * share a title. The compare helpers follow one rule set: empty or null titles go last and symbols
 * go after letters, and the Korean or Japanese helpers first put their own script ahead.
 */
package com.prinedex.slauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppSorter {
  private static final String LOG_TAG = "SectionIndexHelper";
  private static Comparator koreanComparator = new KoreanSectionComparator();
  private static Comparator japaneseComparator = new JapaneseSectionComparator();
  private static Comparator defaultComparator = new DefaultSectionComparator();
  /**
   * Maps exact locale strings to comparators. It is filled in the static block, which runs after
   * the three comparator fields above are set, so no null value is stored. A locale such as
   * "ko_KR" does not match "ko".
   */
  private static HashMap localeComparators;

  final static AppSection[] getSections(Context context, List holder) {

    AppSection[] rawSections = buildSections(context, holder);

    ArrayList<AppSection> mergedSections = new ArrayList<AppSection>();

    // Merge sections together if they have the same text.
    for (AppSection section : rawSections) {
      if (section.title == null) {
        // Null titles become "#", so they also merge with any neighbouring "#" section.
        section.title = "#";
      }
      if (mergedSections.size() > 0) {
        String title = mergedSections.get(mergedSections.size() - 1).title;
        if (section.title.equals(title)) {
          mergedSections.get(mergedSections.size() - 1).items.addAll(section.items);
          Collections.sort(mergedSections.get(mergedSections.size() - 1).items, LauncherModel.APP_TITLE_COMPARATOR);
        }
        else {
          mergedSections.add(section);
        }
      }
      else {
        mergedSections.add(section);
      }
    }

    return mergedSections.toArray(new AppSection[0]);
  }

  /**
   * Returns an empty array when infos is null or empty, or when a SQLiteException occurs.
   * Otherwise the folder section is always first, even when there are no folders.
   */
  private static final AppSection[] buildSections(Context context, List infos) {
    AppSection[] sections = new AppSection[0];

    if (infos != null && infos.size() != 0) {
      ArrayList list = new ArrayList();
      ArrayList folderList = new ArrayList();
      // Items that are neither AppInfo nor FolderInfo are dropped.
      Iterator it = infos.iterator();

      while (it.hasNext()) {
        ItemInfo info = (ItemInfo) it.next();
        if (info instanceof AppInfo) {
          list.add((AppInfo) info);
        }
        else if (info instanceof FolderInfo) {
          folderList.add((FolderInfo) info);
        }
      }

      String currentLocale = Locale.getDefault().toString();
      SQLiteDatabase db = null;
      Cursor cursor = null;

      ComparatorChain chain = new ComparatorChain();
      chain.addComparator(LauncherModel.APP_TITLE_COMPARATOR);
      chain.addComparator(LauncherModel.FOLDER_TITLE_COMPARATOR, true);

      Collections.sort(folderList, chain);

      try {
        // SQLiteDatabase.create(null) opens an in-memory database, which is discarded when finally
        // closes it.
        db = SQLiteDatabase.create(null);

        // One transaction wraps all the inserts. appIndex records each app's position in list so
        // that rows can be mapped back to their apps.
        db.beginTransaction();
        db.execSQL("CREATE TABLE temptable (_id INTEGER PRIMARY KEY,"
                + "appIndex INTEGER,"
                + "title TEXT);");

        for (int i = 0; i < list.size(); ++i) {
          AppInfo app = (AppInfo) list.get(i);
          ContentValues values = new ContentValues();
          values.put("appIndex", Integer.valueOf(i));
          values.put("title", (String) app.title);
          db.insert("temptable", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // Each row gets the index letter for the first character of its title under the default
        // locale. Rows are ordered by appIndex, so the cursor follows list order.
        cursor = db.query("temptable", new String[]{"GET_PHONEBOOK_INDEX(SUBSTR(title,1,1),'" +
                currentLocale + "') AS letter", "appIndex", "title"}, null, null, null, null, "appIndex");

        int count = cursor.getCount();
        // Every inserted app must come back as exactly one row. Otherwise the RuntimeException
        // passes the SQLiteException handler, and finally still closes the cursor and the
        // database.
        if (count != list.size()) {
          throw new RuntimeException("NO WAY!!!. It must be the same");
        }

        // Groups apps by letter. For example, titles "Alarm", "Atlas" and "Browser" give two keys,
        // one holding two apps and one holding one.
        HashMap letterMap = new HashMap();
        for (int i = 0; i < count; ++i) {
          cursor.moveToNext();
          String letter = cursor.getString(0);
          int appIndex = cursor.getInt(1);
          ArrayList letterApps;
          if (letterMap.containsKey(letter)) {
            letterApps = (ArrayList<AppInfo>) letterMap.get(letter);
          }
          else {
            letterApps = new ArrayList<AppInfo>();
            letterMap.put(letter, letterApps);
          }
          letterApps.add(list.get(appIndex));
        }

        ArrayList letterSections = new ArrayList();
        Iterator letterIterator = letterMap.keySet().iterator();

        // HashMap keys come out in no fixed order, so the letter sections are sorted with
        // SECTION_COMPARATOR once the iterator runs out. The folder section is then put in front
        // and the array is returned from inside the loop.
        while (true) {
          if (!letterIterator.hasNext()) {
            Collections.sort(letterSections, LauncherModel.SECTION_COMPARATOR);
            AppSection folderSection = new AppSection();
            folderSection.title = context.getString(R.string.group_folders);
            folderSection.items = folderList;
            folderSection.iconResId = R.drawable.ic_semantic_folder;
            letterSections.add(0, folderSection);
            return (AppSection[]) letterSections.toArray(new AppSection[0]);
          }

          String letter = (String) letterIterator.next();
          AppSection section = new AppSection();
          section.title = letter;
          section.items = (ArrayList) letterMap.get(letter);
          Collections.sort(section.items, LauncherModel.APP_TITLE_COMPARATOR);

          letterSections.add(section);
        }
      } catch (SQLiteException sqlEx) {
        sqlEx.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }

        if (db != null) {
          db.close();
        }

        // Frees SQLite memory whether or not the build succeeded.
        SQLiteDatabase.releaseMemory();
      }
    }
    return sections;
  }

  /**
   * Looks up the comparator by exact locale string, and any other locale gets the default
   * comparator. For example, "ja" gives the Japanese comparator and "fr" gives the default one.
   */
  public static Comparator getComparator(String locale) {
    Comparator comparator;
    if(localeComparators.containsKey(locale)) {
      Log.d(LOG_TAG, "Using localized section comparator [" + locale + "]");
      comparator = (Comparator) localeComparators.get(locale);
    }
    else {
      Log.d(LOG_TAG, "Using default section comparator [" + locale + "]");
      comparator = defaultComparator;
    }

    return comparator;
  }

  /**
   * True for characters in the Hangul jamo, Hangul compatibility jamo or Hangul syllables blocks.
   */
  static boolean isHangul(char c) {
    boolean isHangul = false;

    try {
      Character.UnicodeBlock block = Character.UnicodeBlock.of(c);

      if (block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO ||
              block == Character.UnicodeBlock.HANGUL_JAMO ||
              block == Character.UnicodeBlock.HANGUL_SYLLABLES) {
        isHangul = true;
      }
    } catch(Exception e) {}

    return isHangul;
  }

  /**
   * True for hiragana, katakana and CJK unified ideographs, so Chinese characters test the same as
   * Japanese kanji.
   */
  static boolean isJapanese(char c) {
    boolean isJapanese = false;

    try {
      Character.UnicodeBlock block = Character.UnicodeBlock.of(c);

      if (block == Character.UnicodeBlock.HIRAGANA ||
              block == Character.UnicodeBlock.KATAKANA ||
              block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
              block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
        isJapanese = true;
      }
    } catch(Exception e) {}

    return isJapanese;
  }

  /**
   * Counts space, ASCII punctuation, the digits 0 to 9 and '@' as symbols, plus [ \ ] ^ _ ` and {
   * | } ~. For example, "7Zip" sorts after "Apple" under compareDefault.
   */
  static boolean isAsciiSymbol(char c) {
    return (c >= 0x20 && c <= 0x40) ||
            (c >= 0x5B && c <= 0x60) ||
            (c >= 0x7B && c <= 0x7E);
  }

  /**
   * Puts titles that start with Hangul before all others, then falls back to compareDefault.
   */
  static int compareKorean(CharSequence a, CharSequence b) {
    int lengthA = a == null ? 0 : a.length();
    int lengthB = b == null ? 0 : b.length();

    int result;
    if(lengthA > 0 && lengthB > 0) {
      // If the first character is a Hangul character then bring it
      // to the top.
      boolean isKoreanA = isHangul(a.charAt(0));
      boolean isKoreanB = isHangul(b.charAt(0));
      if(isKoreanA && !isKoreanB) {
        result = -1;
      }
      else if(!isKoreanA && isKoreanB) {
        result = 1;
      }
      else {
        result = compareDefault(a, b);
      }
    }
    else {
      // When either title is empty or null, the length difference puts the empty one last. With a
      // empty and b "Maps" the result is 4 - 0 = 4, so a comes after b; two empty titles give 0.
      result = lengthB - lengthA;
    }

    return result;
  }

  /**
   * Follows the same rules as compareKorean, with isJapanese as the script test.
   */
  static int compareJapanese(CharSequence a, CharSequence b) {
    int lengthA = a == null ? 0 : a.length();
    int lengthB = b == null ? 0 : b.length();

    int result;
    if(lengthA > 0 && lengthB > 0) {
      // If the first character is a Japanese character then bring it
      // to the top.
      boolean isJapaneseA = isJapanese(a.charAt(0));
      boolean isJapaneseB = isJapanese(b.charAt(0));
      if(isJapaneseA && !isJapaneseB) {
        result = -1;
      }
      else if(!isJapaneseA && isJapaneseB) {
        result = 1;
      }
      else {
        result = compareDefault(a, b);
      }
    }
    else {
      result = lengthB - lengthA;
    }

    return result;
  }

  /**
   * Base ordering: titles that start with a symbol go after all others, then
   * LauncherModel.COLLATOR decides. For example, "#Notes" against "Camera" returns 1.
   */
  static int compareDefault(CharSequence a, CharSequence b) {
    int lengthA = a == null ? 0 : a.length();
    int lengthB = b == null ? 0 : b.length();

    int result;
    if(lengthA > 0 && lengthB > 0) {
      // Bring any symbols down to the bottom.
      boolean isSymbolA = isAsciiSymbol(a.charAt(0));
      boolean isSymbolB = isAsciiSymbol(b.charAt(0));
      if(isSymbolA && !isSymbolB) {
        result = 1;
      }
      else if(!isSymbolA && isSymbolB) {
        result = -1;
      }
      else {
        result = LauncherModel.COLLATOR.compare(a, b);
      }
    }
    else {
      result = lengthB - lengthA;
    }

    return result;
  }

  static {
    // Only "ko" and "ja" get localized comparators.
    localeComparators = new HashMap();

    localeComparators.put("ko", koreanComparator);
    localeComparators.put("ja", japaneseComparator);
  }
}
