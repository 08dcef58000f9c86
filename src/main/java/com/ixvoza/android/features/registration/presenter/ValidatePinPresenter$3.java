package com.ixvoza.android.features.registration.presenter;

import com.ixvoza.android.features.registration.SMSBroadcastReceiver;
import com.ixvoza.android.utils.Utils;

/**
 * Extracts the PIN from an incoming SMS and passes it to the view.
 */
class ValidatePinPresenter$3 implements SMSBroadcastReceiver.Listener {

    ValidatePinPresenter presenter;

    @Override
    public void onSmsReceived(String messageText) {

        /*
         * Extracting the pin and populating view.
         */

        // Validating message.
        if (!Utils.isBlank(messageText) && messageText.contains("PIN ")) {


            /*
             * Extracting pin substring.
             */
            String[] pinTokens = messageText.split("PIN ");

            // For example, "Your PIN 12345 is valid" splits into "Your " and "12345 is valid",
            // which gives "12345". A message ending in "PIN " yields a single token, because split
            // drops trailing empty strings, so it is ignored.
            if (pinTokens.length >= 2) {
                // Take the first word after "PIN " and trim spaces.
                String pinCodeMessageArray = pinTokens[1].trim();

                String pinCodeMessage = "";

                if (!Utils.isBlank(pinCodeMessageArray)) {
                    String[] pinCodeMessageSplitArray = pinCodeMessageArray.split(" ");
                    pinCodeMessage = pinCodeMessageSplitArray.length > 0 ? pinCodeMessageSplitArray[0].trim() : "";
                }

                if (!Utils.isBlank(pinCodeMessage)) {
                    // Populating the pin code.
                    if (presenter.view != null) {
                        // The extracted code reaches the view through showServiceError.
                        presenter.view.showServiceError(pinCodeMessage);
                    }
                }
            }
        }
    }
}
