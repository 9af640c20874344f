// Stand-in for the NetEase IM SDK's NosService: stores a copy of the file and returns its file:// URL.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import java.io.File;

public interface NosService {
    AbortableFuture<String> upload(File file, String mimeType);
}
