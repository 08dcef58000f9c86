package com.ixvoza.netperform.data;

import com.tm.android.network.NetworkType;
import com.tm.monitoring.CounterSet;
import com.tm.monitoring.MonitoringController;
import com.tm.monitoring.MonitoringStore;
import com.tm.monitoring.RatSample;
import com.tm.monitoring.TmCoreMediator;
import com.tm.monitoring.battery.BatterySample;
import com.tm.monitoring.calls.counter.CallCounterQuery;
import com.tm.monitoring.calls.counter.CallCounters.CallCounterEntry;
import com.tm.qos.QosStats;
import com.lanberio.runtime.ServiceRegistry;
import com.tm.speedtest.history.SpeedTestTrigger;
import com.tm.tracing.UsageTotals;
import com.tm.tracing.apps.AppEntry;
import com.tm.tracing.apps.AppUsageRecord;
import com.tm.tracing.apps.AppUsageSource;
import com.tm.tracing.apps.AppUsageTracker;
import com.tm.tracing.apps.request.RatShareRequest;
import com.tm.tracing.packages.AppRecord;
import com.tm.util.Averager;
import com.tm.util.MapWithDefault;
import com.tm.util.Preconditions;
import com.tm.util.logging.ApiLogBuffer;
import com.lanberio.util.time.TimeSpan;
import com.lanberio.util.time.TimeUtil;
import com.tm.scheduling.ScheduledRequest;
import com.ixvoza.netperform.NetPerformContext;
import com.ixvoza.netperform.NetPerformException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * Provides access to collected data.
 */
public class NetPerformData {

    /** Whether collection is enabled. */
    boolean collectionEnabled = TmCoreMediator.getConfiguration().isCollectionEnabled();


    /** Supported radio access technologies for RAT share requests */
    public enum RadioAccessTechnology {
        /** Mobile technologies only */
        MOBILE_ONLY,
        /** Mobile technologies and WiFi */
        MOBILE_AND_WIFI,
    }

    /**
     * Reasons for the failure of a {@link #requestTopTenAppsMobile(TopTenAppsRequestListener)} or {@link
     * #requestTopTenAppsWifi(TopTenAppsRequestListener)} request.
     */
    public enum TopTenRequestFailedReason {
        /** Generic error */
        UNKNOWN,

        /**
         * Required usage stats permissions not declared in AndroidManifest.xml
         */
        MISSING_USAGE_STATS_PERMISSIONS_MANIFEST,

        /**
         * Required usage stats permissions not granted by user in system settings
         */
        MISSING_USAGE_STATS_PERMISSIONS_SYSTEM_SETTINGS
    }

    private static NetPerformData instance;

    /**
     * The constructor is package-private, so callers outside the package go through getInstance().
     */
    NetPerformData() {
    }

    /**
     * Lazily creates one shared instance on the first call. Later calls return that same object,
     * including its collectionEnabled value.
     */
    public static NetPerformData getInstance() {
        if (instance == null) {
            instance = new NetPerformData();
        }
        return instance;
    }

