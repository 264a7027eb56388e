// Stand-in for iFlytek MSC's InitListener: told the result code once the engine has started.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
