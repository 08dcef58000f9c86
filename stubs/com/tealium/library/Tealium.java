// Stand-in for Tealium's Tealium (Tealium's library is not served by Maven Central). A plain
// stand-in with no network: views and events become dispatches that pass the config's validators
// and go to its send listeners; nothing leaves the device. Tealium creates a tag-management
// WebView and tells its WebViewCreatedListeners; the stand-in does so too, but loads no page, so
// remote commands run only through invokeRemoteCommand.
package com.tealium.library;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.tealium.internal.data.Dispatch;
import com.tealium.internal.listeners.DispatchSendListener;
import com.tealium.internal.listeners.EventListener;
import com.tealium.internal.listeners.WebViewCreatedListener;
import com.tealium.internal.tagbridge.RemoteCommand;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Tealium {

    private static final String TAG = "Tealium";
    private static final Map<String, Tealium> instances = new ConcurrentHashMap<>();

    private final String name;
    private final Config config;
    private final DataSources dataSources;
    private final Map<String, RemoteCommand> remoteCommands = new ConcurrentHashMap<>();
    private final List<Dispatch> queue = new ArrayList<>();

    private Tealium(String name, Config config) {
        this.name = name;
        this.config = config;
        this.dataSources = new DataSources(config.application.getSharedPreferences(
                "tealium.datasources." + config.account + "." + config.profile + "." + config.environment, Context.MODE_PRIVATE));
    }

    public static Tealium createInstance(String name, Config config) {
        if (name == null || config == null) {
            throw new IllegalArgumentException("name and config are required");
        }
        final Tealium tealium = new Tealium(name, config);
        instances.put(name, tealium);
        new Handler(Looper.getMainLooper()).post(tealium::createTagManagementWebView);
        return tealium;
    }

    public static Tealium getInstance(String name) {
        return name == null ? null : instances.get(name);
    }

    private void createTagManagementWebView() {
        if (instances.get(name) != this) {
            return;
        }
        WebView webView = new WebView(config.application);
        for (EventListener listener : new ArrayList<>(config.eventListeners)) {
            if (listener instanceof WebViewCreatedListener) {
                ((WebViewCreatedListener) listener).onWebViewCreated(webView);
            }
        }
    }

    public DataSources getDataSources() {
        return dataSources;
    }

    public void addRemoteCommand(RemoteCommand remoteCommand) {
        remoteCommands.put(remoteCommand.getCommandId(), remoteCommand);
    }

    /**
     * Stand-in only, the tag's part (tests call it as Tealium's servers would send a remote command):
     * runs the registered remote command with the payload as its request. Returns the response, or
     * null when no command has that id.
     */
    public RemoteCommand.Response invokeRemoteCommand(String commandId, JSONObject payload) {
        RemoteCommand command = commandId == null ? null : remoteCommands.get(commandId.toLowerCase());
        if (command == null) {
            Log.w(TAG, "No remote command registered for " + commandId);
            return null;
        }
        RemoteCommand.Response response = new RemoteCommand.Response(command.getCommandId(), UUID.randomUUID().toString(), payload);
        command.invoke(response);
        return response;
    }

    public void trackView(String viewName, Map<String, ?> data) {
        Map<String, Object> values = new HashMap<>();
        values.put("tealium_event_type", "view");
        values.put("screen_title", viewName);
        track(viewName, values, data);
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
        Map<String, Object> values = new HashMap<>();
        values.put("tealium_event_type", "event");
        track(eventName, values, data);
    }

    private synchronized void track(String eventName, Map<String, Object> values, Map<String, ?> data) {
        Map<String, Object> all = new LinkedHashMap<>(dataSources.getPersistentDataSources().getAll());
        all.putAll(dataSources.getVolatileDataSources());
        all.put("tealium_event", eventName);
        all.put("tealium_account", config.account);
        all.put("tealium_profile", config.profile);
        all.put("tealium_environment", config.environment);
        all.putAll(values);
        if (data != null) {
            all.putAll(data);
        }
        // Dispatches held by a validator are offered again first, in order.
        List<Dispatch> pending = new ArrayList<>(queue);
        queue.clear();
        pending.add(new Dispatch(all));
        for (Dispatch dispatch : pending) {
            process(dispatch);
        }
    }

    private void process(Dispatch dispatch) {
        // Starts false here, as this stub never batches or goes offline, while Tealium passes its
        // own queueing decision into the first validator.
        boolean shouldQueue = false;
        for (DispatchValidator validator : new ArrayList<>(config.dispatchValidators)) {
            if (validator.shouldDrop(dispatch)) {
                Log.d(TAG, "Dropped " + dispatch);
                return;
            }
            shouldQueue = validator.shouldQueue(dispatch, shouldQueue);
        }
        if (shouldQueue) {
            queue.add(dispatch);
            return;
        }
        for (EventListener listener : new ArrayList<>(config.eventListeners)) {
            if (listener instanceof DispatchSendListener) {
                ((DispatchSendListener) listener).onDispatchSend(dispatch);
            }
        }
        Log.i(TAG, "Sent " + dispatch);
    }

    public static class Config {

        private final Application application;
        private final String account;
        private final String profile;
        private final String environment;
        private final List<EventListener> eventListeners = new ArrayList<>();
        private final List<DispatchValidator> dispatchValidators = new ArrayList<>();

        private Config(Application application, String account, String profile, String environment) {
            this.application = application;
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String accountName, String profileName, String environmentName) {
            if (application == null || accountName == null || profileName == null || environmentName == null) {
                throw new IllegalArgumentException("application, account, profile and environment are required");
            }
            return new Config(application, accountName, profileName, environmentName);
        }

        public Application getApplication() {
            return application;
        }

        public List<EventListener> getEventListeners() {
            return eventListeners;
        }

        public List<DispatchValidator> getDispatchValidators() {
            return dispatchValidators;
        }
    }
}
