/*
 * Loads one string, one colour, one attribute and one animation through their R ids. The test
 * passes only if the packaged resources still carry the values and entry names those ids point to.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The resource apk keeps R.java's ids, attr and anim included. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

    @Test
    public void resourcesResolveByTheirRIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Campus", context.getString(R.string.app_name));
        // getColor returns an ARGB int, so the expected value includes the full alpha byte ff.
        assertEquals(0xffaeaeae, context.getResources().getColor(R.color.aeaeae));
        assertEquals("border_color", context.getResources().getResourceEntryName(R.attr.border_color));
        Animation fade = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        assertEquals(AlphaAnimation.class, fade.getClass());
        // fade_in must inflate to an AlphaAnimation lasting 300 ms.
        assertEquals(300, fade.getDuration());
    }
}
