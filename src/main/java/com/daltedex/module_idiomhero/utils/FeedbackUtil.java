/*
 * Opens a chooser of mail apps for a feedback message with a fixed subject, addressed to the
 * feedback address in IdiomConstants.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.module_idiomhero.common.IdiomConstants;

public class FeedbackUtil {

    /**
     * Opens the mail app with a message to the feedback address.
     */
    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + IdiomConstants.FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "成语英雄 意见反馈");
        // Both the mail intent and the chooser carry FLAG_ACTIVITY_NEW_TASK, so a non-activity
        // context such as the application can start them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "意见反馈").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
