/*
 * Callbacks a BaseRequest reports to: start first, then either end or error.
 */
package com.lorranix.ddlib.xiandianzi.parserdata;

/**
 * 请求过程的回调，均在主线程调用
 */
public interface RequestListener<T> {
	void start();

	void error(String errmsg);

	void end(T result);

	void cancel();
}
