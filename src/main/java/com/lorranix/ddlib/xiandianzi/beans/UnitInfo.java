/*
 * Fixed pair set once in DdlibApplication; login sends getUnitID as the unitID parameter, and
 * nothing can change either field.
 */
package com.lorranix.ddlib.xiandianzi.beans;

import java.io.Serializable;

/**
 * 单位信息：单位号和该单位门户的域名
 */
public class UnitInfo implements Serializable {
	private String unitID;
	private String domainName;

	public UnitInfo(String unitID, String domainName) {
		this.unitID = unitID;
		this.domainName = domainName;
	}

	public String getUnitID() {
		return unitID;
	}

	public String getDomainName() {
		return domainName;
	}
}
