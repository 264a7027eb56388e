// Stand-in for iFlytek MSC's ErrorCode: the result code of an engine's start.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
