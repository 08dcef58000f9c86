/*
 * Wraps dashboard data as an array of DashboardResponse, or an ErrorResponse when the call failed.
 * getDashboards returns the same array that was passed in, or null on the error path.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.DashboardResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class DashBoardResponseContainer extends BaseResponseContainer {

    private DashboardResponse[] dashboards;

    public DashBoardResponseContainer(DashboardResponse[] dashboards) {
        this.dashboards = dashboards;
    }

    public DashboardResponse[] getDashboards() {
        return dashboards;
    }

    public DashBoardResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
