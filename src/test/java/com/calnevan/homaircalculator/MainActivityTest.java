/*
 * Drives the calculator screen through Robolectric. Each test builds a fresh MainActivity, types
 * glucose and insulin values, clicks calculate, and compares the four result views and some text
 * colors with expected strings. The expected values agree with HOMA-IR as glucose times insulin
 * over 405 (mg/dL) and QUICKI as one over the sum of their base-10 logarithms, each rounded to two
 * places.
 */
package com.calnevan.homaircalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs the lifecycle through resume, so the fragment's views exist before any
        // lookup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void calc(String glucose, String insulin) {
        view(R.id.editTextGlucose).setText(glucose);
        view(R.id.editTextInsulin).setText(insulin);
        view(R.id.btnCalc).performClick();
    }

    private void assertShows(int id, String text) {
        assertEquals(text, view(id).getText().toString());
    }

    private void assertShows(int id, int string) {
        assertShows(id, activity.getString(string));
    }

    private void assertResult(String homair, int diagnosis, String quicki, int diagnosisQuicki) {
        assertShows(R.id.tvHomair, homair);
        assertShows(R.id.tvDiagnosis, diagnosis);
        assertShows(R.id.tvQuickl, quicki);
        assertShows(R.id.tvDiagnosisQuicki, diagnosisQuicki);
    }

    @Test
    public void calculates() {
        calc("100", "10");
        // 100 × 10 / 405 = 2.469, shown as 2.47, and 1 / (log 10 + log 100) = 0.333, shown as
        // 0.33.
        assertResult("2.47", R.string.result_moderate, "0.33", R.string.result_quicki_yes);
    }

    @Test
    public void switchesGlucoseUnit() {
        view(R.id.buttonChangeUnit).performClick();
        assertShows(R.id.tvGlucoseUnit, R.string.calc_glucose_level_b);
        // In the other unit, the expected 2.44 matches 5.5 × 10 / 22.5 = 2.444.
        calc("5.5", "10");
        assertResult("2.44", R.string.result_moderate, "0.33", R.string.result_quicki_yes);
        view(R.id.buttonChangeUnit).performClick();
        assertShows(R.id.tvGlucoseUnit, R.string.calc_glucose_level_2);
    }

    @Test
    public void invalidInputShowsSnackbarAndKeepsResults() {
        calc("100", "10");
        calc("100", "");
        // The snackbar appears through a posted message, so the main looper must be drained before
        // its text view exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(android.support.design.R.id.snackbar_text, R.string.invalid_data);
        assertResult("2.47", R.string.result_moderate, "0.33", R.string.result_quicki_yes);
    }

    @Test
    public void diagnosesHomairBandsAndQuickiThreshold() {
        calc("81", "7.5");
        assertResult("1.50", R.string.result_ok, "0.36", R.string.result_quicki_no);
        assertEquals(0xff000000, view(R.id.tvDiagnosisQuicki).getCurrentTextColor());
        // 90 × 11.25 / 405 is exactly 2.50, the boundary that must already count as moderate and
        // turn the QUICKI text red.
        calc("90", "11.25");
        assertResult("2.50", R.string.result_moderate, "0.33", R.string.result_quicki_yes);
        assertEquals(0xffff0000, view(R.id.tvDiagnosisQuicki).getCurrentTextColor());
        calc("150", "20");
        assertResult("7.41", R.string.result_severe, "0.29", R.string.result_quicki_yes);
        assertEquals(0xffff0000, view(R.id.tvDiagnosis).getCurrentTextColor());
    }
}
