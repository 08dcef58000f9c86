/*
 * Exposes the stored speed-test history and the top-ten-apps requests to callers.
 * getPreviousTestsList reads the stored entries, then orders them or narrows them by a filter
 * string. It keeps only entries whose download, upload and minimum ping are all positive, wrapping
 * each one in a TestHistoryEntry. getSpeedTest searches that list for an exact timestamp.
 * getTopTenApps picks a request by network string and reports any failure to the listener rather
 * than throwing.
 */
package com.lorrania.netperform.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.netperform.model.TestHistoryEntry;
import com.ixvoza.netperform.data.DataRequest;
import com.ixvoza.netperform.data.NetPerformData;
import com.ixvoza.netperform.data.TopTenAppsRequestListener;
import com.ixvoza.netperform.speedtest.history.SpeedTestEntry;
import com.ixvoza.netperform.speedtest.history.SpeedTestEntryComparator;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetSpeedUtil
{
	public static final String FILTER_TYPE_DATE = "date";
	public static final String FILTER_TYPE_MOBILE_NETWORK = "mobile";
	public static final String FILTER_TYPE_NONE = "none";
	public static final String FILTER_TYPE_WIFI = "wifi";
	public static final String SERVICE_NOT_AVAILABLE = "netSpeedService";

	//prevent instantiating
	private NetSpeedUtil()
	{
		// Throws even if the constructor is reached through reflection, so no instance can exist.
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Gets topTen apps using the provided network
	 *
	 * @param networkType the network type
	 * @param listener    the listener
	 * @return the DataRequest object containing a List of TopTen Data objects
	 */
	public static DataRequest getTopTenApps(@NonNull String networkType, final TopTenAppsRequestListener listener)
	{
		DataRequest request = null;
		try
		{
		switch (networkType)
		{
			case FILTER_TYPE_WIFI:
				request = NetPerformData.getInstance().requestTopTenAppsWifi(listener);
				break;
			case FILTER_TYPE_MOBILE_NETWORK:
				request = NetPerformData.getInstance().requestTopTenAppsMobile(listener);
				break;
		}

		// Any network string other than wifi or mobile leaves request null, so the listener gets
		// UNKNOWN and the caller receives null.
		if (request == null)
		{
			listener.onRequestFailed(NetPerformData.TopTenRequestFailedReason.UNKNOWN);
		}
		}
		catch (Exception e)
		{
			VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
			// A thrown exception also ends in an UNKNOWN failure; the returned request is whatever
			// was assigned before the throw.
			listener.onRequestFailed(NetPerformData.TopTenRequestFailedReason.UNKNOWN);
		}
		return request;
	}

	/**
	 * Get Previous Tests list
	 *
	 * @param filter  the filter
	 * @return the Previous Tests list
	 */
	public static ArrayList<TestHistoryEntry> getPreviousTestsList(@FilterType String filter)
	{
		List<SpeedTestEntry> results;
		results = SpeedTestHistory.getSpeedTests();
		// A missing history gives an empty list rather than null.
		if(results==null)
		{
			return new ArrayList<TestHistoryEntry>();
		}

		if (filter == null)
		{
			// A null filter falls back to date ordering.
			filter = FILTER_TYPE_DATE;
		}
		switch (filter)
		{
			// Keeps the order in which SpeedTestHistory returned the entries.
			case FILTER_TYPE_NONE:
				break;
			case FILTER_TYPE_DATE:
			{
				Collections.sort(results, new SpeedTestEntryComparator(SpeedTestEntryComparator.SortOrder.ORDER_BY_DATE));
				break;
			}
			case FILTER_TYPE_WIFI: //network filtration;
			case FILTER_TYPE_MOBILE_NETWORK: //network filtration;

			{
				Collections.sort(results, new SpeedTestEntryComparator(SpeedTestEntryComparator.SortOrder.ORDER_BY_NETWORK));


				// A true flag keeps WIFI entries and false keeps MOBILE ones, and the wifi filter
				// passes true.
				results = filterPerNetwork(results, filter.equals(NetSpeedUtil.FILTER_TYPE_WIFI));
				if (results != null)
				{
					Collections.sort(results, new Comparator<SpeedTestEntry>()
					{
						@Override
						public int compare(SpeedTestEntry o1, SpeedTestEntry o2)
						{
							// Sorts newest first. It never returns 0, so entries with equal times
							// get no defined order.
							return o1.getTime() > o2.getTime() ? -1 : 1;
						}
					});
				}
			}
		}


		ArrayList<TestHistoryEntry> speedTestResultArrayList = new ArrayList<>();
		for(SpeedTestEntry speedTestEntry:results)
		{
			// All three metrics must be positive; for example, download 12.5, upload 0 and ping 20
			// is dropped.
			if(speedTestEntry.getDownlinkThroughput()>0 && speedTestEntry.getUplinkThroughput()>0 && speedTestEntry.getPingMin()>0)
			{
				TestHistoryEntry speedTestResult = new TestHistoryEntry();
				speedTestResult.setSpeedTestEntry(speedTestEntry);
				speedTestResultArrayList.add(speedTestResult);
			}
		}

		return speedTestResultArrayList;
	}

	@Nullable
	public static TestHistoryEntry getSpeedTest(long time)
	{
		// FILTER_TYPE_NONE skips all sorting. Only entries that pass the metric check can be
		// found, and the first one whose time matches is returned.
		ArrayList<TestHistoryEntry>tests = getPreviousTestsList(FILTER_TYPE_NONE);
		for(TestHistoryEntry test:tests){
			if(test.getSpeedTestEntry().getTime()==time){
				return test;
			}
		}
		return null;
	}


	/**
	 * Builds a new list, so the input list is left unchanged.
	 */
	private static List<SpeedTestEntry> filterPerNetwork(List<SpeedTestEntry> input, boolean mobileNetwork){
		ArrayList<SpeedTestEntry> arr = new ArrayList<>();
		for(SpeedTestEntry testEntry:input){
			if (mobileNetwork && testEntry.getNetworkType() == SpeedTestEntry.NetworkType.WIFI
			||
			!mobileNetwork && testEntry.getNetworkType() == SpeedTestEntry.NetworkType.MOBILE){
				arr.add(testEntry);
			}
		}
		return arr;
	}


	/**
	 * Source-only marker that lets lint check the strings passed as a filter.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef({FILTER_TYPE_NONE, FILTER_TYPE_DATE, FILTER_TYPE_WIFI, FILTER_TYPE_MOBILE_NETWORK})
	public @interface FilterType
	{
	}

	@Retention(RetentionPolicy.SOURCE)
	@StringDef({FILTER_TYPE_WIFI, FILTER_TYPE_MOBILE_NETWORK})
	public @interface NetworkFilterType
	{
	}
}
