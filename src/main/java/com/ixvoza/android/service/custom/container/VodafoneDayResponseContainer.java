/*
 * Holds the day-offer call's result: the success response is stored for the getter, and an error
 * response goes to the inherited setError instead.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.VodafoneDayResponse;

public class VodafoneDayResponseContainer extends BaseResponseContainer {


    private VodafoneDayResponse vodafoneDay;


    public VodafoneDayResponseContainer(VodafoneDayResponse vodafoneDay) {
        this.vodafoneDay = vodafoneDay;
    }


    /**
     * The payload field stays at its default null, so the getter yields null for error results.
     */
    public VodafoneDayResponseContainer(ErrorResponse errorResponse){
        setError(errorResponse);
    }



    public VodafoneDayResponse getVodafoneDay() {
        return vodafoneDay;
    }

}
