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

		public void setAreas(List<Area> areas) {
			this.areas = areas;
		}
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
