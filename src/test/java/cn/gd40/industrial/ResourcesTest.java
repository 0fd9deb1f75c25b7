package cn.gd40.industrial;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void packagedResourcesLoad() {
        assertEquals("cn.gd40.industrial", RuntimeEnvironment.getApplication().getPackageName());
    }
}
