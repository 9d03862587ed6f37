package com.dravotor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import free.clean.phone.turbo.cleaner.R;

/**
 * The usage-access prompt of the boost, battery and cooler pages: back doesn't close it, Allow
 * reports a confirm and the close mark a close, each closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpPermissionDlgTest {

    @Test
    public void onlyItsButtonsCloseItWithTheirResult() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        SpeedUpPermissionDlg dlg = new SpeedUpPermissionDlg(activity);
        dlg.setListener(results::add);
        dlg.show();
        dlg.onBackPressed();
        assertTrue(dlg.isShowing());

        dlg.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(dlg.isShowing());
        dlg.show();
        dlg.findViewById(R.id.close_image).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(Arrays.asList(SpeedUpPermissionDlg.RESULT_CONFIRM, SpeedUpPermissionDlg.RESULT_CLOSE), results);
    }
}
