/*
 * Static helpers for the Robolectric tests. awaitServer polls the local HTTPS port until it opens.
 * await and idle run the main looper so that replies posted from network threads get handled.
 * downloads reads back what the app gave DownloadManager, rows and row reach into RecyclerViews,
 * and clearFolders and write set up files on external storage.
 */
package com.torlera.snaptubealt;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the Instagram stand-in that the build starts, waits, rows, files. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Waits until the stand-in (started by the build on port 443) accepts connections. */
    public static void awaitServer() throws Exception {
        // Up to 62 tries, and the failure at i = 61 is thrown. With refused connections returning
        // at once, that is about 61 sleeps of 250 ms, roughly 15 s.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                if (i > 60) throw e;
                Thread.sleep(250);
            }
        }
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails after 15 s. The condition is tested first, so one that is already true returns
        // without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advancing the main looper's clock by 50 ms runs the tasks due by then; the short
            // sleep gives other threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static void idle() {
        // Runs everything due on the main looper within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Each DownloadManager request as "media URL -> path under the Download folder". */
    public static List<String> downloads() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < shadowOf(manager).getRequestCount(); i++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(i);
            // The greedy pattern drops everything up to the last /Download/, so a destination
            // ending in /Download/Instagram/photo.png gives Instagram/photo.png.
            list.add(shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination().getPath().replaceAll(".*/Download/", ""));
        }
        return list;
    }

    public static int rows(View recyclerView) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recyclerView).getAdapter();
        // A list with no adapter yet counts as zero rows, so it can be polled before it is filled.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static View row(View recyclerView, int position) {
        // Idling first lets layout run. A position that is not laid out gives no view holder, and
        // the next step then throws NullPointerException.
        idle();
        return ((RecyclerView) recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Empties the folders that the app lists (Robolectric keeps external storage between tests). */
    public static void clearFolders(File... folders) {
        for (File folder : folders) {
            File[] files = folder.listFiles();
            // Only plain files directly inside are removed; a missing folder lists as null and is
            // skipped.
            for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        }
    }

    public static File write(File folder, String name, long lastModified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's content is its own name.
            out.write(name.getBytes());
        }
        // Tests use these times to fix the order in which files are listed.
        file.setLastModified(lastModified);
        return file;
    }
}
