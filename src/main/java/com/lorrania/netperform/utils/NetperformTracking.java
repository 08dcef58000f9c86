package com.lorrania.netperform.utils;

import com.lorrania.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class NetperformTracking
{

	/**
	 * called when a button is clicked
	 *
	 * @param eventName  the eventName
	 * @param pageName   the name of the page in which the button is
	 * @param label      the name of the button
	 * @param label_next the name of the page that is opened
	 */
	public static void onButtonClicked(String eventName, String pageName, String label, String label_next)
	{
		// Null arguments are stored as null values. event_value is always "1".
		Map<String, Object> data = new HashMap<>();
		data.put("event_name", eventName);
		data.put("event_action", "button click");
		data.put("event_category", "ui interactions");
		data.put("event_label", label);
		data.put("event_value", "1");
		data.put("page_name", pageName);
		data.put("page_name_next", label_next);
		Analytics.trackEvent("event_instance", data);
	}

	/**
	 * called when a screen is loaded
	 *
	 * @param eventName the eventName
	 * @param pageName  the name of the page that was loaded
	 * @param loginStatus  the login status of the user
	 */
	public static void onPageLoaded(String eventName, String pageName, String loginStatus)
	{
		Map<String, Object> data = new HashMap<>();
		// pageName is sent as page_section and eventName is the tracked view name. event_name is
		// always "page_view".
		data.put("page_section", pageName);
		data.put("event_name", "page_view");
		data.put("visitor_login_status", loginStatus);
		Analytics.trackView(eventName, data);
	}

	/**
	 * called when a screen is loaded
	 *
	 * @param eventName the eventName
	 * @param pageName  the name of the page that was loaded
	 */
	public static void onPageLoaded(String eventName, String pageName)
	{
		Map<String, Object> data = new HashMap<>();
		data.put("page_section", pageName);
		data.put("event_name", "page_view");
		Analytics.trackView(eventName, data);
	}

	/**
	 * called when a button is clicked
	 *
	 * @param eventName  not used
	 * @param pageName   the name of the page in which the button is
	 * @param label      the name of the button
	 * @param stateCharacteristic the permission status
	 * @param eventNameVal the eventName
	 */
	public static void onButtonClicked(String eventName, String pageName, String label, String stateCharacteristic, String eventNameVal)
	{
		Map<String, Object> data = new HashMap<>();
		data.put("event_action", "button click");
		data.put("event_category", "ui interactions");
		data.put("event_label", label);
		data.put("event_value", "1");
		data.put("page_name", pageName);
		data.put("visitor_permission_name", "performance");
		data.put("visitor_permission_status", stateCharacteristic);
		data.put("event_name", eventNameVal);
		Analytics.trackEvent("event_instance", data);
	}

}
