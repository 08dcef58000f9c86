/*
 * Replaces the maps parts of Google Play services with Robolectric shadows and dynamic proxies, so
 * map screens can run on the JVM. The Map shadow hands each getMapAsync caller a GoogleMap whose
 * delegate is a stub. The Icons and Camera shadows wrap stub objects in descriptors and camera
 * updates. stub builds every such object through one invocation handler. Callbacks are posted to
 * the main looper rather than called at once, so they run only when the main thread processes its
 * queue.
 */
package com.ixvoza.android;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * The phone's Google Play services maps module, which the JVM has none of: a map fragment gets a
 * map that draws nothing (markers, settings and camera moves are taken and dropped) and reports
 * itself loaded, and the marker icons and camera updates that the module would make are plain values. Use with
 * {@code @Config(shadows = {PlayServicesMaps.Map.class, PlayServicesMaps.Icons.class, PlayServicesMaps.Camera.class})}.
 */
public final class PlayServicesMaps {

    private PlayServicesMaps() {
    }

    /** The map is ready once the fragment asks for it, on the main thread, as on a phone. */
    @Implements(SupportMapFragment.class)
    public static class Map {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // Posting means onMapReady never runs inside the fragment's own getMapAsync call; each
            // request gets a fresh GoogleMap around a fresh stub delegate.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(stub(IGoogleMapDelegate.class))));
        }
    }

    @Implements(BitmapDescriptorFactory.class)
    public static class Icons {
        @Implementation
        protected static BitmapDescriptor fromResource(int resourceId) {
            // The resource id is not read; every call gets a new, empty icon.
            return new BitmapDescriptor(stub(IObjectWrapper.class));
        }
    }

    @Implements(CameraUpdateFactory.class)
    public static class Camera {
        @Implementation
        protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
            // Bounds and padding are ignored, as are the position and zoom below; every update is
            // the same empty value.
            return update();
        }

        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            return update();
        }

        private static CameraUpdate update() {
            // The reflective call reaches the CameraUpdate constructor that takes an
            // IObjectWrapper and passes it a stub.
            return ReflectionHelpers.callConstructor(CameraUpdate.class,
                    ReflectionHelpers.ClassParameter.from(IObjectWrapper.class, stub(IObjectWrapper.class)));
        }
    }

    /** A module object that answers every call with nothing, or with another such object (a marker, the settings). */
    static <T> T stub(Class<T> type) {
        // Each stub is a java.lang.reflect.Proxy for one interface, made with that interface's own
        // class loader.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                // The Object methods answer by identity, so stubs work as keys in hash maps and
                // sets and are equal only to themselves.
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                case "toString":
                    return type.getSimpleName();
                // A non-null loaded callback is posted to the main looper and its onMapLoaded is
                // called by name, so its type need not be known here; a null callback is ignored.
                case "setOnMapLoadedCallback":
                    if (args[0] != null) {
                        Object loaded = args[0];
                        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(loaded, "onMapLoaded"));
                    }
                    return null;
                default:
                    // Primitive results get their zero values, because a proxy that returns null
                    // for a primitive result makes the call throw. Interface results become
                    // further stubs, so a chain such as map, then settings, then a setter keeps
                    // working. Any other object type gives null.
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    if (r == float.class) return 0f;
                    if (r == double.class) return 0d;
                    return r.isInterface() ? stub(r) : null;
            }
        }));
    }
}
