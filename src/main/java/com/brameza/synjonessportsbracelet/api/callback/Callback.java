/*
 * Holds the Class token that HttpUtil hands to Gson, because the erased T cannot be read at run
 * time.
 */
package com.brameza.synjonessportsbracelet.api.callback;

import okhttp3.Call;

/**
 * A reply of the health server, read from its JSON into the bean type; both methods run on the
 * main thread.
 */
public abstract class Callback<T> {
    private final Class<T> type;

    protected Callback(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * HttpUtil always passes 0 as id.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
