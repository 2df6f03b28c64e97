/*
 * Robolectric tests of first launch. Picking a language opens a four-page intro, and its start
 * button leads to the main screen with the home tab in its container. A later launch of the
 * language screen goes straight on to the main screen. Choosing Arabic opens the pager on its last
 * page and shows Arabic text there.
 */
package com.telvano.www;

import android.support.v4.view.ViewPager;

import com.telvano.www.fragment.TabHomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughLanguageAndIntroThenStraightToMain() throws Exception {
        ChoseLanguage language = start(ChoseLanguage.class);
        click(language, R.id.btnEnglish);
        IntroActivity intro = (IntroActivity) next(language);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        String[] slides = intro.getResources().getStringArray(R.array.intro_description);
        assertTrue(texts(pager).contains(slides[0]));

        click(intro, R.id.btnLetStart);
        MainActivity main = (MainActivity) next(intro);
        assertTrue(intro.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TabHomeFragment);

        // On a second start the language screen finishes at once and forwards to the main screen,
        // so neither the language nor the intro is asked for again.
        ChoseLanguage again = start(ChoseLanguage.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arabicIntroShowsArabicSlidesRightToLeft() throws Exception {
        ChoseLanguage language = start(ChoseLanguage.class);
        click(language, R.id.btnArabic);
        IntroActivity intro = (IntroActivity) next(language);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // Index 3 is the last of the four pages, so with Arabic the pager starts at the far end.
        assertEquals(3, pager.getCurrentItem());
        String first = intro.getResources().getStringArray(R.array.intro_description)[0];
        // Passes only if the first description holds at least one character from the Arabic
        // Unicode block, which shows the Arabic strings are in use.
        assertTrue(first.matches(".*[\\u0600-\\u06FF].*"));
        assertTrue(texts(pager).contains(first));
    }
}
