// Stand-in for iFlytek's InitListener: the type of RecognizerDialog's second argument (the app passes null).
package com.iflytek.cloud;

public interface InitListener {
}
