/*
 * Abstract presenter base holding a public context for its subclasses.
 */
package com.ixvoza.android.features;

import android.content.Context;

public abstract class BasePresenter implements Interfaces.PresentListener {

    public Context context;
}
