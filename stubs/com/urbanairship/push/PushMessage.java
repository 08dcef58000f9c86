// Stand-in for Urban Airship's PushMessage (urbanairship-core is not served by Maven Central): a
// received push, over the bundle it came in. Parcelable, so it travels in action metadata.
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
