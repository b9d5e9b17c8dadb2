package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorUtilsTest {

    @Test
    public void curvesRunFromZeroToOneWithTheirShapes() {
        assertEquals(0f, InterpolatorUtils.easeIn.getInterpolation(0f), 0.01f);
        assertEquals(1f, InterpolatorUtils.easeOut.getInterpolation(1f), 0.01f);
        assertTrue(InterpolatorUtils.easeIn.getInterpolation(0.5f) < 0.4f);
        assertTrue(InterpolatorUtils.easeOut.getInterpolation(0.5f) > 0.6f);
        float middle = InterpolatorUtils.easeInOut.getInterpolation(0.5f);
        assertTrue(middle > 0.6f && middle < 0.9f);
        assertEquals(50f, InterpolatorUtils.remapClamped(0f, 100f, 0.2f, 0.6f, 0.4f), 0.001f);
    }
}
