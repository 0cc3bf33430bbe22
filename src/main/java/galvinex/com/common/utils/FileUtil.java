/*
 * Helpers for files on external storage and for plain text files. Instance methods resolve names
 * against SDPATH, the external storage root taken in the constructor. write2SDFromInput chains
 * createSDDir, createSDFile and a buffered stream copy. Static methods take File objects directly
 * to measure, create, read, overwrite or splice text content. Several methods log failures and
 * return null or do nothing, while writeTxtFile logs and rethrows.
 */
package galvinex.com.common.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

public class FileUtil {
    /**
     * Size of the copy buffer in write2SDFromInput: 4096 bytes per read.
     */
    private int FILESIZE = 4 * 1024;
    private String SDPATH = "";

    public FileUtil() {
        // The trailing slash lets callers pass bare names, so createSDFile("a.txt") resolves to
        // the storage root plus "a.txt".
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // The result of createNewFile is ignored, so an existing file is returned as it is. A
        // missing parent directory makes this throw IOException.
        file.createNewFile();
        return file;
    }

    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path segment. Its result is ignored, so a directory that
        // already exists is accepted.
        dir.mkdir();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }


    /**
     * path must end with a separator, because filename is appended directly, as in "dl/" +
     * "x.bin". The stream is copied until read returns -1. Any exception makes the result null,
     * although a partly written file can remain on disk. The input stream is not closed here.
     */
    public File write2SDFromInput(String path, String filename, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            file  = createSDFile(path + filename);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[FILESIZE];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
    /**
     * 取得指定檔案大小
     */
    public static long getFileSize(File f) {
        long size = 0;
        // A directory's size is the sum of its children's sizes, found recursively, so nested
        // folders are counted in full.
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                size = size + getFileSize(flist[i]);
            }
        } else {
            size = f.length();
        }
        return size;
    }
    /**
     * 建立文字檔
     */
    public static void creatTxtFile(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
            System.err.println(file + "已创建！");
        }
    }

    /**
     * 檔案是否存在
     * @return true or false
     */
    public static boolean isExists(File file) {
        return file.exists();
    }

    /**
     * 讀取文字檔
     */
    public static String readTxtFile(File file) {
        // Lines are joined without separators, so a file holding "a" and "b" on two lines reads
        // back as "ab".
        String s = "";
        String temp = "";
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            try {
                while ((temp = br.readLine()) != null) {
                    s = s + temp;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            } finally {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        System.out.println("文件内容是:" + "\r\n" + s);
        return s;
    }

    public static String readTxtFile(InputStream inputStream)throws Exception{
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8.
        // The stream is closed here, not by the caller.
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();

        // byte buffer into a string
        return new String(buffer, "UTF-8");
    }
    /**
     * 寫入文字檔
     */
    public static void writeTxtFile(File file, String text)
            throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Truncating to zero first keeps a shorter new text from leaving bytes of the old
            // content at the end of the file.
            randomAccessFile.setLength(0);
            randomAccessFile.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and then rethrown, so the caller still sees the failure.
            throw e;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
    /**
     * 字串取代
     * @param oldText, newText
     */
    public static void replaceTxtByStr(File file, String oldText, String newText) {
        // Replaces the first line exactly equal to oldText with newText and keeps every other
        // line. With the lines "a", "b", "c", oldText "b" and newText "X", the result is "a", "X",
        // "c". If no line matches, the first loop consumes the whole file and newText is appended
        // after a trailing separator.
        try {
            FileInputStream input = new FileInputStream(file);// 獲取上下文的輸入流
            InputStreamReader inputreader = new InputStreamReader(input);
            BufferedReader bufread = new BufferedReader(inputreader);

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufread.readLine()) != null) {
                if (!line.equals(oldText)) {
                    (sb.append(line)).append(System.getProperty("line.separator"));
                } else{
                    break;
                }
            }
            sb.append(newText);
            // Each remaining line gets its separator before it, so newText joins the rest and no
            // extra newline is added at the end.
            while ((line = bufread.readLine()) != null) {
                (sb.append(System.getProperty("line.separator"))).append(line);
            }
            bufread.close();
            // Opening this stream truncates the file, which is why reading finishes and the reader
            // is closed first.
            FileOutputStream output = new FileOutputStream(file);// 獲取上下文的輸出流
            PrintWriter print = new PrintWriter(output);
            print.write(sb.toString().toCharArray());
            print.flush();
            print.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
