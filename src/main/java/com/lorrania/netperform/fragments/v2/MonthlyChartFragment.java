/*
 * Draws a chart of the past month's daily values for either outgoing call duration or data usage
 * (mobile or Wi-Fi), along with title, subtitle and total text. On each resume it posts a runnable
 * that requests the history from NetPerformData with this fragment as listener, shows an empty
 * chart with zero totals and notifies a parent Observer. When onRequestFinished delivers a TreeMap
 * keyed by timestamp, it is flattened into historicalData, and updateUI scales the values to MB or
 * GB, or to minutes or hours, and redraws. The unit field is shared: the request step sets the
 * base unit, and the scaling step may switch it.
 */
package com.lorrania.netperform.fragments.v2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.utils.PermissionsUtil;
import com.lorrania.netperform.utils.TextUtils;
import com.lorrania.netperform.widgets.ChartView;
import com.ixvoza.netperform.data.DataRequest;
import com.ixvoza.netperform.data.DataRequestListener;
import com.ixvoza.netperform.data.NetPerformData;

import java.util.Map;
import java.util.Observer;
import java.util.TreeMap;

public class MonthlyChartFragment extends BaseFragment implements DataRequestListener {

    /**
     * Gives the number of rows in the empty fallback and the day count shown in the default
     * titles.
     */
    private static final short MAX_DAYS_IN_ONE_MONTH = 31;

    /**
     * CHART_MODE_CALLS requests call durations; any other mode value takes the data usage request.
     */
    public static final short CHART_MODE_DATA = 1;
    public static final short CHART_MODE_CALLS = 2;

    private static final String ARG_CHART_MODE = "chart_mode";
    private static final String ARG_IS_WIFI = "is_wifi";

    private ChartView chartView;

    private TextView secondaryTitleTextView;
    private TextView descriptionTextView;
    private TextView titleTextView;

    private View rootView;

    /**
     * These are kept so onDestroy can cancel a request that is still outstanding.
     */
    private DataRequest getOutgoingCallsPast30DaysRequest;
    private DataRequest getDataUsagePast30DaysRequest;

    private Handler mHandler;
    /**
     * Axis unit label, set to minutes or MB when a request starts; getMonthData may switch it to
     * hours or GB.
     */
    private String unit;

    /**
     * Rows of [timestamp key, raw value] in ascending key order, replaced on each finished
     * request.
     */
    private long[][] historicalData;

    private short chartMode;
    private boolean isWifi;

    /**
     * Raw data values are divided by 1024 twice to reach MB, and MB values once more to reach GB.
     */
    private final float DATA_CONVERSION_FACTOR = 1024;
    private final float TIME_CONVERSION_FACTOR = 60;
    /**
     * A value strictly above 999 MB is shown in GB; the same number also divides the MB total for
     * the GB description.
     */
    private final float MB_TO_GB_THRESHOLD = 999;

    public MonthlyChartFragment() {

    }

    /**
     * A TreeMap iterates in ascending key order, so row 0 holds the smallest timestamp and the
     * last row the largest; an empty map gives a zero-length array.
     */
    private long[][] convertTreeMapToArray(final TreeMap<Long, Long> treeMap) {
        final long[][] arrayFormatData = new long[treeMap.size()][2];

        int crtPosition = 0;
        for (final Map.Entry<Long, Long> mapIterator : treeMap.entrySet()) {
            arrayFormatData[crtPosition][0] = mapIterator.getKey();
            arrayFormatData[crtPosition][1] = mapIterator.getValue();

            crtPosition++;
        }

        return arrayFormatData;
    }

    /**
     * Converts each raw value to the base unit; if any single entry then exceeds its threshold, it
     * rescales every entry so the chart uses one unit. For data, 1,258,291,200 / (1024*1024) =
     * 1200 MB, which is above 999, so all entries are divided by 1024 and 1200 becomes about 1.17
     * GB. For calls, 7200 / 60 = 120 minutes, which is above 60, so it becomes 2 hours.
     */
    private float[][] getMonthData(final long[][] actualMonthData) {

        final float[][] entries = new float[actualMonthData.length][2];
        for (int i = 0; i < actualMonthData.length; i++) {
            if (chartMode == CHART_MODE_DATA) {
                entries[i][1] = actualMonthData[i][1] / (DATA_CONVERSION_FACTOR * DATA_CONVERSION_FACTOR);
            } else {
                entries[i][1] = actualMonthData[i][1] / TIME_CONVERSION_FACTOR;
            }
        }

        if (chartMode == CHART_MODE_DATA) {
            if (showDataInGB(entries)) {
                unit = NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_GB");
                for (final float[] entry : entries) {
                    entry[1] /= DATA_CONVERSION_FACTOR;
                }
            }
        } else {
            if (showDataInHours(entries)) {
                unit = NetPerform.getVfgContentManager().getStringByKey("netperform_unit_hours");
                for (final float[] entry : entries) {
                    entry[1] /= TIME_CONVERSION_FACTOR;
                }
            }
        }

        return entries;
    }

