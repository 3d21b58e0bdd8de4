/*
 * Callback contract: onPreRequest before queuing, then onResponse or onError.
 */
package com.pb.stopguide.server;

public interface IOnNetListener<T> {
    void onPreRequest();

    void onResponse(T response);

    void onError(String error);
}
