package com.solsalin.echomagicmirroreffect.text;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Text_ActivityTest {
    @Test
    public void opens() {
        Text_Activity a = Robolectric.buildActivity(Text_Activity.class).setup().get();
        assertNotNull(a.findViewById(com.solsalin.echomagicmirroreffect.R.id.text_view));
    }
}
