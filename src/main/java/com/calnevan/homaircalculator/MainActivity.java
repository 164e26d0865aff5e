/*
 * Hosts the calculator screen: a CalculationFragment built with argument 1 fills the activity's
 * content view.
 */
package com.calnevan.homaircalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that shows the CalculationFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first launch, because after recreation the restored
        // fragment would otherwise be doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CalculationFragment.newInstance(1))
                    .commit();
        }
    }
}
