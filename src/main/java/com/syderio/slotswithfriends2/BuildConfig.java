package com.syderio.slotswithfriends2;

public final class BuildConfig {
     public static final boolean DEBUG = false;
}