    /**
     * Retrieves the mobile data usage for the current day.
     * 
     * @deprecated Use
     *             {@link #requestDataUsageMobileToday(DataUsageRequestListener)}
     *             instead.
     * 
     * @return The mobile data usage since midnight in bytes or null if unknown.
     */
    @Deprecated
    public Long getDataUsageMobileToday() {
        long startMs = ApiLogBuffer.elapsedRealtime();
        try {
            if (!isDataAvailable()) return null;

            TmCoreMediator mediator = TmCoreMediator.getInstance();
            MonitoringController controller = TmCoreMediator.getMonitoringController();
            // The method returns null rather than throwing when either core object is missing.
            if ((mediator == null) || (controller == null)) return null;

            // The mediator is flushed before the tracker loads its latest state, so the totals are
            // read only after the flush.
            mediator.flush();
            AppUsageTracker tracker = mediator.getAppUsageTracker();
            // The tracker reloads before the totals for today are computed from it.
            tracker.loadLatest();
            UsageTotals totals = tracker.getTotals(TimeSpan.today());

            if (totals == null) return null;

            // Both directions are added, received plus transmitted. The sum is boxed into the
            // returned Long.
            return totals.mobileRx + totals.mobileTx;
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getDataUsageMobileToday", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the WiFi data usage for the current day.
     * 
     * @deprecated Use
     *             {@link #requestDataUsageWifiToday(DataUsageRequestListener)}
     *             instead.
     * 
     * @return The WiFi data usage since midnight in bytes or null if unknown.
     */
    @Deprecated
    public Long getDataUsageWifiToday() {
        long startMs = ApiLogBuffer.elapsedRealtime();
        try {
            if (!isDataAvailable()) return null;

            TmCoreMediator mediator = TmCoreMediator.getInstance();
            MonitoringController controller = TmCoreMediator.getMonitoringController();
            if ((controller == null) || (mediator == null)) return null;

            mediator.flush();
            AppUsageTracker tracker = mediator.getAppUsageTracker();
            tracker.loadLatest();
            UsageTotals totals = tracker.getTotals(TimeSpan.today());

            if (totals == null) return null;

            // The WiFi total likewise adds received and transmitted bytes.
            return totals.wifiRx + totals.wifiTx;
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getDataUsageWifiToday", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the network coverage percentage.
     * 
     * @return The network coverage percentage
     */
    public Double getNetworkCoverage() {
        long startMs = ApiLogBuffer.elapsedRealtime();
        try {
            if (!isDataAvailable()) return null;

            TmCoreMediator mediator = TmCoreMediator.getInstance();
            if (mediator == null) return null;
            QosStats qos = mediator.getQosStats();
            // A missing QoS statistics object returns null, as does disabled collection.
            if (qos == null) return null;

            return qos.getNetworkCoverage();
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getNetworkCoverage", startMs, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the percentage of time where a working data bearer was active.
     *
     * @return The data coverage percentage
     */
    public Double getDataCoverage() {
        long startMs = ApiLogBuffer.elapsedRealtime();
        try {
            if (!isDataAvailable()) return null;

            MonitoringStore store = MonitoringStore.getInstance();
            // Coverage is requested across all network types. A missing store yields null.
            return store == null ? null : store.getDataCoverage(NetworkType.ALL);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getDataCoverage", startMs, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the call duration for outgoing calls of the current day.
     * 
     * @return Time in seconds spent talking on outgoing calls since midnight or null if unknown.
     */
    public Integer getCallDurationOutgoingToday() {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            MonitoringStore store = MonitoringStore.getInstance();
            if (store == null) return null;
            // Index 1 of the same statistics array the success ratio uses, taken for today instead
            // of the last 30 days.
            return store.getCallStatistics(TimeSpan.today())[1];
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getCallDurationOutgoingToday", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the success rate of call attempts during the last 30 days.
     * 
     * @return The success rate of call attempts during the last 30 days in the range 0.0 to 100.0 or null if impossible
     *         to determine.
     */
    public Double getCallSuccessRatio() {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            MonitoringStore store = MonitoringStore.getInstance();
            if (store == null) return null;

            int[] counters = store.getCallStatistics(TimeSpan.last30Days());

            if (counters == null) return null;

            // Both sums read fixed positions of the counter array returned for the range. Indices
            // 0 and 3 add up to the total, and 2 and 5 add up to the failures.
            int totalExternal = counters[0] + counters[3];
            int failedExternal = counters[2] + counters[5];

            // Integer division turns the failure share into a whole percent before it is
            // subtracted. For example, 2 failed out of 7 gives 2*100/7 = 28, so 72.0 is returned.
            // A zero total returns null instead of dividing by zero.
            return totalExternal == 0 ? null : (double) (100 - failedExternal * 100 / totalExternal);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "getCallSuccessRatio", startMs, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the automatic data volume used for speed tests during the last 30 days.
     * 
     * @param listener
     *            The listener to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     */
    public DataRequest requestAutomaticSpeedTestUsagePast30Days(final DataUsageRequestListener listener) {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // The automatic and user-initiated requests differ only in the trigger they pass. Both
            // cover the last 30 days.
            return requestSpeedTestUsage(listener, TimeSpan.last30Days(), SpeedTestTrigger.AUTOMATIC);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestAutomaticSpeedTestUsagePast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the battery usage data for the given number of latest days.
     * 
     * @param listener
     *            The listener to notify when the request has completed. Must not be null.
     * @param pastDays
     *            The number of the latest days to include, from 1 to 7.
     * 
     * @return Information about the request or null if it is was rejected.
     * 
     * @throws NetPerformException
     *             if any of the arguments is invalid
     * @see DataRequest
     * @see com.ixvoza.netperform.data.BatteryUsageInfo
     */
    public DataRequest requestBatteryUsage(final BatteryRequestListener listener, final int pastDays) throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            // Availability and the store are checked before the arguments are validated. If either
            // is missing, the method returns null even for a null listener or an invalid day
            // count.
            if (!isDataAvailable() || MonitoringStore.getInstance() == null) return null;

            Preconditions.checkNotNull(listener, "listener");
            // Days outside 1 to 7 throw NetPerformException from the precondition check.
            Preconditions.checkRange(pastDays, 1, 7, "days");

            ScheduledRequest<TreeMap<Long, BatterySample>> scheduledRequest =
                            new ScheduledRequest<>(new Callable<TreeMap<Long, BatterySample>>() {
                                @Override
                                public TreeMap<Long, BatterySample> call() throws Exception {
                                    MonitoringStore store = MonitoringStore.getInstance();
                                    return store.getBatterySamples(pastDays);
                                }
                            });

            return scheduledRequest
                            .execute(new ScheduledRequest.Callback<TreeMap<Long, BatterySample>>() {
                                @Override
                                public void onSuccess(TreeMap<Long, BatterySample> samples) {
                                    // Keys are copied from the sample map unchanged, and each
                                    // value becomes a BatteryUsageInfo built from the sample's
                                    // fields.
                                    TreeMap<Long, BatteryUsageInfo> result = new TreeMap<Long, BatteryUsageInfo>();

                                    for (Map.Entry<Long, BatterySample> entry : samples
                                                    .entrySet()) {
                                        BatterySample sample = entry.getValue();
                                        result.put(entry.getKey(),
                                                        new BatteryUsageInfo()
                                                                        .setTimestamp(sample.getTimestamp())
                                                                        .setLevel(sample.getLevel())
                                                                        .setStatus(sample.getStatus())
                                                                        .setScale(sample.getScale()));
                                    }
                                    listener.onRequestFinished(result);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // On error the listener receives an empty map, so it is called
                                    // exactly once whether the fetch succeeds or fails.
                                    listener.onRequestFinished(new TreeMap<Long, BatteryUsageInfo>());
                                }
                            });
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestBatteryUsage", startMs, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Constructs a request for data usage during the given period specified by the given {@link TimeSpan}. The request's
     * user can specify the type of traffic via the isMobileData parameter.
     * 
     * @param listener
     *            to notify when the data is ready. Must not be null.
     * @param isMobileData
     *            If true the request's user wants data related to the {@link NetworkType#MOBILE} network. Otherwise it wants
     *            the corresponding data for {@link NetworkType#WIFI}.
     * @param timeRange
     *            to request the data for
     * 
     * @return request constructed or null if it was rejected.
     * 
     * @see DataRequest
     */
    private DataRequest requestAppUsageByRange(final DataRequestListener listener, final boolean isMobileData,
                    final TimeSpan timeRange) throws NetPerformException {
        Preconditions.checkNotNull(listener, "listener");

        // Unlike the public entry points, this method checks the listener before the store, so a
        // null listener throws even when no store exists.
        if (MonitoringStore.getInstance() == null) return null;

        return new ScheduledRequest<>(new Callable<List<AppEntry>>() {
            @Override
            public List<AppEntry> call() throws Exception {
                MonitoringStore store = MonitoringStore.getInstance();
                return store.getDataUsage(timeRange);
            }
        }).execute(new ScheduledRequest.Callback<List<AppEntry>>() {
            @Override
            public void onSuccess(List<AppEntry> timeSpans) {

                TreeMap<Long, Long> result = new TreeMap<Long, Long>();

                // Each entry is keyed by its day. If two entries share a day, the later one
                // overwrites the earlier.
                if (!timeSpans.isEmpty()) {
                    for (AppEntry appEntry : timeSpans) {
                        long daySinceEpoch = appEntry.getDay();
                        if (isMobileData)
                            result.put(daySinceEpoch, appEntry.getUsage().getMobile());
                        else
                            result.put(daySinceEpoch, appEntry.getUsage().getWifi());
                    }
                }

                // Adds zeros for the missing time spans. This way the results always contain data
                // for all requested time spans.
                result = new MapWithDefault<Long, Long>(new MapWithDefault.DefaultValueGetter<Long>() {
                    @Override
                    public Long defaultValue() {
                        return 0L;
                    }
                }).fillMissing(result, timeRange);

                listener.onRequestFinished(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the listener receives an empty map. The zero filling below is not
                // applied on this path.
                listener.onRequestFinished(new TreeMap<Long, Long>());
            }

        });
    }

    /**
     * Retrieves the data volume used for user initiated speed tests during the last 30 days.
     * 
     * @param listener
     *            The listener to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     */
    public DataRequest requestUserInitiatedSpeedTestUsagePast30Days(final DataUsageRequestListener listener) {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // Same 30-day range as the automatic variant. Only the trigger type differs.
            return requestSpeedTestUsage(listener, TimeSpan.last30Days(),
                            SpeedTestTrigger.USER_INITIATED);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestUserInitiatedSpeedTestUsagePast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Creates call duration request {@link DataRequest} object for data in last 30 days.
     * 
     * @param listener
     *            for notifying when data is ready. Must not be null.
     * 
     * @return The call duration request object for further actions or null if it was rejected.
     * 
     * @throws com.ixvoza.netperform.NetPerformException
     *             if listener is null
     * @see DataRequest
     */
    public DataRequest requestCallDurationIncomingPast30Days(final DataRequestListener listener)
            throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // False selects incoming call durations.
            return requestCallDurations(listener, false);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestCallDurationIncomingPast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Creates call duration request for all outgoing calls in last 30 days.
     * 
     * @param listener
     *            to notify when data is ready. Must not be null.
     * 
     * @return Call duration request object for further actions or null if it was rejected.
     * 
     * @throws com.ixvoza.netperform.NetPerformException
     *             if listener is null
     * @see DataRequest
     */
    public DataRequest requestCallDurationOutgoingPast30Days(final DataRequestListener listener)
            throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // True selects outgoing call durations.
            return requestCallDurations(listener, true);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestCallDurationOutgoingPast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Creates a data usage request object for MOBILE data for the last 30 days.
     * 
     * @param listener
     *            of notifying when data is ready. Must not be null.
     * 
     * @return request constructed or null if it was rejected.
     * 
     * @throws com.ixvoza.netperform.NetPerformException
     *             if listener is null
     * @see DataRequest
     */
    public DataRequest requestDataUsageMobilePast30Days(final DataRequestListener listener) throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // True selects mobile usage for the 30-day range.
            return requestUsagePast30Days(listener, true);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestDataUsageMobilePast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the mobile data usage for the current day.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     */
    public DataRequest requestDataUsageMobileToday(final DataUsageRequestListener listener) {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            return requestDataUsageByType(listener, NetworkType.MOBILE);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestDataUsageMobileToday", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Creates a data usage request object for WiFi data for the last 30 days.
     * 
     * @param listener
     *            of notifying when data is ready. Must not be null.
     * 
     * @return request constructed or null if it was rejected.
     * 
     * @throws com.ixvoza.netperform.NetPerformException
     *             if listener is null
     * @see DataRequest
     */
    public DataRequest requestDataUsageWifiPast30Days(final DataRequestListener listener) throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            // False selects WiFi usage for the 30-day range.
            return requestUsagePast30Days(listener, false);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestDataUsageWifiPast30Days", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Retrieves the WiFi data usage for the current day.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     */
    public DataRequest requestDataUsageWifiToday(DataUsageRequestListener listener) {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            return requestDataUsageByType(listener, NetworkType.WIFI);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestDataUsageWifiToday", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Constructs request for radio access technology average shares for the given last n days.
     * 
     * @param listener
     *            to notify when the request is finished.
     * @param pastDays
     *            number of days to consider for the calculation of averages, from 1 to 7.
     * @param technology
     *            which specifies whether only mobile or mobile plus WiFi shares should be included
     * 
     * @return the {@link DataRequest} constructed or null if it was rejected.
     * 
     * @throws NetPerformException
     *             if the listener is null or the pastDays argument is invalid
     * @see DataRequest
     */
    public DataRequest requestRATShareAverages(final RATShareAverageRequestListener listener, final int pastDays,
                    final RadioAccessTechnology technology) throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            Preconditions.checkNotNull(listener, "listener");
            Preconditions.checkRange(pastDays, 1, 7, "pastDays");
            Preconditions.checkNotNull(technology, "technology");

            return new ScheduledRequest<>(new Callable<TreeMap<Long, RatSample>>() {
                @Override
                public TreeMap<Long, RatSample> call() throws Exception {
                    // The same fetch backs the per-day request. The averaging happens later, in
                    // the success callback.
                    TreeMap<Long, RatSample> avgs = new RatShareRequest(pastDays, technology).fetch();
                    return avgs;
                }

            }).execute(new ScheduledRequest.Callback<TreeMap<Long, RatSample>>() {
                @Override
                public void onSuccess(TreeMap<Long, RatSample> shares) {
                    RATShare averages = averageRATShares(shares);
                    listener.onRequestFinished(averages);
                }

                @Override
                public void onError(Throwable throwable) {
                    // On error the listener still gets a share, stamped with time -1 and all zero
                    // percentages, so callers always receive one callback.
                    listener.onRequestFinished(new RATShare(-1l, 0, 0, 0, 0, 0));
                }
            });

        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestRATShareAverages", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Constructs a request for radio access technology shares for the given last n days. A radio access technology includes 2G,
     * 3G, 4G, 5G and WiFi.
     * 
     * @param listener
     *            to notify when data is ready
     * @param pastDays
     *            the number of past days, from 1 to 7.
     * @param technology
     *            which specifies whether only mobile or mobile plus WiFi shares should be included
     * 
     * @return The {@link DataRequest} constructed or null if it was rejected.
     * 
     * @throws NetPerformException
     *             if the listener is null or the pastDays parameter is invalid
     * @see RATShare
     * @see DataRequest
     */
    public DataRequest requestRATSharePerDay(final RATShareRequestListener listener, final int pastDays,
                    final RadioAccessTechnology technology) throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (!isDataAvailable()) return null;

            Preconditions.checkNotNull(listener, "listener");
            Preconditions.checkRange(pastDays, 1, 7, "pastDays");
            Preconditions.checkNotNull(technology, "technology");

            return new ScheduledRequest<>(new Callable<TreeMap<Long, RatSample>>() {
                @Override
                public TreeMap<Long, RatSample> call() throws Exception {
                    return new RatShareRequest(pastDays, technology).fetch();
                }

            }).execute(new ScheduledRequest.Callback<TreeMap<Long, RatSample>>() {
                @Override
                public void onSuccess(TreeMap<Long, RatSample> shares) {
                    // Each day's sample becomes a RATShare stamped with its own key. An empty
                    // sample map yields an empty result.
                    listener.onRequestFinished(convertToRATShares(shares));
                }

                @Override
                public void onError(Throwable throwable) {
                    // On error the listener receives an empty map rather than a map of zero
                    // shares.
                    listener.onRequestFinished(new TreeMap<Long, RATShare>());
                }
            });
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestRATSharePerDay", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Constructs a request for the top 10 apps most used MOBILE data in the last 30 days. Needs usage stats permissions
     * granted.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     * @see NetPerformContext.Permissions
     */
    public DataRequest requestTopTenAppsMobile(final TopTenAppsRequestListener listener) throws NetPerformException {
        // Delegates with the default range of 30 days.
        return requestTopTenAppsMobile(listener, 30);
    }

    /**
     * Constructs a request for the top 10 apps most used WIFI data in the last 30 days. Needs usage stats permissions granted.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * 
     * @see DataRequest
     * @see NetPerformContext.Permissions
     */
    public DataRequest requestTopTenAppsWifi(final TopTenAppsRequestListener listener) throws NetPerformException {
        // Delegates with the default range of 30 days.
        return requestTopTenAppsWifi(listener, 30);
    }

    /**
     * Constructs a request for the top 10 apps most used MOBILE data in the last days. Needs usage stats permissions granted.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * @param lastDaysRange
     *            the number of last days whose statistics to include, from 1 to 40.
     * 
     * @see DataRequest
     * @see NetPerformContext.Permissions
     */
    public DataRequest requestTopTenAppsMobile(final TopTenAppsRequestListener listener, final int lastDaysRange)
            throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            return requestTopTenAppsByType(listener, NetworkType.MOBILE, lastDaysRange);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestTopTenAppsMobile", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Constructs a request for the top 10 apps most used WiFi data in the last days. Needs usage stats permissions granted.
     * 
     * @param listener
     *            to notify when the request has completed. Must not be null.
     * @param lastDaysRange
     *            the number of last days to include, from 1 to 40.
     * 
     * @see DataRequest
     * @see NetPerformContext.Permissions
     */
    public DataRequest requestTopTenAppsWifi(final TopTenAppsRequestListener listener, final int lastDaysRange)
            throws NetPerformException {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            return requestTopTenAppsByType(listener, NetworkType.WIFI, lastDaysRange);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "requestTopTenAppsWifi", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Clears all counter values, if allowed.
     */
    public void resetAllCounters() {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            // Counters are not reset while the library is disabled remotely. Unlike the data
            // requests, this check does not consult isDataAvailable().
            if (NetPerformContext.isDisabledRemotely()) {
                return;
            }

            TmCoreMediator mediator = TmCoreMediator.getInstance();
            if (mediator != null) {
                // Resets every counter group the mediator holds. Nothing happens when no mediator
                // exists.
                mediator.getCounters().resetAll();
            }
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "resetAllCounters", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Clears all network counter values, if allowed.
     */
    public void resetNetworkCounters() {
        long startMs = ApiLogBuffer.elapsedRealtime();

        try {
            if (NetPerformContext.isDisabledRemotely()) {
                return;
            }

            TmCoreMediator mediator = TmCoreMediator.getInstance();
            if (mediator != null) {
                CounterSet counters = mediator.getCounters();

                // Only the listed groups are reset: traffic, app traffic, coverage, radio, speed
                // test and QoS. Any other counter keeps its value.
                counters.resetTrafficCounters();
                counters.resetAppTrafficCounters();
                counters.resetCoverageCounters();
                counters.resetRadioCounters();
                counters.resetSpeedTestCounters();
                counters.resetQosCounters();
            }
        } finally {
            ApiLogBuffer.logCallRange("NetPerformData", "resetNetworkCounters", startMs,
                            ApiLogBuffer.elapsedRealtime());
        }
    }


    /**
     * Retrieves data usage for the current day.
     * 
     * Throws exception if the arguments are invalid.
     *
     */
    private DataRequest requestUsageByType(final DataRequestListener listener, final NetworkType type)
            throws NetPerformException {
        final TimeSpan today = TimeSpan.today();
        // Today's usage goes through the same range request as the 30-day usage. The network type
        // is reduced to a mobile flag, so any type other than MOBILE reads WiFi usage.
        return requestAppUsageByRange(listener, type == NetworkType.MOBILE, today);
    }

    private DataRequest requestUsagePast30Days(final DataRequestListener listener, final boolean isMobileData)
            throws NetPerformException {
        TimeSpan last30Days = TimeSpan.last30Days();
        return requestAppUsageByRange(listener,
                        isMobileData, last30Days);
    }

    /**
     * Constructs a request for call duration for the last 30 days, where the user indicated which type of calls she wants the
     * call duration for: outgoing or incoming calls.
     * 
     * @param listener
     *            to notify when data is ready. Must not be null.
     * @param isOutgoing
     *            which indicates whether for which calls the request's user wants the call duration: outgoing or incoming.
     * 
     * @return The call duration request object for chaining or null if it was rejected
     * 
     * @throws com.ixvoza.netperform.NetPerformException
     *             if listener parameter is null
     * @see DataRequest
     */
    private DataRequest requestCallDurations(final DataRequestListener listener, final boolean isOutgoing)
            throws NetPerformException {
        Preconditions.checkNotNull(listener, "listener");

        if (MonitoringStore.getInstance() == null) return null;

        return new ScheduledRequest<>(new Callable<List<CallCounterEntry>>() {
            @Override
            public List<CallCounterEntry> call() throws Exception {
                return MonitoringStore.getInstance().getCallCounters(TimeSpan.last30Days(),
                                new CallCounterQuery());
            }
        }).execute(new ScheduledRequest.Callback<List<CallCounterEntry>>() {
            @Override
            public void onSuccess(List<CallCounterEntry> counters) {

                TreeMap<Long, Long> result = new TreeMap<Long, Long>();

                // A null or empty counter list produces an empty map, not null. Here the missing
                // days are not filled with zeros as in the app usage request.
                if (counters != null && !counters.isEmpty()) {
                    for (CallCounterEntry callCounterEntry : counters) {
                        // One boolean chooses the direction for all days. Each date keeps only the
                        // duration of that direction.
                        if (isOutgoing) {
                            result.put(callCounterEntry.getDate(),
                                            callCounterEntry.getOutgoing().getDuration());
                        } else {
                            result.put(callCounterEntry.getDate(),
                                            callCounterEntry.getIncoming().getDuration());
                        }
                    }
                }

                listener.onRequestFinished(result);
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onRequestFinished(new TreeMap<Long, Long>());
            }
        });
    }

    /**
     * Average the RATShare averages for all days including data.
     * 
     * @param shares the daily rat shares
     * @return the averages rat share.
     */
    private RATShare averageRATShares(TreeMap<Long, RatSample> shares) {
        // The conversion runs first so that the averaging reads percentages from RATShare objects
        // rather than raw samples.
        TreeMap<Long, RATShare> result = convertToRATShares(shares);

        Averager average2g = new Averager();
        Averager average3g = new Averager();
        Averager average4g = new Averager();
        Averager average5g = new Averager();
        Averager averageWifi = new Averager();
        // An empty shares map yields the same zero share as the error path, because firstKey()
        // throws on an empty TreeMap. The averaged share is stamped with the start of the earliest day.
        if (shares.isEmpty()) return new RATShare(-1l, 0, 0, 0, 0, 0);
        long time = TimeUtil.startOfDayMillis(
                        shares.firstKey());

        Iterator<RATShare> iterator = result.values().iterator();

        while (iterator.hasNext()) {
            RATShare next = iterator.next();

            // Days without data are left out of every averager, so they do not pull the averages
            // toward zero.
            if (next.hasData()) {
                average2g.add(next.getPercentage2G());
                average3g.add(next.getPercentage3G());
                average4g.add(next.getPercentage4G());
                average5g.add(next.getPercentage5G());
                averageWifi.add(next.getPercentageWifi());
            }
        }

        // Each technology is averaged separately over the days with data. The five averages are
        // not forced to add up to 100.
        return new RATShare(time, average2g.average(), average3g.average(), average4g.average(), average5g.average(), averageWifi.average());
    }

    /**
     * Converts a map of rat samples to a map of rat shares.
     * 
     * @param shares to convert.
     * 
     * @return the converted map.
     */
    private static TreeMap<Long, RATShare> convertToRATShares(TreeMap<Long, RatSample> shares) {
        TreeMap<Long, RATShare> result = new TreeMap<Long, RATShare>();

        // Each key is looked up again in the source map. The result keeps the same keys and the
        // same ascending order.
        for (Long time : shares.keySet()) {
            RatSample ratSample = shares.get(time);
            result.put(time, new RATShare(time, ratSample.getShare2G(), ratSample.getShare3G(), ratSample.getShare4G(),
                            ratSample.getShare5G(), ratSample.getShareWifi()));
        }
        return result;
    }

    /**
     * Inner class used for calculating top apps by the given connection type.
     */
    static class TopAppShares {

        /**
         * Comparator for comparing top apps by a given connection type.
         */
        static class TopAppComparator implements Comparator<AppUsageRecord> {
            final NetworkType connectionType;

            TopAppComparator(NetworkType connectionType) {
                this.connectionType = connectionType;
            }

            /**
             * Orders records by descending byte count. A negative result means lhs has more bytes
             * and therefore comes first. MOBILE and WIFI compare that network's bytes only. Every
             * other type compares the sum of both.
             */
            @Override
            public int compare(AppUsageRecord lhs, AppUsageRecord rhs) {
                long byLeft = lhs.getMobileBytes() + lhs.getWifiBytes();
                long byRight = rhs.getMobileBytes() + rhs.getWifiBytes();

                if (connectionType == NetworkType.MOBILE) {
                    byLeft = lhs.getMobileBytes();
                    byRight = rhs.getMobileBytes();
                } else if (connectionType == NetworkType.WIFI) {
                    byLeft = lhs.getWifiBytes();
                    byRight = rhs.getWifiBytes();
                }

                // The values are compared explicitly instead of subtracting them, so a large
                // difference between two longs can never overflow into the wrong sign.
                if (byLeft > byRight)
                    return -1;
                else if (byLeft < byRight)
                    return 1;
                else {
                    return 0;
                }
            }
        }

        static LinkedHashMap<String, Double> buildTopAppShares(PriorityQueue<AppUsageRecord> topApps, long totalUsage,
                        NetworkType connectedType) {
            // The initial capacity of 10 matches the maximum number of entries the loop below
            // keeps.
            LinkedHashMap<String, Double> topAppsResult = new LinkedHashMap<String, Double>(10);

            // A null or empty queue skips straight to normalization, which returns an empty map.
            if (topApps != null && !topApps.isEmpty()) {
                // poll() yields the apps in ranking order, unlike the queue's iterator
                while (!topApps.isEmpty()) {
                    AppUsageRecord appSpending = topApps.poll();
                    String appName = resolveAppName(appSpending);

                    // When the package has a non-empty label, the label replaces the package name
                    // as the key. Two apps with the same key leave a single entry, holding the
                    // later value.
                    AppRecord appSettings = ServiceRegistry.getPackageProvider().getPackageRecord(appName, 0);
                    if (appSettings.getLabel().length() > 0)
                        appName = appSettings.getLabel();

                    // The bytes used for the share follow the same per-type choice as the
                    // comparator, so the ranking and the percentages measure the same thing.
                    long partialUsage = appSpending.getMobileBytes() + appSpending.getWifiBytes();

                    if (connectedType == NetworkType.MOBILE) {
                        partialUsage = appSpending.getMobileBytes();
                    } else if (connectedType == NetworkType.WIFI) {
                        partialUsage = appSpending.getWifiBytes();
                    }

                    // The share is in percent of the range total. For example, 250 bytes out of
                    // 1000 gives 25.0. A total of 0 with 0 app bytes yields NaN.
                    double currAppShare = partialUsage * 100.0 / totalUsage;

                    // Only NaN is mapped to 0. The check is needed because NaN would otherwise
                    // reach the result map and the normalization sum.
                    if (Double.isNaN(currAppShare))
                        currAppShare = 0;

                    topAppsResult.put(appName, currAppShare);

                    // The loop stops once 10 distinct keys are in the map. Records still in the
                    // queue are not consumed.
                    if (topAppsResult.size() > 9)
                        break;
                }
            }

            return normalizePercentages(topAppsResult);
        }

        /**
         * Resolves the name of an app be the given app usage record.
         * 
         * @param appSpending to get the name for.
         * @return the name of the given app.
         */
        private static String resolveAppName(AppUsageRecord appSpending) {
            String appName = ServiceRegistry.getPackageProvider().getPackageNameForUid(appSpending.getUid());

            // Anything from the first ':' on is dropped, so "com.example.app:remote" and
            // "com.example.app" resolve to the same name. A null name passes through unchanged.
            if ((appName != null) && (appName.contains(":")))
                appName = appName.substring(0, appName.indexOf(":"));

            return appName;
        }

        /**
         * Adjust values so the total sum
         * does not exceed 100%.
         */
        private static LinkedHashMap<String, Double> normalizePercentages(LinkedHashMap<String, Double> percentageValues) {
            // The entries are copied into a list so they can be sorted without changing the input
            // map.
            List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(
                            percentageValues.entrySet());

            // The entries are sorted again by share, largest first, so the result map iterates in
            // descending order. A label lookup may have merged two apps under one key and changed
            // the order of values.
            Collections.sort(list,
                            new Comparator<Map.Entry<String, Double>>() {
                                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                                    return o2.getValue().compareTo(o1.getValue());
                                }
                            });

            // The sum is held in a long, so the compound assignment below drops the fractional
            // part of each value before adding it.
            long currentPercentageSum = 0;

            for (Map.Entry<String, Double> currentEntry : list) {
                currentPercentageSum += currentEntry.getValue();
            }

            LinkedHashMap<String, Double> result = new LinkedHashMap<String, Double>();

            // The entries are inserted in sorted order, so iterating the result follows the
            // descending shares.
            for (Map.Entry<String, Double> currentEntry : list) {
                Double itemPercentage = currentEntry.getValue();

                // Scaling applies only when the whole-number sum is above 100, and it keeps each
                // entry's relative size. With 80 and 40 the sum is 120, so they become 80*100/120
                // = 66.67 and 40*100/120 = 33.33. A sum of 100 or less passes through unchanged.
                if (currentPercentageSum > 100) {
                    itemPercentage = itemPercentage * 100 / currentPercentageSum;
                }
                result.put(currentEntry.getKey(), itemPercentage);
            }
            return result;
        }
    }

    /**
     * Whether there is data available for requests. Requires the global data collection flag to be on and this class'
     * instance to consider collection to be enabled.
     * 
     * @see NetPerformContext#isDataCollectionActive()
     * @see #collectionEnabled
     */
    public boolean isDataAvailable() {
        // Both conditions must hold. collectionEnabled is read from the configuration once, when
        // the instance is constructed, so later configuration changes are not reflected in it.
        return NetPerformContext.isDataCollectionActive() && collectionEnabled;
    }

    private DataRequest requestTopTenAppsByType(final TopTenAppsRequestListener listener, final NetworkType type,
                    int pastDays) throws NetPerformException {
        // Availability is checked before the arguments. While collection is off, a null listener
        // or an out-of-range day count returns null instead of throwing.
        if (!isDataAvailable()) return null;

        Preconditions.checkNotNull(listener, "listener");
        // The accepted day count is 1 to 40 inclusive. The no-argument overloads pass 30.
        Preconditions.checkRange(pastDays, 1, 40, "numberOfDays");

        final TimeSpan top10Range = TimeSpan.lastDays(pastDays);

        NetPerformContext.Permissions.UsageAccessState state = NetPerformContext.Permissions.getUsageAccessState();
        // Only GRANTED schedules a request. The two missing-permission states report a failure
        // reason through the listener and return null. The default branch returns null without
        // notifying the listener.
        switch (state) {
            case GRANTED:
                return requestTopAppsList(top10Range, type, listener);
            case MISSING_MANIFEST_DECLARATION:
                listener.onRequestFailed(TopTenRequestFailedReason.MISSING_USAGE_STATS_PERMISSIONS_MANIFEST);
                return null;
            case PERMISSION_NOT_GRANTED:
                listener.onRequestFailed(TopTenRequestFailedReason.MISSING_USAGE_STATS_PERMISSIONS_SYSTEM_SETTINGS);
                return null;
            default:
                return null;
        }
    }

    private DataRequest requestTopAppsList(final TimeSpan top10Range, final NetworkType type,
                    final TopTenAppsRequestListener listener) {

        return new ScheduledRequest<>(new Callable<List<AppUsageRecord>>() {
            @Override
            public List<AppUsageRecord> call() throws Exception {
                // Usage is read for the exact start and end of the requested range.
                AppUsageSource usageManager = AppUsageSource.getInstance();
                return usageManager.getAppUsage(top10Range.getStart(), top10Range.getEnd());
            }
        }).execute(new ScheduledRequest.Callback<List<AppUsageRecord>>() {
            @Override
            public void onSuccess(List<AppUsageRecord> ranking) {

                LinkedHashMap<String, Double> result = new LinkedHashMap<String, Double>();

                if (ranking != null && !ranking.isEmpty()) {
                    long totalUsageInRange = 0;
                    Iterator<AppUsageRecord> rankingIt;

                    Comparator<AppUsageRecord> fixedForTypeComparator = new TopAppShares.TopAppComparator(type);

                    // The ranking is known to be non-empty here, so the initial capacity is at
                    // least 1, which PriorityQueue requires. The comparator puts the record with
                    // the most bytes for the requested type at the head.
                    PriorityQueue<AppUsageRecord> topTen =
                                    new PriorityQueue<AppUsageRecord>(ranking.size(), fixedForTypeComparator);

                    rankingIt = ranking.iterator();

                    while (rankingIt.hasNext()) {
                        AppUsageRecord appTraffic = rankingIt.next();

                        // the record with uid 1 holds the total usage of the range
                        if (appTraffic.getUid() == 1) {
                            // For MOBILE or WIFI the total is that network's bytes only. For any
                            // other type it is mobile plus WiFi, which matches what the comparator
                            // and the share calculation use.
                            if (type == NetworkType.MOBILE) {
                                totalUsageInRange = appTraffic.getMobileBytes();
                            } else if (type == NetworkType.WIFI) {
                                totalUsageInRange = appTraffic.getWifiBytes();
                            } else {
                                totalUsageInRange = appTraffic.getMobileBytes() + appTraffic.getWifiBytes();
                            }
                        } else {
                            // Only per-app records enter the queue. The total record is kept out,
                            // so it never appears among the top apps.
                            topTen.add(appTraffic);
                        }
                    }

                    result = TopAppShares.buildTopAppShares(topTen, totalUsageInRange, type);
                }

                // With a null or empty ranking, the listener receives an empty map rather than
                // null.
                listener.onRequestFinished(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the listener receives an empty map, the same as for an empty ranking.
                listener.onRequestFinished(new LinkedHashMap<String, Double>());
            }
        });
    }

    private DataRequest requestDataUsageByType(final DataUsageRequestListener listener, final NetworkType type) {
        // Availability is checked here rather than in the public callers, so both today requests
        // return null while collection is off.
        if (!isDataAvailable()) return null;

        Preconditions.checkNotNull(listener, "listener");
        // Here the listener is wrapped, so the daily map is reduced to one DataUsage before the
        // caller sees it.
        return requestUsageByType(new DataRequestListener() {
            @Override
            public void onRequestFinished(TreeMap<Long, Long> dataUsageEntries) {
                long usageInBytes;

                usageInBytes = 0;

                // The request covers today only, so the first entry is that day's value. This map
                // is normally filled with zeros for missing days, and an empty map reports 0
                // bytes.
                if (!dataUsageEntries.isEmpty()) {
                    Map.Entry<Long, Long> firstEntry = dataUsageEntries.firstEntry();
                    usageInBytes = firstEntry.getValue();
                }
                listener.onRequestFinished(new DataUsage(usageInBytes));
            }
        }, type);
    }

    private DataRequest requestSpeedTestUsage(final DataUsageRequestListener listener, final TimeSpan timeRange,
                    final SpeedTestTrigger type) {
        // Only the listener is validated here. The public callers check availability first.
        Preconditions.checkNotNull(listener, "listener");

        // The store is looked up when the task runs, not when it is scheduled. The result reaches
        // the listener wrapped in a DataUsage.
        return new ScheduledRequest<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return MonitoringStore.getInstance().getSpeedTestUsage(timeRange, type);
            }
        }).execute(new ScheduledRequest.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long usageInBytes) {
                listener.onRequestFinished(new DataUsage(usageInBytes));
            }
        });
    }
}
