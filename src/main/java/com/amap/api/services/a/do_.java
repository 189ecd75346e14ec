/*
 * Writes byte entries into the directory named by config.a, and later gathers stored entries,
 * sends them in one request and removes the sent ones once the reply carries code 1. The write
 * path returns early when `<config.a>/<key>.0` already exists. Otherwise it opens cz on that
 * directory, passes config.d to it, and writes the bytes returned by config.e.b(value) through the
 * editor from cache.b(key). It then calls editor.a() and cache.c(). The upload path runs only
 * while config.f.c() is true, collects entries into config.g, posts them through de_2, and on
 * success deletes either the listed keys or everything, depending on config.f.b().
 */
package com.amap.api.services.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * disk缓存的写入和删除
 *
 */
public class do_ {

    /**
     * 缓存到磁盘
     */
    public static void a(String cacheSubDir, byte[] value, dn config)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        OutputStream outputStream = null;
        cz cache = null;
        try {
            // An existing key is never rewritten; the existence check reports false rather than
            // throwing when the lookup fails, so a failed lookup leads to a write.
            if (a(config.a, cacheSubDir)) {//缓存已经存在
                return;
            }
            File dir = new File(config.a);
            // The directory must exist before cz.a opens it; the result of mkdirs is not checked,
            // so a failure surfaces from the calls that follow.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cache = cz.a(dir, 1, 1, config.b);
            cache.a(config.d);
            byte[] encryptBase64 = config.e.b(value);
            cz.a editor = cache.b(cacheSubDir);
            // Only stream index 0 is written, matching the single value slot passed as the third
            // argument to cz.a.
            outputStream = editor.a(0);
            outputStream.write(encryptBase64);
            editor.a();
            cache.c();
        } catch (Throwable t) {
            // The throwable is rethrown unchanged so callers see the failure, while the finally
            // block still releases the stream and the cache.
            throw t;
        } finally {
            // The stream is closed before the cache it belongs to; errors from either close are
            // printed and not propagated.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (cache != null) {
                try {
                    cache.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传缓存到服务器
     */
    public static void a(dn config) {
        cz cache = null;
        cz needDelete = null;
        try {
            if (config.f.c()) {
                config.f.a(true);
                File dir = new File(config.a);
                cache = cz.a(dir, 1, 1, config.b);
                List<String> fileNames = new ArrayList<String>();
                // fileNames is filled by the reader with exactly the keys whose bytes went into
                // cacheContent, so only those are deleted later.
                byte[] cacheContent = a(cache, config, fileNames);
                // Null or empty content sends nothing; needDelete stays null, so the finally block
                // closes the cache.
                if (cacheContent != null && cacheContent.length != 0) {
                    ca encryptedRequest = new ca(cacheContent,
                            config.c);
                    byte[] bytes = de_2.a().b(encryptedRequest);
                    JSONObject object = new JSONObject(new String(bytes));
                    // A reply without "code", or with any value other than 1, leaves every entry
                    // on disk.
                    if (object.has("code") && object.getInt("code") == 1) {//上传成功才删除
                        if (config.f != null && cacheContent != null) {
                            config.f.a(cacheContent.length);
                        }
                        // With config.f.b() equal to Integer.MAX_VALUE, the reader's int total can
                        // never exceed it, so every entry was gathered and clearing the whole
                        // cache covers exactly what was sent.
                        if (config.f.b() < Integer.MAX_VALUE) {
                            a(cache, fileNames);
                        } else {
                            a(cache);
                        }
                        // 删除后这里不再关闭缓存
                        cache = null;
                    } else {
                        // After a rejected reply the cache is held in needDelete, and the finally
                        // block closes it through that reference.
                        needDelete = cache;
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure here, including a reply that is not JSON, stops the upload and is not
            // rethrown to the caller.
            cb.c(t, "leg", "uts");
        } finally {
            // After a successful delete, cache is null and neither branch closes it again;
            // otherwise exactly one of the two branches closes the open cache.
            if (cache != null && needDelete == null) {
                try {
                    cache.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (needDelete != null) {
                try {
                    needDelete.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取多个缓存
     */
    private static byte[] a(cz cache, dn config,
                            List<String> fileNames) {
        try {
            File dir = cache.b();
            if (dir != null && dir.exists()) {
                String[] names = dir.list();
                int size = 0;
                for (String name : names) {
                    // Only names containing ".0" count, and the key is the text before the first
                    // dot: "abc.0" gives "abc".
                    if (name.contains(".0")) {
                        String subDir = name.split("\\.")[0];
                        byte[] bytes = dt.a(cache, subDir, false);
                        size += bytes.length;
                        // The loop stops at the first entry that takes the total past
                        // config.f.b(); that entry is neither sent nor listed, so it stays cached.
                        if (size > config.f.b()) {
                            break;
                        }
                        // The key is recorded and its bytes appended in the same step, so
                        // fileNames and the gathered content stay in line.
                        fileNames.add(subDir);
                        config.g.b(bytes);
                    }
                }
                return config.g.a();
            }
        } catch (Throwable t) {
            cb.c(t, "leg", "gCo");
        }
        // A missing directory or any failure yields an empty array, which the upload path treats
        // as nothing to send.
        return new byte[0];
    }

    /**
     * 清缓存
     */
    private static void a(cz cache) {
        try {
            if (cache != null) {
                cache.d();
            }
        } catch (Throwable t) {
            cb.c(t, "ofm", "dlo");
        }
    }

    /**
     * 删除多个缓存
     */
    private static void a(cz cache, List<String> fileNames) {
        try {
            if (cache != null) {
                for (String fileName : fileNames) {
                    // Each listed key is removed before the cache is closed here, which is why the
                    // caller does not close it afterwards.
                    cache.c(fileName);
                }
                cache.close();
            }
        } catch (Throwable t) {
            cb.c(t, "ofm", "dlo");
        }
    }

    /**
     * 缓存是否存在
     */
    private static boolean a(String cacheDir, String cacheSubDir) {
        boolean exists = false;
        try {
            // This is the same `<dir>/<key>.0` name pattern that the reader scans for.
            File file = new File(cacheDir, cacheSubDir + ".0");
            exists = file.exists();
        } catch (Throwable t) {
            cb.c(t, "leg", "fet");
        }
        return exists;
    }
}
