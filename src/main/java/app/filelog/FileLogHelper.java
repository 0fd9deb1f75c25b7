/*
 * Runs a background thread that starts logcat for one tag, keeps only lines containing this
 * process's pid, and writes them into size-capped files under logDirectory, deleting the oldest
 * files beyond maxLogFiles. init must come first: it picks the directory, records the pid and sets
 * initialized, and start and stop both check that flag. start and stop share the volatile running
 * flag and currentReader with the reader thread. The thread checks both before reading each line,
 * so a stop or a restart takes effect once the next logcat line arrives.
 */
package app.filelog;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Collects this process's logcat output into rotating files under logDirectory. Call init before
 * start or stop.
 */
public class FileLogHelper {

  public String logDirectory;
  public Context context;

  /**
   * Limit on files kept in the log folder after each rotation; the count includes the file that
   * was just opened.
   */
  public int maxLogFiles = 3;
  /**
   * 3 MiB, i.e. 3,145,728 bytes. A file is rotated once its length on disk reaches this before the
   * next line is written, so a file can go past it by up to one line.
   */
  private static final int MAX_FILE_SIZE = 1024 * 1024 * 3;
  public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("MM-dd-HH-mm-ss");
  /**
   * Captured by init and compared as text against each logcat line to keep this process's output.
   */
  public int pid;
  public volatile boolean running = false;
  public volatile boolean initialized = false;
  /**
   * The one reader thread allowed to keep writing; any reader that no longer matches it leaves its
   * loop.
   */
  private volatile LogReader currentReader = null;

  public static FileLogHelper instance = null;

  public FileLogHelper() {
  }

  public static synchronized FileLogHelper getInstance() {
    if (instance == null) {
      instance = new FileLogHelper();
    }
    return instance;
  }

  /**
   * Sets up the log directory, preferring external storage when it is mounted.
   *
   * @param pContext any context; its application context is kept
   */
  public void init(Context pContext) {
    if (pContext == null) {
      Logger.INSTANCE.e("FileLogHelper", "Error: context is null!");
      return;
    }
    // The static instance can hold this context for the whole process, so the application context
    // is kept rather than the caller's.
    this.context = pContext.getApplicationContext();
    this.pid = android.os.Process.myPid();
    // getExternalFilesDir can return null even when storage is mounted, so both checks must pass
    // before the external path is used.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && context
      .getExternalFilesDir(null) != null) {
      logDirectory =
        context.getExternalFilesDir(null).getPath() + File.separator + "Pili";
    } else {
      logDirectory = context.getFilesDir().getAbsolutePath() + File.separator + "Pili";
    }
    // Set only once the directory is known; start and stop do nothing until this is true.
    initialized = true;

    Logger.INSTANCE.i("FileLogHelper", "FileLogHelper init, log file directory: " + logDirectory);
  }

  public synchronized void stop() {
    if (!initialized) {
      Logger.INSTANCE.e("FileLogHelper", "Log helper is not working, must call StreamingEnv.init first!!!");
      return;
    }
    Logger.INSTANCE.i("FileLogHelper", "stop log file!");
    // This only clears the flag. Because readLine blocks, the reader thread exits after the next
    // logcat line arrives or when logcat ends.
    running = false;
  }

  public synchronized void start() {
    if (!initialized) {
      Logger.INSTANCE.e("FileLogHelper", "Can not start log file, must call StreamingEnv.init first!!!");
      return;
    }
    if (running) {
      Logger.INSTANCE.i("FileLogHelper", "Already started!");
      return;
    }
    running = true;

    // Replacing currentReader also makes any older reader thread exit at its next loop check.
    currentReader = new LogReader();
    currentReader.start();
  }

  public class LogReader extends Thread {
    public Process process;
    public BufferedReader reader;
    public FileOutputStream outputStream;

    @Override
    public void run() {
      try {
        // The threadtime format puts the pid and tid on every line. The filter shows one tag at
        // verbose level and silences every other tag.
        String command = "logcat -v threadtime PLDroidMediaStreaming:V *:S";
        process = Runtime.getRuntime().exec(command);
        reader = new BufferedReader(
          new InputStreamReader(process.getInputStream()));

        File log = null;

        File folder = new File(logDirectory);
        if (!folder.exists()) {
          folder.mkdir();
        }

        String line;
        // Checks running and ownership before each blocking read; a null line means logcat's
        // output ended.
        while (running && currentReader == this && (line = reader.readLine()) != null) {
          // Empty lines are skipped before the rotation check, so they never open a file.
          if (line.length() == 0) {
            continue;
          }
          // start a new file when none is open yet or the current one is full
          if (log == null || log.length() >= MAX_FILE_SIZE) {
            // Names follow the pattern <prefix>_MM-dd-HH-mm-ss.log, with the prefix taken from
            // Util.getLogFilePrefix.
            log = new File(folder,
              Util.getLogFilePrefix(context) + "_" + getDateFormat().format(new Date())
                + ".log");
            Logger.INSTANCE.i("FileLogHelper",
              "FileLogHelper init, log file path: " + log.getAbsolutePath());
            // The previous file is closed before its stream field is replaced, so only one file is
            // open at a time.
            if (outputStream != null) {
              try {
                outputStream.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            // Creating the stream creates the file (or truncates an existing one), so the new file
            // already shows up in listFiles below.
            outputStream = new FileOutputStream(log);

            // oldest files come first and are removed beyond the limit
            File[] files = folder.listFiles();
            // Arrays.asList is a view backed by files, so sorting fileList reorders files itself,
            // oldest first. For example, with maxLogFiles 3 and 5 files, delFileCount is 2 and
            // files[0] and files[1] are deleted.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new FileAgeComparator());
            if (files.length > maxLogFiles) {
              int delFileCount = files.length - maxLogFiles;
              for (int i = 0; i < delFileCount; i++) {
                files[i].delete();
              }
            }
          }
          // keep only the lines of this process
          if (line.contains(Integer.toString(pid))) {
            // Each write goes straight to the unbuffered stream, so log.length() reflects it at
            // the next rotation check.
            outputStream.write((line + "\n").getBytes());
          }
        }
      } catch (IOException e) {
        // A failure in exec, readLine or write ends the thread; the finally block still releases
        // everything.
        Logger.INSTANCE.e("FileLogHelper", "Error on dumping log: " + e.getMessage());
      } finally {
        if (process != null) {
          // Destroying the child process stops logcat from running on after the reader is gone.
          process.destroy();
          process = null;
        }

        if (reader != null) {
          try {
            reader.close();
            reader = null;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        if (outputStream != null) {
          try {
            outputStream.flush();
            outputStream.close();
            outputStream = null;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        Logger.INSTANCE.i("FileLogHelper", "FileLogHelper stop.");
      }
    }
  }

  public static SimpleDateFormat getDateFormat() {
    return fileNameFormat;
  }

  /**
   * Orders files by last-modified time, oldest first. It returns -1 only when f1 is strictly older
   * and 1 otherwise, so a tie puts f1 after f2.
   */
  public class FileAgeComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
      if (f1.lastModified() < f2.lastModified()) {
        return -1;
      } else {
        return 1;
      }
    }
  }


}
