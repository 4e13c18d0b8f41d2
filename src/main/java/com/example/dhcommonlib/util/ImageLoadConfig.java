/*
 * Supplies one shared set of Universal Image Loader display options and a file decoder that turns
 * encrypted image files into plain ones. The decoder reads a file's first four bytes as a
 * little-endian int. If they equal the marker, it decrypts into a sibling file ending in ".dh"
 * using the key derived in its constructor, deletes the source and returns the new file.
 * Otherwise, or when reading or decryption fails, it returns the input file.
 */
package com.example.dhcommonlib.util;

import com.dh.mm.android.client.ProtocolHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageLoadConfig {
	private static DisplayImageOptions mDisplayImageOptions;

	/**
	 * synchronized so concurrent first calls build the options only once; they enable memory and
	 * disk caching and EXIF orientation.
	 */
	public static synchronized DisplayImageOptions getOptions() {
		if (mDisplayImageOptions == null) {
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
		return mDisplayImageOptions;
	}

	public static final class DHFileImageDecode implements FileImageDecoder {

		private static final String TEMP_IMAGE_POSTFIX = ".dh";

		private String key;

		public DHFileImageDecode(String key) {
			this.key = ProtocolHelper.GetPicKey(key);
		}

		@Override
		public File fileImageDecode(File tmpFileUri) {
			if (tmpFileUri != null) {
				byte[] buffer = new byte[4];
				try {
					FileInputStream fis = new FileInputStream(tmpFileUri);
					try {
						// A file shorter than four bytes leaves trailing zeros in buffer, so it
						// won't match the marker.
						fis.read(buffer);
					} finally {
						fis.close();
					}
					int type = Analyze4DH.bytes2Int(buffer);
					// 加密图片需先解密到临时文件
					if (type == Analyze4DH.Image4DH) {
						File file = new File(tmpFileUri.getAbsolutePath()
								+ TEMP_IMAGE_POSTFIX);
						// deleteOnExit only schedules removal at VM exit, so the old file still
						// exists when PicDecrypt writes its output.
						if (file.exists())
							file.deleteOnExit();
						int result = ProtocolHelper.PicDecrypt(
								file.getAbsolutePath(),
								tmpFileUri.getAbsolutePath(), key);
						// Only a result of 0 replaces the source; any other result falls through
						// to returning the original file.
						if (result == 0) {
							tmpFileUri.delete();
							return file;
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return tmpFileUri;
		}

		static class Analyze4DH {
			public static final int Image4DH = 0x56414844;

			// 小端序读取前4个字节
			public static int bytes2Int(byte[] input) {
				int iOutcome = 0;
				byte bLoop;

				if (null == input || input.length < 4)
					return iOutcome;

				for (int i = 0; i < 4; i++) {

					bLoop = input[i];

					// Byte i is shifted by 8*i, and & 0xFF stops sign extension; e.g. {1, 2, 0, 0}
					// gives 0x0201 = 513.
					iOutcome += (bLoop & 0xFF) << (8 * i);
				}

				return iOutcome;
			}
		}
	}

}
