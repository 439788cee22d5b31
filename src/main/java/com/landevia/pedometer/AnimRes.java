package com.landevia.pedometer;

// Animation resource ids (none defined).
public final class AnimRes {

}
