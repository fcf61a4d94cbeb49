/*
 * Abstract base; each subclass builds and returns its own Retrofit instance from create().
 */
package com.QuareTo.integrate.net.manager;

import retrofit2.Retrofit;

public abstract class BaseClientManager {

    protected abstract Retrofit create();
}
