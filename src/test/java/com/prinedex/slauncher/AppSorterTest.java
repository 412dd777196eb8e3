package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The order of the index view's sections by language. (The sections themselves come from
 * GET_PHONEBOOK_INDEX, a function of the device's SQLite that the host's SQLite lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppSorterTest {

    private static List<String> sorted(String language, String... titles) {
        List<AppSection> sections = new ArrayList<>();
        for (String title : titles) {
            AppSection section = new AppSection();
            section.title = title;
            sections.add(section);
        }
        Collections.sort(sections, AppSorter.getComparator(language));
        List<String> out = new ArrayList<>();
        for (AppSection section : sections) {
            out.add(section.title);
        }
        return out;
    }

    @Test
    public void symbolsGoLastAndTheLanguagesOwnScriptFirst() {
        assertEquals(Arrays.asList("a", "B", "1"), sorted("en", "1", "B", "a"));
        assertEquals(Arrays.asList("가", "나", "A", "#"), sorted("ko", "#", "A", "나", "가"));
        assertEquals(Arrays.asList("カ", "A", "#"), sorted("ja", "A", "#", "カ"));
        // Only the bare language picks a localized order.
        assertEquals(Arrays.asList("A", "가"), sorted("ko_KR", "가", "A"));
    }
}
