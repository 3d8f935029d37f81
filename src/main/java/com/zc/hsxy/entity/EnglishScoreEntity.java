/*
 * Read-only holder of one exam result: identifying texts, scores, averages, rankings and a pass
 * flag. Only getters are offered, so the values come from deserialization. Scores, averages and
 * rankings are kept as strings exactly as received, so any arithmetic must parse them first and
 * handle empty or non-numeric text.
 */
package com.zc.hsxy.entity;

/**
 * One English (CET) score as the GetEnglishScore answer gives it; parsed by Gson, so the field
 * names are the JSON keys.
 */
public class EnglishScoreEntity {

	private String xm;
	private String zkzh;
	private String xxmc;
	private String type;
	private String totalScore;
	private String listenScore;
	private String readScore;
	private String writeScore;
	private String passScore;
	private String bjAverage;
	private String bjRanking;
	private String xxAverage;
	private String xxRanking;
	/**
	 * If the key is absent, this stays false. Its getter is named getIsPass.
	 */
	private boolean isPass;

	public String getXm() {
		return xm;
	}

	public String getZkzh() {
		return zkzh;
	}

	public String getXxmc() {
		return xxmc;
	}

	public String getType() {
		return type;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getListenScore() {
		return listenScore;
	}

	public String getReadScore() {
		return readScore;
	}

	public String getWriteScore() {
		return writeScore;
	}

	public String getPassScore() {
		return passScore;
	}

	public String getBjAverage() {
		return bjAverage;
	}

	public String getBjRanking() {
		return bjRanking;
	}

	public String getXxAverage() {
		return xxAverage;
	}

	public String getXxRanking() {
		return xxRanking;
	}

	public boolean getIsPass() {
		return isPass;
	}
}
