/*
 * Holds one download task as a plain bean: a gameid key, the package URL, its save path, a package
 * name, and integer status and progress. PeldeRiaDBHelper fills instances from table rows, and
 * reads or writes each field through these accessors.
 */
package com.alletec.net.db;

public class DownloadTaskData {
	/**
	 * Key used by PeldeRiaDBHelper for every lookup, update and delete.
	 */
	private String gameid;//唯一标识
	private String downloadpath;//下载包保存路径
	private String downloadurl;//下载包url
	/**
	 * Stored in the status column; the value 11 is what PeldeRiaDBHelper.findStayInstallNumber
	 * counts.
	 */
	private int status;//下载状态
	private int progress;//下载进度
	private String packagename;//包名

	public String getDownloadpath() {
		return downloadpath;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getGameid() {
		return gameid;
	}

	public String getPackagename() {
		return packagename;
	}

	public int getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
