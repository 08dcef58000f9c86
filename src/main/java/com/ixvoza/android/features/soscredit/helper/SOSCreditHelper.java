/*
 * Builds the SOS credit transfer request from the sender number, the recipient number and the
 * amount. Each party becomes a one-element list holding a ResponseValue with only its first field
 * set. The request type is fixed to "transfer", and the amount is sent with the fixed currency id
 * "ALL".
 */
package com.ixvoza.android.features.soscredit.helper;

import com.ixvoza.android.service.model.ResponseCurrencyValue;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.SOSCreditRequest;

import java.util.ArrayList;

public class SOSCreditHelper {

    public static SOSCreditRequest createRequest(String msisdn, String selectedMsisdn, int amount) {
        ResponseValue sender = new ResponseValue(msisdn, null, null);
        ResponseValue receiver = new ResponseValue(selectedMsisdn, null, null);

        ArrayList<ResponseValue> ssnSender = new ArrayList<>();
        ssnSender.add(sender);

        ArrayList<ResponseValue> ssnReceiver = new ArrayList<>();
        ssnReceiver.add(receiver);

        SOSCreditRequest.Roles.Sender senderObj = new SOSCreditRequest.Roles.Sender(ssnSender);
        SOSCreditRequest.Roles.Receiver receiverObj = new SOSCreditRequest.Roles.Receiver(ssnReceiver);
        // Roles takes the receiver before the sender.
        SOSCreditRequest.Roles roles = new SOSCreditRequest.Roles(receiverObj, senderObj);
        
        ResponseValue requestType = new ResponseValue();
        requestType.setValue("transfer");

        ResponseCurrencyValue responseCurrencyValue = new ResponseCurrencyValue();
        responseCurrencyValue.setCurrencyId("ALL");
        responseCurrencyValue.setValue(amount);

        SOSCreditRequest.Details details = new SOSCreditRequest.Details(responseCurrencyValue);

        return new SOSCreditRequest(roles, requestType, details);
    }
}
