/*
 * Response shape for the area list: a response header plus a body that holds the list of Area
 * entries, read through getters only.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区域列表
 */
public class AreaRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private Rsphead rsphead;
	private Body body;

	public class Body {

		private List<Area> areas;

		public List<Area> getAreas() {
			return areas;
		}
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}
}
