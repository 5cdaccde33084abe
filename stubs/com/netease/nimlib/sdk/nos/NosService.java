// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.nos.NosService (members the app
// calls).
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.InvocationFuture;

import java.io.File;

/**
 * File upload to the IM service's storage; the answer is the file's URL.
 */
public interface NosService {
    InvocationFuture<String> upload(File file, String mimeType);
}
