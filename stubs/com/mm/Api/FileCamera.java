/*
 * Stand-in for the play SDK's local file camera: plays a recording the play window saved
 * (PlayWindow.startRecord / stopRecord). Such a file is small text: a header line, the channel id,
 * the first and the last recorded second (since 1970). A file not in that form fails to open
 * (ERROR_BAD_FILE).
 */
package com.mm.Api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class FileCamera extends Camera {

	public static final int ERROR_BAD_FILE = -4;
	private static final String HEADER = "recording 1";

	private String mFilePath;

	public void setFilePath(String path) {
		mFilePath = path;
	}

	@Override
	public String getName() {
		return new File(mFilePath).getName();
	}

	@Override
	public int open() {
		try {
			List<String> lines = Files.readAllLines(new File(mFilePath).toPath());
			if (lines.size() < 4 || !HEADER.equals(lines.get(0))) {
				return ERROR_BAD_FILE;
			}
			mBeginTime = Long.parseLong(lines.get(2));
			mEndTime = Long.parseLong(lines.get(3));
			return 0;
		} catch (IOException | NumberFormatException e) {
			return ERROR_BAD_FILE;
		}
	}

	@Override
	public long position(long t) {
		t = Math.max(t, mBeginTime);
		return t < mEndTime ? t : -1;
	}

	/** writes a recording of channel id from second begin to second end; false when it cannot */
	public static boolean save(String path, String id, long begin, long end) {
		try (FileWriter out = new FileWriter(path)) {
			out.write(HEADER + "\n" + id + "\n" + begin + "\n" + end + "\n");
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
