/*
 * Logs SDK messages to Logcat and appends them to a text file in the app's external cache or files
 * directory, both only while the shared-preference logs flag is on. The constructor, reached
 * through getInstance, resolves the file path, resets an oversized file, and installs the instance
 * as the default uncaught-exception handler, chaining to the one it replaces. The i, w, e and d
 * methods all funnel into the synchronized msg, which joins the arguments, builds a caller tag
 * from the stack, and hands the text to writeDdms and writeFile.
 */
package com.ixvoza.idsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoza.idsdk.id.storage.AppSharedPreference;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Printer implements Thread.UncaughtExceptionHandler {

  /**
   * Static and assigned on each construction; msg reads the logs flag through it on every call, so
   * the flag is rechecked per message.
   */
  private static AppSharedPreference appPref;
  private static final long MAX_FILE_SIZE = 1024 * 1024 * 10; // ten meg
  private static final String TAG = "Printer";

  /**
   * Stays null when logs were off at construction or no directory was found; writeFile then writes
   * nothing, even if the flag is turned on later.
   */
  private String filepath;
  private Thread.UncaughtExceptionHandler previousHandler;
  private static final int LINE_MAX_CHARS = 2000;

  public enum TagVerbosityLevel {
    NONE,
    CLASS_NAME,
    METHOD_NAME,
    SOURCE_FILE,
    SOURCE_LINE
  }

  public Printer(Context appContext) {

    Printer.appPref = AppSharedPreference.getInstance(appContext);

    Log.e("Printer: ", "enableLogs flag value is : " + appPref.isLogsEnabled());

    // Returning here skips the file setup and the crash handler, so this instance can at most log
    // to Logcat.
    if (!appPref.isLogsEnabled()) return;
    File externalCacheDir = appContext.getExternalCacheDir();
    if (externalCacheDir == null) {
      Log.w(TAG, "externalCacheDir is null from getExternalCacheDir()");
      File[] externalFilesDirs = appContext.getExternalFilesDirs(null);
      if (externalFilesDirs != null && externalFilesDirs[0] != null) {
        externalCacheDir = new File(externalFilesDirs[0].getAbsolutePath());
        Log.d(TAG, "getExternalFilesDirs() : " + externalCacheDir);
      }
    }
    if (externalCacheDir == null) {
      Log.w(TAG, "externalCacheDir is null from all methods.");
      return;
    }

    filepath = new StringBuilder(externalCacheDir.getAbsolutePath())
        .append("/IdSdkLogs.txt").toString();

    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Only reached once a path exists; the replaced handler is kept so uncaughtException can pass
    // the crash on after logging it.
    Thread.setDefaultUncaughtExceptionHandler(this);

    if (TextUtils.isEmpty(filepath)) {
      w("Cannot setup log file: file path not set");
    } else {
      File file = new File(filepath);
      // A file over the 10,485,760-byte limit is overwritten, not appended, leaving only the
      // marker line; the size is checked only here, not on each write.
      if (file.length() > MAX_FILE_SIZE) {
        BufferedWriter out = null;
        try {
          out = new BufferedWriter(new FileWriter(filepath, false));
          out.write("Exceeded file size" + '\n');
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
        } finally {
          if (out != null) {
            try {
              out.close();
            } catch (Exception e) {
              Log.e(TAG, e.getMessage());
            }
          }
        }
      }
      // Asks the media scanner to index the log file.
      appContext.sendBroadcast(
          new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
  }

  private static Printer mInstance = null;

  public static Printer getInstance(Context appContext) {
    if (mInstance == null) {
      mInstance = new Printer(appContext);
    }
    return mInstance;
  }

  public void i(Object... objects) {
    msg(Log.INFO, objects);
  }

  public void w(Object... objects) {
    msg(Log.WARN, objects);
  }

  public void e(Object... objects) {
    msg(Log.ERROR, objects);
  }

  public void d(Object... objects) {
    msg(Log.DEBUG, objects);
  }

  protected synchronized void msg(int priority, Object... objects) {
    // The argument is an initial capacity, not content; arguments are joined with no separator,
    // and a Throwable contributes its full stack trace.
    StringBuilder stringBuilder = new StringBuilder(objects.length);
    for (Object object : objects) {
      if (object instanceof Throwable) {
        stringBuilder.append(Log.getStackTraceString((Throwable) object));
      } else {
        stringBuilder.append(object);
      }
    }

    final String tag = getRichTag();

    if (appPref.isLogsEnabled()) {
      writeDdms(priority, tag, stringBuilder.toString());
      writeFile(priority, tag, stringBuilder.toString());
    }
  }

  private void writeDdms(int priority, String tag, String message) {
    for (String m : splitLongMessage(message)) {
      Log.println(priority, tag, m);
    }
  }

  private void writeFile(int priority, String tag, String message) {
    if (!TextUtils.isEmpty(filepath)) {
      String ps;
      switch (priority) {
        case Log.DEBUG:
          ps = "D";
          break;
        case Log.INFO:
          ps = "I";
          break;
        case Log.WARN:
          ps = "W";
          break;
        case Log.ERROR:
          ps = "E";
          break;
        default:
          ps = "";
      }
      BufferedWriter out = null;
      try {
        // The file is opened in append mode and closed per message, so no handle is held between
        // calls.
        out = new BufferedWriter(new FileWriter(filepath, true));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        // Each line reads month-day time, priority letter, slash, tag, colon, message; priorities
        // other than the four mapped above get an empty letter.
        out.write(String.format("%s %s/%s:%s %n", sdf.format(new Date()), ps, tag, message));
      } catch (Exception e) {
        // write failures are ignored
      } finally {
        if (out != null) {
          try {
            out.close();
          } catch (Exception e) {
            // close failures are ignored
          }
        }
      }
    }
  }

  private ArrayList<String> splitLongMessage(String message) {
    ArrayList<String> list = new ArrayList<>();
    // Example: 4500 characters gives count 2, chunks 0-2000 and 2000-4000, then the remainder
    // 4000-4500; exactly 4000 gives two chunks and no remainder, and an empty message gives an
    // empty list, so nothing reaches Logcat though writeFile still writes a line.
    int count = message.length() / LINE_MAX_CHARS;
    for (int i = 0; i < count; ++i) {
      list.add(message.substring(i * LINE_MAX_CHARS, (i + 1) * LINE_MAX_CHARS));
    }
    if (message.length() % LINE_MAX_CHARS != 0) {
      list.add(message.substring(count * LINE_MAX_CHARS));
    }
    return list;
  }

  private String getRichTag() {
    // Fixed at METHOD_NAME, so only that switch branch runs and the tag ends in
    // SimpleClassName/method.
    final TagVerbosityLevel level = TagVerbosityLevel.METHOD_NAME;
    String tag = "IdSdk : ";
    if (TagVerbosityLevel.NONE != level) {
      tag += " ";
      try {
        // the caller is the first frame after the Printer frames
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Set true after a Printer frame; the first non-Printer frame that follows is taken as the
        // caller. Example: com.a.Foo.bar calling i yields the tag "IdSdk :  Foo/bar"; if no such
        // frame exists the tag ends after the two spaces.
        boolean isTruePrintKey = false;
        String className;
        for (StackTraceElement element : stackTrace) {
          boolean isFakePrintKey = element.getClassName().equals(Printer.class.getName());
          if (isTruePrintKey && !isFakePrintKey) {
            try {
              className =
                  element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1);
            } catch (Exception e) {
              className = element.getClassName();
            }
            switch (level) {
              case SOURCE_LINE:
                tag += String.format("%s/%s(%s:%s)", className, element.getMethodName(),
                    element.getFileName(), element.getLineNumber());
                break;
              case CLASS_NAME:
                tag += className;
                break;
              case SOURCE_FILE:
                tag += String.format("%s/%s(%s)", className, element.getMethodName(),
                    element.getFileName());
                break;
              case METHOD_NAME:
                tag += String.format("%s/%s", className, element.getMethodName());
                break;
              default:
                break;
            }
            break;
          }
          isTruePrintKey = isFakePrintKey;
        }
      } catch (Exception ignored) {
        return tag;
      }
    }
    return tag;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // msg still checks the logs flag, so with logs off the crash is only passed on.
    e("FATAL EXCEPTION\n", e);
    if (previousHandler != null) {
      previousHandler.uncaughtException(t, e);
    }
  }
}
