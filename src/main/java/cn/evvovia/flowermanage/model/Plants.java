/*
 * Holder for one plant: names, genus, image, description, and classification fields for type,
 * shape, bloom and leaf colour and bloom time. Only id, common_name, latin_name and image can be
 * set here; the other fields have getters alone.
 */
package cn.evvovia.flowermanage.model;

// 植物,对应植物数据库的 Plants 表(每个字段一列)
public class Plants {
	private int id;
	private String common_name;
	private String latin_name;
	private String fullname;
	private String genus_name;
	/**
	 * Kept as the given text; nothing here resolves it to a file or address.
	 */
	private String image;
	private String info;
	private String plant_type;
	private String plant_shape;
	private String bloom_color;
	private String leaf_color;
	/**
	 * bloom_time has neither getter nor setter.
	 */
	private String bloom_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommon_name() {
		return common_name;
	}

	public void setCommon_name(String common_name) {
		this.common_name = common_name;
	}

	public String getLatin_name() {
		return latin_name;
	}

	public void setLatin_name(String latin_name) {
		this.latin_name = latin_name;
	}

	public String getFullname() {
		return fullname;
	}

	public String getGenus_name() {
		return genus_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInfo() {
		return info;
	}

	public String getPlant_type() {
		return plant_type;
	}

	public String getPlant_shape() {
		return plant_shape;
	}

	public String getBloom_color() {
		return bloom_color;
	}

	public String getLeaf_color() {
		return leaf_color;
	}
}
