/*
 * Builds the save directory path by appending a fixed folder to the root path from CommonUtil.
 */
package com.brireren.lazyloaddemo.util;

public class FileManager {


	/**
	 * The returned path ends in a slash, so a file name can be appended directly.
	 */
	public static String getSaveFilePath(){
		if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "cn.evvovia.flowermanage/files/";//保存的确定目录
        } else {
            return CommonUtil.getRootFilePath() + "cn.evvovia.flowermanage/files/"; //保存的确定目录
        }
	}
}
