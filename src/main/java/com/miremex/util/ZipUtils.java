/*
 * Builds zip archives from a folder into a fresh temporary directory, copies existing archives
 * while keeping or dropping named entries, extracts archives to disk and lists or tests their
 * entry names. The addFolderToZip overloads store their flag in static state and then recurse
 * through addFilesToZip, addDirectoryToZip and addFileToZip, all of which end in writeEntry. The
 * retain and remove methods also copy through writeEntry. extract3DFiles combines getEntry with
 * extractToFolder and may ask the user with a dialog before overwriting.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.IndicatorsMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class ZipUtils
{
  /**
   * Written by every three- and four-argument addFolderToZip call and read by addDirectoryToZip
   * during the recursion, so it holds the value from the most recent call.
   */
  private static boolean skipVcsFolders = false;
  /**
   * Octal 0100 is the owner-execute permission bit of a Unix file mode.
   */
  private static final int ownerExecuteBit = 0100;

  /**
   * Compared with List.contains against directory names only, so the match is exact and
   * case-sensitive, and regular files with these names are still zipped.
   */
  private static final List<String> ignoredFolders = new ArrayList<>();
  static
  {
    ignoredFolders.add("CVS");
    ignoredFolders.add(".svn");
  }

  /**
   * Delegates with VCS folder skipping turned off.
   */
  public static File addFolderToZip(String folderPath, String zipFileName)
  {
    return addFolderToZip(folderPath, zipFileName, false);
  }

  @SneakyThrows
  public static File addFolderToZip(String folderPath, String zipFileName, boolean skipVcsFilesAndFolders)
  {
    File srcFolder = new File(folderPath);
    // A path that does not exist also fails this check.
    if (!srcFolder.isDirectory())
      throw new IllegalArgumentException("Not a folder!");
    skipVcsFolders = skipVcsFilesAndFolders;
    // Only the folder's children are listed, so the folder itself gets no entry and entry names
    // are relative to it.
    File[] files = srcFolder.listFiles();
    
    File tmpDir = FileUtils.createTempDirectory();

    // Each call creates a new temporary directory, so repeated calls with the same zipFileName do
    // not overwrite each other.
    String pathToZipFile = tmpDir.getCanonicalPath() + File.separatorChar + zipFileName;
    File zipFile = new File(pathToZipFile);
    ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(zipFile));
    addFilesToZip(zipOutputStream, srcFolder, files);
    zipOutputStream.flush();
    // Closing writes the archive's central directory; the returned file is a complete zip only
    // after this.
    zipOutputStream.close();
    return zipFile;
  }

  /**
   * Entry names are computed relative to folderPath, so the caller's files are expected to lie
   * under it.
   */
  @SneakyThrows
  public static File addFolderToZip(String folderPath, String zipFileName, File[] filesToAdd, boolean skipVcsFilesAndFolders)
  {
    File srcFolder = new File(folderPath);
    if (!srcFolder.isDirectory())
    {
      throw new IllegalArgumentException("Not a folder!");
    }
    skipVcsFolders = skipVcsFilesAndFolders;
    File tmpDir = FileUtils.createTempDirectory();
    File zipFile = new File(tmpDir, zipFileName);

    try (ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(zipFile)))
    {
      addFilesToZip(zipOutputStream, srcFolder, filesToAdd);
    }
    return zipFile;
  }

  /**
   * Anything that is not a regular file is handed to addDirectoryToZip.
   */
  private static void addFilesToZip(ZipArchiveOutputStream zipOutputStream, File rootDir, File[] filesToAdd)
  {
    for (File file : filesToAdd)
    {
      if (file.isFile())
        addFileToZip(zipOutputStream, rootDir, file);
      else
        addDirectoryToZip(zipOutputStream, rootDir, file);

    }
  }

  private static void addDirectoryToZip(ZipArchiveOutputStream zipOutputStream, File rootDir, File dir)
  {
    // The VCS check runs only here, so it applies to top-level directories and nested ones alike.
    if (skipVcsFolders && ignoredFolders.contains(dir.getName()))
      return;
    // Only files become entries, so empty directories leave no trace in the archive.
    File[] files = dir.listFiles();
    for (File file : files)
    {
      if (file.isFile())
        addFileToZip(zipOutputStream, rootDir, file);
      else
        addDirectoryToZip(zipOutputStream, rootDir, file);
    }
  }

  @SneakyThrows
  private static void addFileToZip(ZipArchiveOutputStream zipOutputStream, File rootDir, File fileToAdd)
  {
    // The input file is closed by try-with-resources even when writing fails.
    try (FileInputStream inputStream = new FileInputStream(fileToAdd))
    {
      writeEntry(zipOutputStream, FileUtils.getRelativePath(rootDir, fileToAdd), inputStream);
    }
  }

  @SneakyThrows
  private static void writeEntry(ZipArchiveOutputStream zipOutputStream, String name, InputStream inputStream)
  {
    byte[] buf = new byte[1024];
    // Each entry must be closed before the next putArchiveEntry; the new entry carries only its
    // name.
    zipOutputStream.putArchiveEntry(new ZipArchiveEntry(name));
    int len;
    // When the source is a ZipArchiveInputStream, read stops at the end of the current entry, so
    // only that entry's bytes are copied.
    while ((len = inputStream.read(buf)) > 0)
    {
      zipOutputStream.write(buf, 0, len);
    }
    zipOutputStream.closeArchiveEntry();
  }

  /**
   * Copied entries are rebuilt from their names alone, so timestamps and Unix modes of the input
   * are not carried over.
   */
  @SneakyThrows
  public static void retainFilesInZip(File inputZip, File outputZip, Set<String> filesToRetain)
  {
    try (ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new FileInputStream(inputZip)))
    {
      try (ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(outputZip)))
      {
        ArchiveEntry entry;
        while ((entry = inputStream.getNextEntry()) != null)
        {
          // Names must match exactly, including any folder prefix such as "docs/a.txt".
          if (filesToRetain.contains(entry.getName()))
            writeEntry(zipOutputStream, entry.getName(), inputStream);
        }
      }
    }
  }


  @SneakyThrows
  public static void removeFilesFromZip(File inputZip, File outputZip, Set<String> filesToRemove)
  {
    try (ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new FileInputStream(inputZip)))
    {
      try (ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(outputZip)))
      {
        ArchiveEntry entry;
        while ((entry = inputStream.getNextEntry()) != null)
        {
          // Entries that are not read are skipped by the next getNextEntry call.
          if (!filesToRemove.contains(entry.getName()))
            writeEntry(zipOutputStream, entry.getName(), inputStream);
        }
      }
    }
  }

  public static void main(String[] args)
  {
    try
    {
      // Zips a fixed local folder for a manual run.
      addFolderToZip("C:\\DataBase", "model.zip");

    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  @SneakyThrows
  public static void extractToFolder(File zipFile, File targetFolder, IProgressMonitor monitor) {
    ZipFile file = new ZipFile(zipFile);

    ZipArchiveEntry entry = null;
    Enumeration<ZipArchiveEntry> e = file.getEntriesInPhysicalOrder();
    // The trailing separator stops a sibling folder from passing the prefix test, e.g. target
    // "/out" gives "/out/", which "/out2/x" does not start with.
    String targetRoot = targetFolder.getCanonicalPath() + File.separator;
    while (e.hasMoreElements()) {
      entry = e.nextElement();
      if (monitor != null) monitor.worked(1);
      String name = entry.getName();

      // An entry name such as "../x" resolves outside targetFolder, which the canonical-path check
      // below catches.
      File targetFile = new File(targetFolder, name);
      // skip entries whose path leads outside the target folder
      if (!targetFile.getCanonicalPath().startsWith(targetRoot) && !targetFile.getCanonicalPath().equals(targetFolder.getCanonicalPath())) {
        continue;
      }
      if (entry.isDirectory()) {
        targetFile.mkdirs();
      } else {
        // An existing file is deleted so the entry replaces it.
        if (targetFile.exists()) {
          targetFile.delete();
        }
        String parentName = targetFile.getParent();
        if (parentName != null) {
          new File(parentName).mkdirs();
        }

        try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
          try (InputStream inputStream = file.getInputStream(entry)) {
            IOUtils.copy(inputStream, outputStream);
          }
        }
        // For example, mode 0755 & 0100 gives 0100, so the file becomes executable, while 0644
        // gives 0 and it does not; the one-argument setExecutable affects only the owner.
        targetFile.setExecutable((entry.getUnixMode() & ownerExecuteBit) == ownerExecuteBit);
      }
    }
    ZipFile.closeQuietly(file);
  }

  /**
   * Returns the names of non-directory entries in stream order.
   */
  @SneakyThrows
  public static List<String> getEntry(File zip)
  {
    List<String> entries = new ArrayList<>();
    try (ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new FileInputStream(zip)))
    {
      ArchiveEntry entry;
      while ((entry = inputStream.getNextEntry()) != null)
      {
        if (entry.isDirectory())
          continue;
        entries.add(entry.getName());
      }
    }
    return entries;
  }

  /**
   * Matches names ending in ".dae" regardless of case.
   */
  public static final Predicate<String> DAE_FILTER = name -> StringUtilities.endsWithIgnoreCase(name, ".dae");
  //empty list returned on error
  public static List<String> extract3DFiles(String zipPath, String folder, Predicate<String> filter, boolean onlyOne)
  {
    List<String> daeList = new ArrayList<>();
    try
    {
      File zipFile = new File(zipPath);
      List<String> entries = getEntry(zipFile);
      List<String> valid = entries.stream().filter(it -> filter.test(it)).collect(Collectors.toList());
      // With onlyOne, anything other than exactly one match, including zero, returns an empty
      // list.
      if (onlyOne && valid.size() != 1)
      {
        return Collections.emptyList();
      }
      for (String entry : valid)
      {
        String fullName = new File(zipPath).getName().toString();
        // Drops the last four characters, then removes everything except word characters, '|' and
        // '_', e.g. "My Model-1.zip" becomes "My Model-1" and then "MyModel1".
        String zipFileName = fullName.substring(0, fullName.length() - 4).replaceAll("[^\\w|_]", "");
        // Matching ".dae" entries go under folder/3d/name, and other entries under folder/name.
        File savePath = StringUtilities.endsWithIgnoreCase(entry, ".dae") ? Paths.get(folder, "3d", zipFileName).toFile() : Paths.get(folder, zipFileName).toFile();
        boolean overwriteConfirmed = true;
        if (savePath.exists())
        {
          // The question uses the active workbench window's shell.
          overwriteConfirmed = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                  IndicatorsMessages.folderExistsTitle, String.format(IndicatorsMessages.folderExistsQuestion, savePath.getName()));
        }
        if (overwriteConfirmed)
        {
          savePath.mkdirs();
          // The whole archive is extracted, not only the matching entry, once for each matching
          // entry.
          extractToFolder(new File(zipPath), savePath, null);
        }
        // The path is added even when the user declined the overwrite, so it then points into the
        // existing folder.
        daeList.add(Paths.get(savePath.getCanonicalPath(), entry).toString());
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return Collections.emptyList();
    }
    return daeList;
  }

  /**
   * Returns true when at least one name matches, or with onlyOne when exactly one matches; any
   * exception yields false.
   */
  public static boolean containsFile(String zipPath, Predicate<String> filter, boolean onlyOne)
  {
    try
    {
      File zipFile = new File(zipPath);
      List<String> entries = getEntry(zipFile);
      long validCount = entries.stream().filter(it -> filter.test(it)).count();
      if (onlyOne && validCount!=1)
      {
        return false;
      }
      return validCount != 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
