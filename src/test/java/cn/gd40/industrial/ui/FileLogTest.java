/*
 * Checks that FileLogHelper writes only lines of its own process into files and starts a new file
 * past 3 MB. The test fixes the process id at 4242, starts the helper and picks out the child
 * process that start spawned. It writes device-log lines into that child's standard input, so
 * lines come out as if read from the log. After filling the first file and checking that a second
 * one appears, it stops the helper and waits for the child to exit.
 */
package cn.gd40.industrial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.filelog.FileLogHelper;

/** FileLogHelper dumps this process's log lines (read from logcat, here stubs/bin/logcat) into rotating files. */
@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    private static void until(BooleanSupplier ok) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, then asserts once more so a timeout
        // fails with "timed out".
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue("timed out", ok.getAsBoolean());
    }

    private static File[] logs(FileLogHelper h) {
        File[] f = new File(h.logDirectory).listFiles();
        // listFiles gives null while the log directory does not exist yet, so callers can test the
        // length before the first write.
        return f == null ? new File[0] : f;
    }

    @Test
    public void writesOwnLinesIntoRotatingFiles() throws Exception {
        ShadowProcess.setPid(4242);
        FileLogHelper h = FileLogHelper.getInstance();
        h.init(RuntimeEnvironment.getApplication());
        // The pids of the children before start, so the one child added by start can be told apart
        // afterwards.
        Set<Long> before = ProcessHandle.current().children().map(ProcessHandle::pid).collect(Collectors.toSet());
        h.start();
        // the device log: what logcat prints is what is written to its input
        until(() -> ProcessHandle.current().children().anyMatch(p -> !before.contains(p.pid())));
        long logcat = ProcessHandle.current().children().filter(p -> !before.contains(p.pid())).findFirst().get().pid();
        // On Linux, /proc/<pid>/fd/0 opens the child's standard input, so each line written here
        // becomes a line the helper reads.
        try (OutputStream device = new FileOutputStream("/proc/" + logcat + "/fd/0")) {
            device.write(("12-17 18:00:00.001  4242  4250 I PLDroidMediaStreaming: own line\n"
                    + "12-17 18:00:00.002  7777  7780 I PLDroidMediaStreaming: other process\n").getBytes(StandardCharsets.UTF_8));
            device.flush();
            until(() -> logs(h).length == 1 && logs(h)[0].length() > 0);
            File first = logs(h)[0];
            assertTrue(first.getName().startsWith(RuntimeEnvironment.getApplication().getPackageName() + "_"));
            String text = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8);
            // Only the pid-4242 line is kept; the line from process 7777 is dropped.
            assertEquals("12-17 18:00:00.001  4242  4250 I PLDroidMediaStreaming: own line\n", text);
            // past 3 MB the next line goes into a new file
            byte[] line = ("12-17 18:00:01.000  4242  4250 I PLDroidMediaStreaming: " + "x".repeat(1000) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            // Rounds up, so the file ends at 3 MB or just past it. With a 65-byte first line and
            // 1057-byte lines: (3145728 - 65 + 1056) / 1057 = 2977, and 65 + 2977 × 1057 = 3146754
            // bytes.
            long n = (3 * 1024 * 1024 - first.length() + line.length - 1) / line.length;
            for (long i = 0; i < n; i++) device.write(line);
            device.flush();
            until(() -> first.length() >= 3 * 1024 * 1024);
            Thread.sleep(1100);
            device.write("12-17 18:00:02.000  4242  4250 I PLDroidMediaStreaming: next file\n".getBytes(StandardCharsets.UTF_8));
            device.flush();
            until(() -> logs(h).length == 2);
            h.stop();
            assertFalse(h.running);
            // The reader may still be waiting for a line after stop; this line lets it see that it
            // is no longer running. The line comes from process 7777, so no file gets it.
            device.write("12-17 18:00:03.000  7777  7780 I PLDroidMediaStreaming: wakes the reader\n".getBytes(StandardCharsets.UTF_8));
            device.flush();
        }
        until(() -> !ProcessHandle.of(logcat).map(ProcessHandle::isAlive).orElse(false));
        // The first file is at least 3 MB, so the file under 1000 bytes is the second one.
        File second = Arrays.stream(logs(h)).filter(f -> f.length() < 1000).findFirst().get();
        assertEquals("12-17 18:00:02.000  4242  4250 I PLDroidMediaStreaming: next file\n",
                new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));
    }
}
