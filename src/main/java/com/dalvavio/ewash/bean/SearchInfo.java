package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class SearchInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dataId;
	private Long id;
	private String identify;
	private String searchName;
	private String searchTime;
	private int searchType;

	/**
	 * @return the dataId
	 */
	public String getDataId() {
		return dataId;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the identify
	 */
	public String getIdentify() {
		return identify;
	}

	/**
	 * @return the searchName
	 */
	public String getSearchName() {
		return searchName;
	}

	/**
	 * @return the searchTime
	 */
	public String getSearchTime() {
		return searchTime;
	}

	/**
	 * @return the searchType
	 */
	public int getSearchType() {
		return searchType;
	}

	/**
	 * @param dataId
	 *            the dataId to set
	 */
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param identify
	 *            the identify to set
	 */
	public void setIdentify(String identify) {
		this.identify = identify;
	}

	/**
	 * @param searchName
	 *            the searchName to set
	 */
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	/**
	 * @param searchTime
	 *            the searchTime to set
	 */
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	/**
	 * @param searchType
	 *            the searchType to set
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

}
