package com.ixvoza.android;

public final class BuildConfig {
}