    /**
     * Sets the base unit before the request is made, so the later scaling starts from it; the
     * result arrives later through onRequestFinished.
     */
    private void getNetworkUsageData() {
        if (chartMode == CHART_MODE_CALLS) {
            unit = NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_min");

            getOutgoingCallsPast30DaysRequest = NetPerformData.getInstance().requestCallDurationOutgoingPast30Days(this);
        } else {
            unit = NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_MB");

            if (isWifi) {
                getDataUsagePast30DaysRequest = NetPerformData.getInstance().requestDataUsageWifiPast30Days(this);
            } else {
                getDataUsagePast30DaysRequest = NetPerformData.getInstance().requestDataUsageMobilePast30Days(this);
            }
        }
    }

    /**
     * Sums column 1 of the converted entries; a null array or one with no rows gives 0.
     */
    private double getTotalMonthData(final float[][] monthData) {
        double total = 0;
        if (monthData != null) {
            for (final float[] monthDatum : monthData) {
                total += monthDatum[1];
            }
        }
        return total;
    }

    /**
     * Sums column 1 of the raw rows before any conversion; a null or empty array gives 0.
     */
    private double getTotalMonthData(final long[][] monthData) {
        double total = 0;
        if (monthData != null) {
            for (final long[] monthDatum : monthData) {
                total += monthDatum[1];
            }
        }
        return total;
    }

