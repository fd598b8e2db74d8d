/*
 * Checks how a finished voice recording becomes chat text. An empty recording yields nothing. Once
 * the file has a length of 65400, the text is the duration 01:05 followed by the path inside
 * nested dyimg and dysnd tags. The tag parser then finds that path again at the right offsets.
 */
package com.duowan.lolbox.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.duowan.mobile.im.text.ImTextTag;
import com.duowan.mobile.im.text.ImTextUtils;
import com.duowan.mobile.media.MediaFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRecordMessageTest {

    @Test
    public void aFinishedRecordingBecomesAVoiceMessageWhoseTagHoldsTheFile() throws Exception {
        File record = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take.aud");
        // Creates an empty file, so the first conversion has no length to show and returns null.
        new FileOutputStream(record).close();
        assertNull(VoiceRecordContorler.convertRecordFile(record.getPath()));

        MediaFileUtil.writeLength(record.getPath(), 65400);
        String message = VoiceRecordContorler.convertRecordFile(record.getPath());
        assertEquals("01:05[dyimg][dysnd]" + record.getPath() + "[/dysnd][/dyimg]", message);

        // The "hi " prefix shifts every offset by 3: the tag starts at 3 + "01:05".length() = 8
        // and ends where the whole text ends.
        List<ImTextTag> tags = ImTextUtils.parseTags("hi " + message);
        assertEquals(1, tags.size());
        assertEquals(record.getPath(), tags.get(0).text);
        assertEquals(8, tags.get(0).start);
        assertEquals(message.length() + 3, tags.get(0).end);
        // A local file path is not treated as an IM address.
        assertFalse(ImTextUtils.isImUri(tags.get(0).text));
    }
}
