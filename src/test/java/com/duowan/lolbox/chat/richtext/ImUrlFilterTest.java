/*
 * Checks that the chat URL filter marks plain web addresses as links. It also checks that
 * addresses wrapped in picture or voice tags get no link.
 */
package com.duowan.lolbox.chat.richtext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImUrlFilterTest {

    /**
     * Runs the filter on a fresh spannable bound to a throwaway TextView and returns every URLSpan
     * it attached.
     */
    private URLSpan[] filter(String text) {
        SpannableString sp = new SpannableString(text);
        new ImUrlFilter().filter(new RichTextWrapper(new TextView(RuntimeEnvironment.getApplication())), sp);
        return sp.getSpans(0, sp.length(), URLSpan.class);
    }

    @Test
    public void chatAddressesBecomeLinksButNotThoseOfPicturesOrVoices() {
        URLSpan[] links = filter("see www.box.example/a and (http://box.example/b) [dyimg]http://img.example/c.jpg[/dyimg]");
        assertEquals(2, links.length);
        assertEquals("http://www.box.example/a", links[0].getURL());
        assertEquals("http://box.example/b", links[1].getURL());

        // A voice message's address inside dysnd within dyimg gets no link either.
        assertArrayEquals(new URLSpan[0], filter("00:03[dyimg][dysnd]http://voice.example/d.aud[/dysnd][/dyimg]"));
    }
}
