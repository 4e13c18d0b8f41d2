/*
 * Builds an encrypted picture the way the decoder expects it: a "DHAV" header, then the launcher
 * PNG XOR-ed byte by byte with the key from ProtocolHelper.GetPicKey. It then checks that
 * DHFileImageDecode writes a plain copy next to the input and deletes the input, and that
 * Universal Image Loader can decode that copy with ImageLoadConfig's options. A file without the
 * header must come back as the very same File.
 */
package com.example.dhcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.dh.mm.android.client.ProtocolHelper;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDecodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dhPictureIsDecryptedThenDecodedWithTheLoaderOptions() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        byte[] key = ProtocolHelper.GetPicKey("pic-pass").getBytes(StandardCharsets.UTF_8);
        byte[] dh = new byte[png.length + 4];
        System.arraycopy("DHAV".getBytes(StandardCharsets.US_ASCII), 0, dh, 0, 4);
        // The key is repeated over the picture: byte i is XOR-ed with key[i % key.length], so for
        // a 16-byte key, bytes 0 and 16 use the same key byte.
        for (int i = 0; i < png.length; i++) dh[i + 4] = (byte) (png[i] ^ key[i % key.length]);
        File loaded = tmp.newFile("snap.jpg");
        Files.write(loaded.toPath(), dh);

        ImageLoadConfig.DHFileImageDecode decoder = new ImageLoadConfig.DHFileImageDecode("pic-pass");
        File plain = decoder.fileImageDecode(loaded);
        // The plain picture is written to the input's path plus ".dh", and the encrypted input is
        // removed.
        assertEquals(loaded.getPath() + ".dh", plain.getPath());
        assertFalse(loaded.exists());
        Bitmap bmp = new BaseImageDecoder(false).decode(new ImageDecodingInfo("snap", Scheme.FILE.wrap(plain.getPath()),
                "snap", new ImageSize(480, 480), ViewScaleType.FIT_INSIDE,
                new BaseImageDownloader(RuntimeEnvironment.getApplication()), ImageLoadConfig.getOptions()));
        // The 48x48 icon is smaller than the 480x480 target, so it comes out at its own size.
        assertEquals("48x48", bmp.getWidth() + "x" + bmp.getHeight());

        // a picture without the header is handed back as it is
        File other = tmp.newFile("plain.png");
        Files.write(other.toPath(), png);
        // assertSame shows that no copy is made: the caller gets back its own File object.
        assertSame(other, decoder.fileImageDecode(other));
    }
}
