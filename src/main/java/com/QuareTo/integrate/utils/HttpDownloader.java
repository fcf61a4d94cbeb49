/*
 * Fetches content over HTTP with HttpURLConnection, either as one text string or saved to a file
 * through FileUtils. Errors are printed rather than thrown, so callers see them only as partial
 * text or a status code.
 */
package com.QuareTo.integrate.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	/**
	 * Overwritten by every download call, so one instance should not be shared across threads.
	 */
	private URL url = null;
	private final String TAG = "TAG";
	/**
	 * 根据URL地址下载txt文本
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {

		// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			while((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "下载txt文件");
		Log.e(TAG, sb.toString());
		return sb.toString();
	}

	/**
	 * 根据URL下载文件，并前指定文件夹中
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return
	 */
	public int downloadFile(String urlStr, String path, String fileName) {
		FileUtils fileUtils = new FileUtils();
		InputStream inputStream = null;
		try {
			// If FileUtils reports that fileName already exists, nothing is fetched and 1 is
			// returned; the finally block still runs with a null stream.
			if(fileUtils.isFileExist(fileName)){
				return 1;
			} else {
				inputStream = getInputStearmFormUrl(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
				// A null result from write2SDFromInput means the write failed, and -1 is returned.
				if(resultFile == null) {
					return -1;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Return codes are 0 for downloaded, 1 for already present and -1 for any failure.
		return 0;
	}

	/**
	 * 获得文件流
	 * @param urlStr
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStearmFormUrl(String urlStr) throws IOException {
		// The caller owns the returned stream and must close it, as downloadFile does in its
		// finally block.
		url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = conn.getInputStream();
		return inputStream;
	}
}
