/*
 * Holder for one public post, with a getter and setter for every field except id. The fields match
 * MyTopic plus comment_status.
 */
package cn.evvovia.flowermanage.model;

// 花园广场帖子,本地缓存表 Topic;id 是本地主键,topic_id 是服务器的帖子id;image_urls 只存第一张图的地址
public class Topic {
	/**
	 * The local key has no accessor, so nothing in this class reads or writes it.
	 */
	private int id;
	/**
	 * Server id kept as a String; compare it as text.
	 */
	private String topic_id;
	private String address;
	private String user_name;
	private String content;
	/**
	 * Creation time is held as received text and never parsed here.
	 */
	private String create_time;
	/**
	 * Counters are ints that start at 0 when not set.
	 */
	private int down_count;
	private int up_count;
	private int view_count;
	/**
	 * An int whose values nothing in this class interprets.
	 */
	private int comment_status;
	private String image_urls;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getDown_count() {
		return down_count;
	}

	public void setDown_count(int down_count) {
		this.down_count = down_count;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getView_count() {
		return view_count;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public int getComment_status() {
		return comment_status;
	}

	public void setComment_status(int comment_status) {
		this.comment_status = comment_status;
	}

	public String getImage_urls() {
		return image_urls;
	}

	public void setImage_urls(String image_urls) {
		this.image_urls = image_urls;
	}
}
