package com.quaranor.spyrecordersecretvideo.classes;

/**
 * Fields are set once in the constructor and have no setters.
 */
public class VideoInfo {
	private String fileName, dateTime, size;

	public VideoInfo(String fileName, String dateTime, String size) {
		this.fileName = fileName;
		this.dateTime = dateTime;
		this.size = size;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getSize() {
		return size;
	}
}
