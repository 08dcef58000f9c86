package com.dalvoria.fingerprintauth;

public final class BuildConfig {
}
