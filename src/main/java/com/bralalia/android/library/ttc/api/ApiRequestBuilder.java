/*
 * Fluent request setup: each setter returns the builder so calls chain, and execute() sends the
 * request.
 */
package com.bralalia.android.library.ttc.api;

import java.util.Map;

public interface ApiRequestBuilder {

    ApiRequestBuilder setCallback(RequestCallback callback);

    ApiRequestBuilder setTag(Object tag);

    ApiRequestBuilder setParams(Map<String, String> params);

    void execute();
}
