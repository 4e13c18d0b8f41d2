/*
 * The one interface the served Universal Image Loader 1.9.5 lacks: turns a loaded picture file
 * into the file to decode (for example an encrypted picture into its plain copy).
 */
package com.nostra13.universalimageloader.core.decode;

import java.io.File;

public interface FileImageDecoder {

    File fileImageDecode(File file);
}
