package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.renratix.goodluck.home.HomeFragment;
import com.renratix.goodluck.main.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashLeadsToMainWithTheHomeTab() {
        MainActivity main = launch();
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.main_nav)).getCheckedRadioButtonId());
        assertTrue(main.mNavigator.getCurrentFragment() instanceof HomeFragment);
        System.out.println(visibleTexts(main.getWindow().getDecorView()));
    }
}
