/*
 * Holds a business area's id, name, pinyin and a tag flag.
 */
package com.quavozo.brokers.api.impl.entity;

public class CityBusiness {
	public int id;
	public String name;
    public String pinyin;
	/**
	 * Of the constructors, only the three-argument one sets it; otherwise it stays false.
	 */
	public boolean tag = false;

	public CityBusiness() {
	}

	public CityBusiness(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public CityBusiness(int id, String name, boolean tag) {
		this.id = id;
		this.name = name;
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Prints id and name only; pinyin and tag are left out.
		return "CityBusiness [id=" + id + ", name=" + name + "]";
	}

}
