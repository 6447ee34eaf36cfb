/*
 * Holder for one news item as shown by FlowersAdapter: title, source, creation time, picture and
 * page URL, and counters. id, share_count and status have no getter, so they can be stored but not
 * read back through this class.
 */
package cn.evvovia.flowermanage.model;

// 新闻,本地缓存表 RecentNews;id 是本地主键,news_id 是服务器的新闻id
public class RecentNews {
	private int id;
	private int news_id;
	private String title;
	private String src;
	/**
	 * Unix seconds as text; FlowersAdapter passes it to TimeTool, which throws on non-numeric
	 * text.
	 */
	private String create_time;
	private String image_url;
	private String url;
	/**
	 * A String, unlike the int counters in Topic; it is displayed with a suffix appended.
	 */
	private String view_count;
	private String share_count;
	private int status;

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
