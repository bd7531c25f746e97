package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Stands in for the MyPicker library's date picker
 * (com.example.liangmutian.mypicker.DatePickerDialog): a dialog with year, month and day pickers
 * up to a latest date, and cancel and OK buttons.
 */
public class DatePickerDialog extends Dialog {
    private static final int MIN_YEAR = 1900;

    private DatePickerDialog(Context context) {
        super(context);
    }

    public interface OnDateSelectedListener {

        /**
         * dates holds the year, the month (from 1) and the day.
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    /**
     * The selected year, month and day count from 0: setSelectMonth(0) is January and
     * setSelectYear(1989) is 1990.
     */
    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int maxYear;
        private int maxMonth;
        private int maxDay;
        private int selectYear;
        private int selectMonth;
        private int selectDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public Builder setSelectYear(int selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        public Builder setSelectDay(int selectDay) {
            this.selectDay = selectDay;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            final NumberPicker yearPicker = new NumberPicker(context);
            final NumberPicker monthPicker = new NumberPicker(context);
            final NumberPicker dayPicker = new NumberPicker(context);
            yearPicker.setMinValue(MIN_YEAR);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setValue(selectYear + 1);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(selectMonth + 1);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
            dayPicker.setValue(selectDay + 1);
            // Keeps the month and day within the chosen year and month, and not past the latest date.
            NumberPicker.OnValueChangeListener limits = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    boolean lastYear = yearPicker.getValue() == maxYear;
                    monthPicker.setMaxValue(lastYear ? maxMonth : 12);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                    dayPicker.setMaxValue(lastYear && monthPicker.getValue() == maxMonth
                            ? maxDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            limits.onValueChange(yearPicker, 0, 0);
            yearPicker.setOnValueChangedListener(limits);
            monthPicker.setOnValueChangedListener(limits);

            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onDateSelected(new int[]{yearPicker.getValue(), monthPicker.getValue(),
                            dayPicker.getValue()});
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onCancel();
                }
            });

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(row(yearPicker, monthPicker, dayPicker));
            root.addView(row(cancel, ok));
            dialog.setContentView(root);
            return dialog;
        }

        private LinearLayout row(View... views) {
            LinearLayout row = new LinearLayout(context);
            for (View view : views) {
                row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            return row;
        }
    }
}
