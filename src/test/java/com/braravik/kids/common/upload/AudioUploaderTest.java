/*
 * Robolectric tests of AudioUploader against KidsBackend, which is started and reset before each
 * test. One test uploads a small audio file and reads it back from the server, checking the
 * returned path, the stored form fields and the removal of the local copy. The other points the
 * API base at an address that accepts no connection and expects onFailure.
 */
package com.braravik.kids.common.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braravik.kids.Looping;
import com.braravik.kids.bean.AudioInfo;
import com.braravik.kids.bean.ResUploadAudio;

import kidsbackend.KidsBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AudioUploaderTest {

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
    }

    @Test
    public void uploadStoresTheFileWithItsFormFieldsAndDeletesTheLocalCopy() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manna_20240101_1200.mp3");
        byte[] bytes = {(byte) 0xff, (byte) 0xfb, 1, 2, 3};
        // The content is compared only byte for byte after the round trip.
        Files.write(file.toPath(), bytes);
        AudioInfo info = new AudioInfo();
        info.setFile(file.getPath());
        // The token is one the backend issued for the same user id, 1001, that the request sends.
        info.setToken(KidsBackend.issueToken(1001));
        info.setUserId("1001");
        info.setBusinessTypeId("1001102");
        AtomicReference<ResUploadAudio> answer = new AtomicReference<>();

        new AudioUploader().upload(info, new AudioUploader.UploadCallback() {
            @Override
            public void onSuccess(ResUploadAudio response) {
                answer.set(response);
            }

            @Override
            public void onFailure() {
            }
        });
        // Waits for both the answer and the deletion of the local copy, without assuming which
        // comes first.
        Looping.until(() -> answer.get() != null && !file.exists());

        String path = answer.get().getReturnObject();
        // The returned path lies under the user's upload folder and ends with an underscore
        // followed by the original file name.
        assertTrue(path.startsWith("/subProg/upload/stuFiles/1001/") && path.endsWith("_manna_20240101_1200.mp3"));
        // The leading slash is dropped because baseUrl already ends with one, as the URLs built in
        // the course tests show.
        try (InputStream in = new URL(KidsBackend.baseUrl() + path.substring(1)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // uploads maps each stored path to the form fields sent with it. type, resourcesType and
        // resourcesName are not set on AudioInfo, so they come from the uploader itself.
        Map<String, String> fields = KidsBackend.uploads().get(path);
        assertEquals("1001102", fields.get("businessTypeId"));
        assertEquals("1", fields.get("type"));
        assertEquals("phoneAudioCustom", fields.get("resourcesType"));
        assertEquals("幼儿思维", fields.get("resourcesName"));
    }

    @Test
    public void anUnreachableServerAnswersFailure() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manna_20240101_1201.mp3");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xfb, 1});
        AudioInfo info = new AudioInfo();
        info.setFile(file.getPath());
        info.setToken(KidsBackend.issueToken(1001));
        info.setUserId("1001");
        info.setBusinessTypeId("1001102");
        AtomicBoolean failed = new AtomicBoolean();
        // The uploader takes its base URL from the kids.api.base system property. The old value is
        // saved and restored in finally so later tests reach the backend again.
        String base = System.getProperty("kids.api.base");
        System.setProperty("kids.api.base", "http://127.0.0.1:1/");
        try {
            new AudioUploader().upload(info, new AudioUploader.UploadCallback() {
                @Override
                public void onSuccess(ResUploadAudio response) {
                }

                @Override
                public void onFailure() {
                    failed.set(true);
                }
            });
            // Fails the test after ten seconds if onFailure never arrives.
            Looping.until(failed::get);
        } finally {
            System.setProperty("kids.api.base", base);
        }
    }
}
