package com.zentetra.twentyonedays.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * Date picker dialog. It opens on the INITIAL_DATE argument and hands the picked date to the host
 * activity, which must implement DatePickerFragmentListener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String INITIAL_DATE = "INITIAL_DATE";

    public interface DatePickerFragmentListener {
        void onDatePickerFragmentAction(int id, Date date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocalDate initialDate = new LocalDate(getArguments().getSerializable(INITIAL_DATE));
        // DatePickerDialog counts months from 0, Joda-Time from 1.
        return new DatePickerDialog(getActivity(), this, initialDate.getYear(),
                initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date = new LocalDate(year, month + 1, dayOfMonth).toDate();
        ((DatePickerFragmentListener) getActivity()).onDatePickerFragmentAction(getId(), date);
    }
}
