/*
 * Stand-in for Luban's compression callback (not served): told on the main thread when a
 * compression starts, gives its file, or fails.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
