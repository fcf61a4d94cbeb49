package com.QuareTo.integrate.net.download.setting;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.QuareTo.integrate.net.download.DownloadInfo;

/**
 * Download configuration. getTimeout must be at least 1, but the read, connect and write timeouts
 * may be 0. getSaveDirPath may return null.
 */
public interface DownloadSetting {

	/**
	 * Baseurl
	 *
	 * @return baseUrl
	 */
	@NonNull String getBaseUrl();

	/**
	 * 下载的保存位置
	 *
	 * @return 保存文件夹路径
	 */
	@Nullable String getSaveDirPath();

	/**
	 * 超时时间
	 *
	 * @return @IntRange(from = 1)
	 */
	@IntRange(from = 1) long getTimeout();

	/**
	 * 默认工作模式
	 *
	 * @return @NonNull DownloadInfo.Mode
	 */
	@NonNull DownloadInfo.Mode getDefaultDownloadMode();

	/**
	 * 读取超时
	 *
	 * @return 时间
	 */
	@IntRange(from = 0) long getReadTimeout();

	/**
	 * 连接超时
	 *
	 * @return 时间
	 */
	@IntRange(from = 0) long getConnectTimeout();

	/**
	 * 写入超时
	 *
	 * @return 时间
	 */
	@IntRange(from = 0) long getWriteTimeout();
}
