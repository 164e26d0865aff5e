/*
 * Reads glucose and insulin from two text fields, computes HOMA-IR and QUICKI, and shows each
 * value with a diagnosis in black or red. The two click handlers share only unit_type. The unit
 * button flips it and relabels the glucose unit. The calculate button reads it to scale glucose to
 * mg/dL before either formula runs.
 */
package com.calnevan.homaircalculator;

import android.net.ParseException;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Fragment that calculates HOMA-IR and QUICKI from glucose and insulin values.
 */
public class CalculationFragment extends Fragment {
    // HOMA-IR includes both insulin and glucose values
    private int unit_type = 0; // 0: mg/dl (glucose), 1: mmol/L (glucose)

    private Button btnCalc;
    private Button btnUnit;
    private EditText edtGlucose;
    private EditText edtInsulin;
    private TextView tvHomair;
    private TextView tvQuicki;
    private TextView tvDiagnosis;
    private TextView tvDiagnosisQuicki;
    private TextView tvGlucoseUnit;
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Left public and empty because the framework recreates fragments through a no-argument
     * constructor; newInstance passes the section number in the arguments bundle instead.
     */
    public CalculationFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static CalculationFragment newInstance(int sectionNumber) {
        CalculationFragment fragment = new CalculationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculation, container, false);
        edtGlucose  = rootView.findViewById(R.id.editTextGlucose);
        edtInsulin  = rootView.findViewById(R.id.editTextInsulin);
        tvHomair    = rootView.findViewById(R.id.tvHomair);
        tvQuicki    = rootView.findViewById(R.id.tvQuickl);
        tvDiagnosis = rootView.findViewById(R.id.tvDiagnosis);
        tvDiagnosisQuicki= rootView.findViewById(R.id.tvDiagnosisQuicki);
        tvGlucoseUnit=rootView.findViewById(R.id.tvGlucoseUnit);
        // Results stay blank until the first valid calculation.
        tvHomair.setText("");
        tvQuicki.setText("");
        tvDiagnosis.setText("");
        tvDiagnosisQuicki.setText("");

        btnUnit     = rootView.findViewById(R.id.buttonChangeUnit);
        btnUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch
                unit_type = 1 - unit_type;
                // The subtraction above flips 0 to 1 and 1 to 0; the label is refreshed right away
                // so it matches the unit the next calculation will use.
                updateUnitType();
            }
        });

        btnCalc     = rootView.findViewById(R.id.btnCalc);
        btnCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // input
                float fGluc;
                float fInsu;
                try {
                    // An empty or non-numeric field throws NumberFormatException, so nothing is
                    // computed and earlier results stay on screen.
                    fGluc = Float.parseFloat(edtGlucose.getText().toString());
                    fInsu = Float.parseFloat(edtInsulin.getText().toString());
                } catch (NumberFormatException | ParseException e1) {
                    // snackbar - invalid data
                    onInvalidData();
                    return;
                }
                // Both formulas expect mg/dL, so an entry of 5 mmol/L becomes 90 here.
                if(unit_type==1){
                    fGluc*=18.0f;//  mmol/L -> mg/dL
                }
                // calc
                float homair;
                float quicki;

                // Dividing by 18 turns glucose back into mmol/L; for example, 90 mg/dL and insulin
                // 10 give 5 × 10 / 22.5 ≈ 2.22, which the thresholds below rate moderate.
                homair=fGluc/18f*fInsu/22.5f;
                // Same example: 1 / (log10 90 + log10 10) ≈ 1 / 2.954 ≈ 0.338, just under the 0.34
                // cut-off; an input of 0 makes the sum negative infinity, so quicki becomes -0.0.
                quicki= (float)(1.0/(Math.log10(fGluc)+Math.log10(fInsu)));
                // output
                tvHomair.setText(String.format("%.2f", homair));
                // %.2f follows the device's default locale, so the decimal separator may be a
                // comma.
                tvQuicki.setText(String.format("%.2f", quicki));

                int color;
                String diagnosis;

                // Bounds are inclusive, so 1.5 rates ok and 2.5 rates moderate; only the severe
                // case is shown in opaque red.
                if(homair<=1.5f){
                    diagnosis=getString(R.string.result_ok); color=0xff000000;
                } else if(homair<=2.5f){
                    diagnosis=getString(R.string.result_moderate); color=0xff000000;
                } else {
                    diagnosis=getString(R.string.result_severe); color=0xffff0000;
                }
                tvDiagnosis.setText(diagnosis); tvDiagnosis.setTextColor(color);

                // for QUICKI, if under 0.34, it's insulin resistant
                if(quicki<0.34f){
                    diagnosis=getString(R.string.result_quicki_yes); color=0xffff0000;
                }else{
                    diagnosis=getString(R.string.result_quicki_no); color=0xff000000;
                }
                tvDiagnosisQuicki.setText(diagnosis); tvDiagnosisQuicki.setTextColor(color);
            }

        });
        return rootView;
    }

    private void onInvalidData() {
        // getView returns the root inflated in onCreateView.
        Snackbar.make(getView(), R.string.invalid_data, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    private void updateUnitType() {
        // Only 0 selects the first label; the toggle keeps every other value at 1.
        if(unit_type==0){
            tvGlucoseUnit.setText(R.string.calc_glucose_level_2);
        }else {
            tvGlucoseUnit.setText(R.string.calc_glucose_level_b);
        }
    }
}
