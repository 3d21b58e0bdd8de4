// Stand-in for the Baidu LBS licence check's listener: told the check's result (0 = passed).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String msg);
}
