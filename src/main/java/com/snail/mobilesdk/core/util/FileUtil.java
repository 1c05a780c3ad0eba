/*
 * Reads and writes small text files and assets, zips a folder with a size cap, and derives file
 * names. readFrom and write turn a directory token into a real path through CommonUtil.getDirPath,
 * and both create the target file if it is missing. readFromAbsolutePath and readFromAssets read
 * the whole input as UTF-8 through Okio. Most failures are logged and returned as null, an empty
 * string or false. getBytes is the exception: it passes IOException on to its caller.
 */
package com.snail.mobilesdk.core.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import okio.BufferedSource;
import okio.Okio;

/**
 * SDK的文件读写工具类
 */
public class FileUtil {
    public static final String TAG = "FileUtil";
    public static final int ZIP_SIZE_MAX = 500;

    /**
     * 从绝对路径中读取文件内容
     *
     * @param absolutePath 文件的绝对路径
     * @return 文件内容，如果读取失败则返回null
     */
    public static String readFromAbsolutePath(String absolutePath) {
        BufferedSource bufferedSource = null;
        try {
            // The whole file is decoded as UTF-8 into one string. Any exception, such as a missing
            // file, is logged and ends in a null return.
            bufferedSource = Okio.buffer(Okio.source(new File(absolutePath)));
            String result = bufferedSource.readUtf8();
            LogUtil.d(TAG, "readFromAbsolutePath: " + result);
            return result;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);

        } finally {
            // bufferedSource is still null if opening the file threw, so there is nothing to close
            // in that case.
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * 从文件中读取内容
     *
     * @param dirpath  文件存储的目标文件夹名称
     * @param filename 文件的名称
     * @return 文件的内容
     */
    public static String readFrom(String dirpath, String filename) {
        // Starts empty, so an unresolved directory returns "". An IOException returns whatever
        // text was read before the error.
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            // 根据路径的标识来确定是sd卡中的路径还是应用安装路径
            String dir = CommonUtil.getDirPath(dirpath);
            // When getDirPath returns null, no file is touched and "" is returned.
            if (dir != null) {
                File file = new File(dir, filename);
                // Reading a missing file creates it empty, so the first read returns "" and leaves
                // an empty file behind.
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileReader fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String tempStr = "";

                // readLine strips line terminators and the lines are joined with no separator, so
                // "ab\ncd\n" becomes "abcd". The trim below then removes leading and trailing
                // whitespace.
                while ((tempStr = bufferedReader.readLine()) != null) {
                    result += tempStr;
                }
                result = result.trim();
            }

        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        LogUtil.d(TAG, "read from " + filename + ": " + result);
        return result;
    }

    /**
     * 将内容写入文件(是覆写)
     *
     * @param dirpath  文件存储的目标文件夹名称
     * @param filename 文件的名称
     * @param data     写入的内容
     * @return 是否成功
     */
    public static boolean writeTo(String dirpath, String filename, String data) {
        // isAppend false makes FileWriter truncate the file, so the old content is replaced
        // entirely.
        boolean result = write(dirpath, filename, data, false);
        LogUtil.d(TAG, "write to " + filename + (result ? " success" : " failed"));
        return result;
    }

    /**
     * 将内容追加写入文件
     *
     * @param dirpath  文件存储的目标文件夹名称
     * @param filename 文件的名称
     * @param data     写入的内容
     * @return 是否成功
     */
    public static boolean appendTo(String dirpath, String filename, String data) {
        boolean result = write(dirpath, filename, data, true);
        LogUtil.d(TAG, "write to " + filename + (result ? " success" : " failed"));
        return result;
    }


    /**
     * 将内容写入到文件
     *
     * @param dirpath  文件存储的目标文件夹名称
     * @param filename 文件的名称
     * @param data     写入的内容
     * @param isAppend 是否是追加写
     * @return 是否成功
     */
    private static boolean write(String dirpath, String filename, String data, boolean isAppend) {
        BufferedWriter bufferedWriter = null;
        boolean result = false;
        try {
            // 判断目标文件夹路径的可用性
            String dir = CommonUtil.getDirPath(dirpath);
            // An unresolved directory returns false before any file is created.
            if (dir == null) {
                return false;
            }
            // Nothing to write leaves the file as it is (an overwrite would empty it).
            if (data == null) {
                return false;
            }
            File file = new File(dir, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            LogUtil.d(TAG, "write file path is: " + file.getAbsolutePath());
            // isAppend true writes after the existing content; false truncates the file first.
            FileWriter fileWriter = new FileWriter(file, isAppend);
            bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(data);
            // The buffered text reaches the file when close() flushes it in the finally block.
            // result is already true by then.
            result = true;

        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);

        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 从应用的Assets获取内容
     */
    public static String readFromAssets(String name) {
        BufferedSource bufferedSource = null;
        try {
            // Needs MobileSDK.getContext() to return a context, and name is a path relative to the
            // assets root. The catch takes any Exception, so a missing asset or a missing context
            // both return null.
            AssetManager assetManager = MobileSDK.getContext().getAssets();
            bufferedSource = Okio.buffer(Okio.source(assetManager.open(name)));
            String result = bufferedSource.readUtf8();
            LogUtil.d(TAG, "getAssertsFile: " + result);
            return result;

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);

        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * 原文件夹压缩
     */
    public static String zipFile(String filePath, int zipMaxSize) throws Exception {
        // An empty return means no archive. This happens for an empty path, a missing folder, a
        // zip failure or an archive over the size cap.
        String savePath = "";
        if (TextUtils.isEmpty(filePath)) {
            return savePath;

        } else {
            File logFolder = new File(filePath);
            //文件夹不存在则返回空
            if (!logFolder.exists()) {
                LogUtil.d(TAG, "------method zipFile------file not exists");
                return savePath;
            }

            // Keeps everything up to and including the last '/', so the archive is placed beside
            // the folder: "/data/logs" gives "/data/". With no '/', lastIndexOf gives -1, so the
            // prefix is empty and the path is relative.
            String path = logFolder.getPath().substring(0, logFolder.getPath().lastIndexOf("/") + 1);
            // The name is the current time in milliseconds plus ".zip".
            String fileString = String.valueOf(System.currentTimeMillis()) + ".zip";
            savePath = path + fileString;
            //原文件夹压缩
            try {
                ZipUtil.zipFolder(logFolder.getPath(), savePath);
                File tempZipFile = new File(savePath);
                FileInputStream fis = new FileInputStream(tempZipFile);
                // The byte count of the new archive is taken from available() on a freshly opened
                // stream.
                long fileSize = fis.available();
                fis.close();
                //如果文件大小超过zipMaxSize KB，则删除压缩包文件并返回空路径
                if (fileSize > zipMaxSize * 1024) {
                    // The cap is zipMaxSize * 1024 bytes. For example, 500 allows up to 512000
                    // bytes, so a 512001-byte archive is deleted and "" is returned.
                    savePath = "";
                    boolean deleteFlag = tempZipFile.delete();
                    LogUtil.d(TAG, "------method zipFile------file is bigger than " + ZIP_SIZE_MAX + "KB,delete flag is:" + deleteFlag);
                }
            } catch (Exception e) {
                // Any exception from zipping or measuring clears savePath, so the caller gets "".
                LogUtil.e(TAG, e.getMessage(), e);
                savePath = "";
            }
        }
        return savePath;
    }

    /**
     * 获取文件的字节数组
     */
    public static byte[] getBytes(File file) throws IOException {
        // Reads the whole file into memory in 1024-byte chunks. An IOException from opening or
        // reading reaches the caller.
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while (-1 != (n = fis.read(buf))) {
            baos.write(buf, 0, n);
        }
        fis.close();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        baos.close();

        return baos.toByteArray();
    }

    /**
     * 根据文件路径解析出文件的名称
     */
    public static String getFileName(String filePath) {
        LogUtil.d(TAG, "------method getFileName------ filePath is: " + filePath);
        String fileName = null;
        // Null or empty input returns null and a trailing '/' returns "". Otherwise the last
        // segment is returned: "/a/b/c.txt" gives "c.txt", and "c.txt" stays "c.txt".
        if (TextUtils.isEmpty(filePath)) {
            return fileName;
        }
        if (filePath.endsWith("/")) {
            return "";
        }
        int splitNodeCount = filePath.split("/").length;
        fileName = filePath.split("/")[splitNodeCount - 1];
        return fileName;
    }

    /**
     * 生成一个随即的文件名
     */
    public static String getRandomFileName(String fileType) {
        LogUtil.d(TAG, "------method getRandomFileName------ fileSuffix is: " + fileType);
        if (TextUtils.isEmpty(fileType)) {
            return null;
        }
        // fileType is appended as given, so it must include the dot: ".png" gives a UUID followed
        // by ".png". Null or empty input returns null.
        return UUID.randomUUID().toString() + fileType;
    }

}
