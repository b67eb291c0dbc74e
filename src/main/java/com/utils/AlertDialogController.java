package com.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.activity.AgendaDetailPage;
import com.model.ResModelQuestions;
import com.tentimes.eapp.R;

public class AlertDialogController {

    /** Tells the guest to sign in; signing in itself lies outside this screen, so OK just closes. */
    public static void AlertDialogController(Context context, String type) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.login_required)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Shows question index + 1 with its options; choosing one moves the screen to the next. */
    public static void AlertDialogControllerSurvey(final AgendaDetailPage activity, String type, ResModelQuestions.Question question, int index) {
        new AlertDialog.Builder(activity)
                .setTitle((index + 1) + ". " + question.question)
                .setItems(question.options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showDialogSurvey(1);
                    }
                })
                .show();
    }
}
