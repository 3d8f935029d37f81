/*
 * Holds a community id and its list of positions, each with an id and a name. Implementing
 * Serializable lets the whole object go into an Intent or Bundle extra.
 */
package com.zc.hsxy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Positions of a community a user may apply for (CommunityGetUserStructure), with the community id.
 */
public class CommunityStructEntity implements Serializable {
	/**
	 * A fixed version value keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String commid;
	private List<Structure> structures;

	public String getCommid() {
		return commid;
	}

	public void setCommid(String commid) {
		this.commid = commid;
	}

	/**
	 * Null if the data had no positions list. Only commid has a setter.
	 */
	public List<Structure> getStructures() {
		return structures;
	}

	public static class Structure implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
