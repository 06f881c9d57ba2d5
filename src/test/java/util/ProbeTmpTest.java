package util;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @Test
    public void probe() throws Exception {
        Context c = ApplicationProvider.getApplicationContext();
        System.out.println("APP " + c.getClass() + " root=" + Arrays.toString(c.getAssets().list("")));
        for (String d : c.getAssets().list("")) {
            try { System.out.println(d + " -> " + Arrays.toString(c.getAssets().list(d))); } catch (Exception e) {}
        }
        System.out.println("cfg " + com.elrilor.util.debug.AroDebug.adLogKey + " " + app.adsdk.ParamKeys.FIRST_LOOKUP_PARAM + " ch=" + AppInfo.getChannel());
    }
}