    /**
     * Handler() binds to the calling thread's Looper; it is created from onResume, so the posted
     * runnable runs on the main thread.
     */
    private void initializeHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    /**
     * From API 23 the request is made only when usage access is granted; without that access the
     * chart keeps the empty defaults set below.
     */
    private void initHistoricalData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.isUsageAccessPermissionGranted()) {
                getNetworkUsageData();
            }
        } else {
            getNetworkUsageData();
        }

        setDefaultTitles();
    }

    /**
     * Mode and Wi-Fi flag are kept in the arguments, so a recreated instance keeps them.
     */
    public static MonthlyChartFragment newInstance(final short chartMode, final boolean isWifi) {
         // The empty Bundle must be set before the setters are called, because they only write
         // into arguments that already exist.
         MonthlyChartFragment fragment = new MonthlyChartFragment();
        fragment.setArguments(new Bundle());

        fragment.setChartMode(chartMode);
        fragment.setWifi(isWifi);

        return fragment;
    }

    //helper methods for default titles
    private void setDefaultTitles() {
        // Resets the chart and texts to zero totals; this shows before data arrives and stays when
        // no request was made.
        chartView.displayEmptyChart();

        // The Wi-Fi flag is checked before the mode, so a Wi-Fi instance shows Wi-Fi titles here
        // whatever its mode.
        if (isWifi) {
            titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_usage_title"));
            descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_data_used",
                    String.valueOf(TextUtils.getFormattedDecimal(0.0, 1)), NetPerform.getVfgContentManager()
                    .getStringByKey("netPerform_unit_MB")));
            secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_data_used_in_mega_bytes"));
        } else {
            if (chartMode == CHART_MODE_CALLS) {
                titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_calls_made_past_x_days",
                        String.valueOf(MAX_DAYS_IN_ONE_MONTH)));
                secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_outgoing_calls_duration"));
                descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_call_time",
                        TextUtils.getTimeAsString(0)));
            } else {
                titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_data_used_past_x_days",
                        String.valueOf(MAX_DAYS_IN_ONE_MONTH)));
                descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_data_used",
                        String.valueOf(TextUtils.getFormattedDecimal(0.0, 1)), NetPerform.getVfgContentManager()
                        .getStringByKey("netPerform_unit_MB")));
                secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_mobile_data_used_in_mega_bytes"));
            }
        }
    }

    /**
     * A single value strictly above 999 switches the whole chart to GB; a value of exactly 999
     * stays in MB.
     */
    private boolean showDataInGB(final float[][] entries) {
        for (final float[] entry : entries) {
            if (entry[1] > MB_TO_GB_THRESHOLD) {
                return true;
            }
        }

        return false;
    }

    /**
     * A single value above 60 minutes switches the whole chart to hours.
     */
    private boolean showDataInHours(final float[][] entries) {
        for (final float[] entry : entries) {
            if (entry[1] > TIME_CONVERSION_FACTOR) {
                return true;
            }
        }

        return false;
    }

    private void updateUI() {
        if (chartMode == CHART_MODE_CALLS) {
            // The call total is summed from the raw values before conversion, then cast to int for
            // getTimeAsString.
            final double totalCallTime = getTotalMonthData(historicalData);
            secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_outgoing_calls_duration"));
            descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_call_time",
                    TextUtils.getTimeAsString((int) totalCallTime)));
        }

        // With no data (no answer, or an empty one such as the call durations of a month without
        // recorded calls), 31 zero rows are used, so the dates come from timestamp 0.
        if (historicalData == null || historicalData.length == 0) {
            historicalData = new long[MAX_DAYS_IN_ONE_MONTH][2];
        }

        // The start and end dates come from the first and last keys, which are the oldest and
        // newest because the rows are sorted.
        final String startDate = TextUtils.getShortDateFromTimestamp(historicalData[0][0]);
        final String endDate = TextUtils.getShortDateFromTimestamp(historicalData[historicalData.length - 1][0]);

        chartView.setStartDate(startDate);
        chartView.setEndDate(endDate);

        // getMonthData may change unit, so the axis unit is set only after it runs.
        final float[][] monthData = getMonthData(historicalData);
        chartView.setMonthData(monthData);
        chartView.setYAxisUnit(unit);
        chartView.displayChart(false);

        if (chartMode == CHART_MODE_CALLS) {
            titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_calls_made_past_x_days",
                    String.valueOf(monthData.length)));
        } else {
            titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_data_used_past_x_days",
                    String.valueOf(monthData.length)));

            // A match with the MB label means getMonthData kept MB, so no single day exceeded 999
            // MB.
            if (unit.equals(NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_MB"))) {
                final double totalDataUsage = getTotalMonthData(monthData);

                // The total can still exceed 999 while every day is below it; for example, a total
                // of 1500 MB is shown as 1500 / 999, about 1.5 GB.
                if (totalDataUsage > MB_TO_GB_THRESHOLD) {
                    descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_data_used",
                            String.valueOf(TextUtils.getFormattedDecimal(totalDataUsage / MB_TO_GB_THRESHOLD, 1)),
                            NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_GB")));
                } else {
                    descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_data_used",
                            String.valueOf(TextUtils.getFormattedDecimal(totalDataUsage, 1)),
                            NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_MB")));
                }

                if (isWifi) {
                    titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_usage_title"));
                    secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_data_used_in_mega_bytes"));
                } else {
                    secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_mobile_data_used_in_mega_bytes"));
                }
            } else {
                // The entries are already in GB here, so the sum is shown with the GB label as it
                // is.
                final double totalDataUsage = getTotalMonthData(monthData);
                descriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_total_data_used",
                        String.valueOf(TextUtils.getFormattedDecimal(totalDataUsage, 1)),
                        NetPerform.getVfgContentManager().getStringByKey("netPerform_unit_GB")));

                if (isWifi) {
                    titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_usage_title"));
                    secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_wifi_data_used_in_giga_bytes"));
                } else {
                    secondaryTitleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_mobile_data_used_in_giga_bytes"));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            // The current field values serve as defaults, so a missing key keeps whatever
            // setChartMode or setWifi stored.
            chartMode = args.getShort(ARG_CHART_MODE, chartMode);
            isWifi = args.getBoolean(ARG_IS_WIFI, isWifi);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_monthly_chart, container, false);

        chartView = rootView.findViewById(R.id.monthly_chart_view);
        titleTextView = rootView.findViewById(R.id.monthly_chart_title_text_view);
        secondaryTitleTextView = rootView.findViewById(R.id.monthly_chart_secondary_title_text_view);
        descriptionTextView = rootView.findViewById(R.id.monthly_chart_description_text_view);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Outstanding requests are cancelled and cleared, and the pending runnable is removed, so
        // it cannot start a request or touch views after destruction.
        if (getOutgoingCallsPast30DaysRequest != null) {
            getOutgoingCallsPast30DaysRequest.cancelRequest();
            getOutgoingCallsPast30DaysRequest = null;
        }

        if (getDataUsagePast30DaysRequest != null) {
            getDataUsagePast30DaysRequest.cancelRequest();
            getDataUsagePast30DaysRequest = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(requestContentRunnable);
        }
    }

    @Override
    public void onRequestFinished(final TreeMap<Long, Long> treeMap) {
        // Each result replaces the previous history; updateUI writes to the chart and text views
        // found in onCreateView.
        historicalData = convertTreeMapToArray(treeMap);
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeHandler();
        // The runnable is posted again on every resume, so the data is requested each time; the 50
        // ms delay makes it run after onResume returns.
        mHandler.postDelayed(requestContentRunnable, 50);
    }

    /**
     * Writes into the arguments only if they were set before the call; otherwise the value lives
     * only in the field.
     */
    public void setChartMode(final short chartMode) {
        this.chartMode = chartMode;
        if (getArguments() != null) {
            getArguments().putShort(ARG_CHART_MODE, chartMode);
        }
    }

    public void setWifi(final boolean isWifi) {
        this.isWifi = isWifi;
        if (getArguments() != null) {
            getArguments().putBoolean(ARG_IS_WIFI, isWifi);
        }
    }

    /**
     * Runs the request step, then notifies a parent fragment that implements java.util.Observer,
     * passing null for both arguments; the parent is told right after the request is issued, not
     * when data arrives.
     */
    private Runnable requestContentRunnable = new Runnable() {
        @Override
        public void run() {
            initHistoricalData();

            if (getParentFragment() != null && getParentFragment() instanceof Observer) {
                ((Observer) getParentFragment()).update(null, null);
            }
        }
    };
}
