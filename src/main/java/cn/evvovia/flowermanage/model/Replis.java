/*
 * Holder for one reply to a post: poster, text, floor number and address. Unlike Comments it lets
 * floor be read back; address can only be set.
 */
package cn.evvovia.flowermanage.model;

// 帖子的回复
public class Replis {
	private String user_name;
	private String content;
	private int floor;
	private String address;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
