/*
 * Provides file and version helpers for sharing through the IWXAPI OpenSDK: writing a byte array
 * to disk, exposing a file through a FileProvider content URI with read access granted to the
 * receiving package, and gates on the installed app's API level and the Android release.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WXShareUtils {
	/**
	 * Copies the given bytes unchanged to outPath in 1 KB chunks, creating missing parent
	 * directories first; returns true only after the final flush succeeds, false if any write
	 * throws.
	 */
	public static boolean base64ToFile(byte[] encode, String outPath) {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				encode);
		BufferedInputStream bis = new BufferedInputStream(
				byteArrayInputStream);
		File file = new File(outPath);
		// 创建文件目录
		File fileParent = file.getParentFile();
		if (!fileParent.exists()) {
			fileParent.mkdirs();
		}
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		boolean isSuc = false;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024];
			int length = bis.read(buffer);
			while (length != -1) {
				bos.write(buffer, 0, length);
				length = bis.read(buffer);
			}
			bos.flush();
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bis.close();
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuc;
	}

	public String getFileUri(Context context, File fileOrDirectory) {
		Uri uri = null;
		if (fileOrDirectory != null && fileOrDirectory.exists()) {
			// The authority string must match a provider declared in the app manifest, or
			// getUriForFile throws.
			uri = FileProvider.getUriForFile(context,
					"com.QuareTo.integrate.provider", fileOrDirectory);
			// Read permission is granted to that one package for this URI only; a null or absent
			// file yields a null result.
			context.grantUriPermission(
					"com.tencent.mm", uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		return uri == null ? null : uri.toString();
	}

	/**
	 * 检查当前微信版本是否支持所需的OpenApi版本
	 */
	public static boolean checkVersionValid(IWXAPI wxApi) {
		// Passes only when the installed app reports a supported API level at or above this fixed
		// minimum.
		if (wxApi.getWXAppSupportAPI() >= 0x27000D00) {
			return true;
		}
		return false;
	}

	/**
	 * 检查Android版本
	 */
	public static boolean checkAndroidNotBelowN() {
		// API level 24 is Android 7.0 (N).
		if (Build.VERSION.SDK_INT >= 24) {
			return true;
		} else {
			return false;
		}
	}
}
