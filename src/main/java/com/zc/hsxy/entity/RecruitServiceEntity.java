/*
 * The outer class only groups the types. RecruitItemsEntity holds one post, and every field has a
 * getter only, so values stay as parsed.
 */
package com.zc.hsxy.entity;

/**
 * Recruitment posts (read by Gson).
 */
public class RecruitServiceEntity {

	public static class RecruitItemsEntity {
		private String id;
		private String name;
		private String jobContent;
		private int jobNature;
		private String peopleNum;
		private String pageView;
		private String status;
		private String userName;
		private long createDate;
		/**
		 * No setter is offered here, so this keeps its parsed value, which is false when the key
		 * is absent.
		 */
		private boolean select;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getJobContent() {
			return jobContent;
		}

		public int getJobNature() {
			return jobNature;
		}

		public String getPeopleNum() {
			return peopleNum;
		}

		public String getPageView() {
			return pageView;
		}

		public String getStatus() {
			return status;
		}

		public String getUserName() {
			return userName;
		}

		public long getCreateDate() {
			return createDate;
		}

		public boolean isSelect() {
			return select;
		}
	}
}
