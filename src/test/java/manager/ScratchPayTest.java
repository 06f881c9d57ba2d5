package manager;
import com.elrilor.jni.AroJniService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
@RunWith(RobolectricTestRunner.class)
public class ScratchPayTest {
  @Test public void run() {
    HubTestSupport.start();
    HubTestSupport.idle(1500);
    AroJniService.toPay(199, 1);
    HubTestSupport.idle(2000);
    for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.tag.contains("pay") || i.tag.equals("Unity")) System.out.println(i.tag+": "+i.msg);
  }
}
