package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShareTest extends AppTest {
    @Test
    public void sharesTheMadeVideoToTheChosenTarget() throws Exception {
        File video = new File(storage, "VideoStatusMaker/made.mp4");
        video.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=180x320:r=10:d=1", "-c:v", "mpeg4", video.getPath());
        ShareVidsActivity share = launch(ShareVidsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareVidsActivity.class).putExtra("url", video.getPath()));
        tap(share.findViewById(R.id.img_more));
        Intent any = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", any.getType());
        Uri stream = any.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path is external_files followed by the file's path relative to storage.
        assertEquals("content://com.quadatia.maker.provider/external_files/VideoStatusMaker/made.mp4", stream.toString());
        tap(share.findViewById(R.id.img_wa));
        assertEquals("com.whatsapp", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // Instagram is asked for directly: with no such app, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(share.findViewById(R.id.img_insta));
        assertEquals("Please install instagram first", ShadowToast.getTextOfLatestToast());
    }
}
