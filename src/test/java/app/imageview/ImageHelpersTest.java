/*
 * Robolectric tests of small image-loading helpers: fixed and view-based size resolution, file
 * cache keys, and the shared engine and no-op event listener.
 */
package app.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import app.engine.EngineHolder;
import app.engine.ImageEventListener;
import app.filekey.FileKeyGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageHelpersTest {

    @Test
    public void resolvesFixedAndViewSizes() {
        ImageSize size = new ImageSize(LoaderFactory.create(40), LoaderFactory.create(30));
        assertSame(size, ResolverFactory.forSource(size).resolve(null));

        View view = new View(RuntimeEnvironment.getApplication());
        // A 100 by 50 view with padding 5 left and right and 2 top and bottom. With padding
        // excluded the size is 100 - 10 = 90 by 50 - 4 = 46; otherwise it is the full 100 by 50.
        view.setPadding(5, 2, 5, 2);
        view.layout(0, 0, 100, 50);
        assertEquals(new ImageSize(new Extent.Fixed(90), new Extent.Fixed(46)), ViewTargetFactory.forView(view, true).resolve(null));
        assertEquals(new ImageSize(new Extent.Fixed(100), new Extent.Fixed(50)), ViewTargetFactory.forView(view, false).resolve(null));
        // Mask bit 2 means the padding flag was left out, and it defaults to true.
        assertEquals(new ImageSize(new Extent.Fixed(90), new Extent.Fixed(46)), ViewTargetFactory.forViewWithDefaults(view, false, 2, null).resolve(null));
    }

    @Test
    public void keysFilesByPathAndModificationTime() throws Exception {
        File file = Files.createTempFile("img", ".png").toFile();
        // A fixed modification time makes the key predictable: with true, the key is the path, a
        // colon and the time in milliseconds.
        file.setLastModified(1_000_000L);
        assertEquals(file.getPath(), new FileKeyGenerator(false).generateKey(file, null));
        assertEquals(file.getPath() + ":1000000", new FileKeyGenerator(true).generateKey(file, null));
    }

    @Test
    public void keepsOneEngineAndIgnoresEvents() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(EngineHolder.getEngine(context), EngineHolder.getEngine(context));
        // The default factory, given null here, returns the shared NO_OP listener.
        assertSame(ImageEventListener.NO_OP, ImageEventListener.ListenerFactory.DEFAULT.create(null));
    }
}
