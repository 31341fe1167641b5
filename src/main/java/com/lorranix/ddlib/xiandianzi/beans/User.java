/*
 * BaseActivity reads getDdlibUser().getUserName() directly, so a logged-in User must carry
 * ddlibUser.
 */
package com.lorranix.ddlib.xiandianzi.beans;

import java.io.Serializable;

/**
 * 登录接口返回的用户，由 Gson 填充
 */
public class User implements Serializable {
	private String accountId;
	private DdlibUser ddlibUser;

	public String getAccountId() {
		return accountId;
	}

	public DdlibUser getDdlibUser() {
		return ddlibUser;
	}
}
