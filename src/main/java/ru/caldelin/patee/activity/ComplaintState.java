/*
 * Per-popup state of the complaint form: the chosen cause, which stays 0 until a radio button is
 * checked, the sending guard and the form's views.
 */
package ru.caldelin.patee.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

class ComplaintState {

    final MainController controller;
    int cause;
    boolean sending;
    long contentId;
    String contentType;
    RadioGroup causeGroup;
    TextView causeDetails;
    TextView messageView;

    ComplaintState(MainController controller) {
        this.controller = controller;
    }

}
