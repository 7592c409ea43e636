/*
 * Extracts a zip archive into a directory, either fully or only the entries whose names contain a
 * given substring, and returns the files and directories it wrote. Each entry's target path is
 * checked against the destination before anything is written. Extraction stops early, returning
 * the list so far, when a file or directory cannot be created.
 */
package com.braravik.kids.common;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

  public static List<File> unzip(String absoluteZipPath, String destDirPath) throws IOException {
    return unzipFiltered(absoluteZipPath, destDirPath, null);
  }

  public static List<File> unzipFiltered(String absoluteZipPath, String destDirPath, String containsFlag) throws IOException {
    return unzipEntries(toFile(absoluteZipPath), toFile(destDirPath), containsFlag);
  }

  /**
   * Returns null when either argument is null, which also covers empty path strings passed through
   * toFile; an empty filter behaves like no filter.
   */
  public static List<File> unzipEntries(File zipFile, File destDir, String containsFlag) throws IOException {
    if (zipFile == null || destDir == null) {
      return null;
    } else {
      ArrayList<File> fileList = new ArrayList();
      ZipFile zipFileObj = new ZipFile(zipFile);
      // Closed however the extraction ends, so no file handle stays open.
      try {
        Enumeration<? extends ZipEntry> entries = zipFileObj.entries();
        if (!TextUtils.isEmpty(containsFlag)) {
          while(entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            // Non-matching entries are skipped; a false result from extractEntry ends the loop.
            if (entryName.contains(containsFlag) && !extractEntry(destDir, fileList, zipFileObj, entry, entryName)) {
              break;
            }
          }
        } else {
          while(entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            if (!extractEntry(destDir, fileList, zipFileObj, entry, entryName)) {
              break;
            }
          }
        }

        return fileList;
      } finally {
        zipFileObj.close();
      }
    }
  }

  private static boolean extractEntry(File destDir, List<File> fileList, ZipFile zipFileObj, ZipEntry entry, String entryName) throws IOException {
    String destFilePath = destDir + File.separator + entryName;
    File targetFile = new File(destFilePath);
    // Canonical paths resolve '..' and symbolic links, e.g. entry ../x.txt under /data/out
    // resolves to /data/x.txt and throws, aborting the whole extraction. The separator in the
    // prefix stops a sibling such as /data/out2 from passing.
    String destDirCanonical = destDir.getCanonicalPath();
    String targetCanonical = targetFile.getCanonicalPath();
    if (!targetCanonical.equals(destDirCanonical)
        && !targetCanonical.startsWith(destDirCanonical + File.separator)) {
      throw new IOException("Entry is outside of the target dir: " + entryName);
    }
    // The file is added before it is created, so an entry that then fails still ends up as the
    // last list element.
    fileList.add(targetFile);
    if (!entry.isDirectory()) {
      // An existing directory at this path makes ensureFile false and stops extraction.
      if (!ensureFile(targetFile)) {
        return false;
      }

      InputStream is = null;
      OutputStream os = null;

      try {
        is = new BufferedInputStream(zipFileObj.getInputStream(entry));
        // FileOutputStream truncates an existing file, so its earlier contents are overwritten.
        os = new BufferedOutputStream(new FileOutputStream(targetFile));

        int len;
        byte[] buffer = new byte[8192];
        while((len = is.read(buffer)) != -1) {
          os.write(buffer, 0, len);
        }
      } finally {
        if (is != null) {
          is.close();
        }

        if (os != null) {
          os.close();
        }

      }
    } else if (!ensureDirectory(targetFile)) {
      return false;
    }

    return true;
  }

  private static boolean ensureDirectory(File destDir) {
    if (destDir == null) {
      return false;
    } else {
      // An existing non-directory at the path counts as failure.
      return destDir.exists() ? destDir.isDirectory() : destDir.mkdirs();
    }
  }

  private static boolean ensureFile(File targetFile) {
    if (targetFile == null) {
      return false;
    } else if (targetFile.exists()) {
      return targetFile.isFile();
    } else if (!ensureDirectory(targetFile.getParentFile())) {
      return false;
    } else {
      try {
        // Creation errors are printed and reported as false, which stops extraction.
        return targetFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }
  }

  private static File toFile(String path) {
    return TextUtils.isEmpty(path) ? null : new File(path);
  }
}
