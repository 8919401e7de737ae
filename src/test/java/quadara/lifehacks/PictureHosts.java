package quadara.lifehacks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test pictures served by the stand-in host in stubs/pichost: funny has 6 pictures, travel 2,
 * automotive a count file that ends in an error page, and the other categories no count file.
 */
final class PictureHosts {

    static final int PICTURE_WIDTH = 16;

    static void serve() throws Exception {
        File folder = new File("target/hostdata");
        writeCategory(folder, "funny", 6);
        writeCategory(folder, "travel", 2);
        writeCount(folder, "automotive", "<html>Moved</html>");
        if (!answers()) {
            Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/pichost/PictureHost.java", folder.getPath())
                    .redirectErrorStream(true).redirectOutput(new File("target/pichost.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(host::destroy));
            for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Writes the category's count file, whose last line is what the app reads, and returns its folder. */
    private static File writeCount(File folder, String category, String lastLine) throws Exception {
        File dir = new File(folder, "images/" + category);
        dir.mkdirs();
        Files.writeString(new File(dir, "totalImgCnt.txt").toPath(), "pictures\n" + lastLine + "\n");
        return dir;
    }

    private static void writeCategory(File folder, String category, int count) throws Exception {
        File dir = writeCount(folder, category, Integer.toString(count));
        for (int i = 0; i < count; i++) {
            BufferedImage picture = new BufferedImage(PICTURE_WIDTH, 12, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(picture, "jpg", new File(dir, String.format("%04d.jpg", i)));
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, and lets background loads go on, until done holds (20 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
