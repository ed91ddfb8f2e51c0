/*
 * Builds error dialogs for failed API calls. The title and message come from the server error's
 * title and description when they are present and non-empty. They fall back to generic string
 * resources when there is no response body or the text is empty.
 */
package com.dalnera.pepper.auth.request;

import android.content.Context;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

public class AuthDialogs {

    public static void showAuthError(Context context, ApiFailure<? extends ApiError> response) {
        PepperDialogBuilder builder = new PepperDialogBuilder(context)
                .title(getErrorMessage(context, response))
                .message(getRequestErrorMessage(context, response))
                .positiveButton(R.string.dismiss, null);

        builder.create().show();
    }

    /**
     * Returns the error title; for example, no response or an empty title yields the generic error
     * string.
     */
    public static String getErrorMessage(Context context, ApiFailure<? extends ApiError> response) {
        if (response.hasResponse()) {
            ApiError errorObj = response.getResponse();
            String errorMessage = errorObj.getTitle();
            if (!StringUtils.isNullOrEmpty(errorMessage)) {
                return errorMessage;
            }
        }
        return context.getString(R.string.error);
    }

    /**
     * Same fallback as getErrorMessage, but for the description, falling back to the request error
     * string.
     */
    public static String getRequestErrorMessage(Context context, ApiFailure<? extends ApiError> response) {
        if (response.hasResponse()) {
            ApiError errorObj = response.getResponse();
            String errorMessage = errorObj.getDescription();
            if (!StringUtils.isNullOrEmpty(errorMessage)) {
                return errorMessage;
            }
        }
        return context.getString(R.string.request_error);
    }
}
