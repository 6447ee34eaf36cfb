package cn.evvovia.flowermanage.tools;

/**
 * 
 * 存放全局常量
 * 
 */
public class Const {

	/**
	 * Sender and receiver must both use exactly this string.
	 */
	public static final String LOCATION_MESSAGE = "cn.evvovia.flowermanage.Location_Message";
	//服务器Flower的路径 (system property flowers.server points it at another server)
	public static final String BUES_URL = System.getProperty("flowers.server", "http://203.0.113.10/plants/");

}
