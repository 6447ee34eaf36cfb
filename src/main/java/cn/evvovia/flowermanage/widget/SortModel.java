package cn.evvovia.flowermanage.widget;

import cn.evvovia.flowermanage.model.Plants;

/**
 * 植物列表的一行: 名字, 拼音首字母和植物本身.
 */
public class SortModel {
	private String name;
	private String sortLetters;
	private Plants plants;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public Plants getPlants() {
		return plants;
	}

	public void setPlants(Plants plants) {
		this.plants = plants;
	}
}
