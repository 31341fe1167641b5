/*
 * BaseRequest whose paserBody returns the reply body unchanged, so listeners receive the raw
 * server text as a String.
 */
package com.lorranix.ddlib.xiandianzi.person_center.request;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.parserdata.BaseRequest;

/**
 * 不解析，原样返回服务器的应答
 */
public class Request_noparse extends BaseRequest<String> {

	public Request_noparse(Context context) {
		super(context);
	}

	@Override
	protected String paserBody(String body) {
		return body;
	}
}
