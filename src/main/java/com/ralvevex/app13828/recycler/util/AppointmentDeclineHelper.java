/*
 * Styles the decline TextView of an appointment row by the appointment's status, in two visual
 * variants that share one private helper. For BOOKED the view gets a button background, the given
 * click listener and the DECLINE text. For CANCELED and COMPLETED it gets no background, a null
 * listener and the matching status label instead. A status that matches no case leaves the view as
 * it was, so a reused view keeps its previous look.
 */
package com.ralvevex.app13828.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {
    /**
     * Passing 0 to setBackgroundResource removes the background, which is how the two label states
     * show as plain text.
     */
    private static final int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(final TextView declineTv, final AppointmentModel appointment, View.OnClickListener onDeclineListener) {
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(declineTv, R.drawable.grey_button, onDeclineListener, R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(declineTv, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(declineTv, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
                break;
        }
    }

    private static void initButton(final TextView declineTv, int drawableRes, View.OnClickListener listener, int textColorRes, int stringRes) {
        declineTv.setBackgroundResource(drawableRes);
        // A null listener replaces any listener set by an earlier binding, so canceled and
        // completed rows no longer run the decline action.
        declineTv.setOnClickListener(listener);
        // Resources.getColor(int) takes no theme, so the color comes straight from the resource
        // value.
        declineTv.setTextColor(declineTv.getResources().getColor(textColorRes));
        declineTv.setText(stringRes);
    }

    public static void initDeclineButtonSubstance(final TextView declineTv, AppointmentModel appointment, View.OnClickListener onDeclineListener) {
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(declineTv, R.drawable.round_decline_button_substance, onDeclineListener, R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(declineTv, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Only this variant zeroes the padding, and only for the two label states.
                declineTv.setPadding(0,0,0,0);
                break;
            case COMPLETED:
                initButton(declineTv, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_substance, R.string.COMPLETED);
                declineTv.setPadding(0,0,0,0);
                break;
        }
    }
}
