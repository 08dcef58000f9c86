package com.ixvoza.android.features.authentication.view;

import android.view.View;
import android.view.animation.Animation;

class LoginActivity$10 implements Animation.AnimationListener {
    View view;

    LoginActivity$10() {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
