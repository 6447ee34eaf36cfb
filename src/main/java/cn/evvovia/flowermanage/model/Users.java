/*
 * Holds only a private id with no accessor, so it exposes no data.
 */
package cn.evvovia.flowermanage.model;

// 用户,本地表 Users(退出登录时清空)
public class Users {
	private int id;
}
