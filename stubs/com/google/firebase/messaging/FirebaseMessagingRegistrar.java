// Stand-in for Firebase Cloud Messaging's FirebaseMessagingRegistrar: registers FirebaseMessaging
// as a component of each FirebaseApp. Firebase finds it through the manifest's
// ComponentDiscoveryService meta-data "com.google.firebase.components:<this class>".
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.Collections;
import java.util.List;

public class FirebaseMessagingRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        // Depends only on FirebaseApp, while Firebase's registrar also requires Firebase
        // installations and other components.
        return Collections.<Component<?>>singletonList(Component.builder(FirebaseMessaging.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(container -> new FirebaseMessaging(container.get(FirebaseApp.class)))
                .build());
    }
}
