/*
 * Plain data holder for an item's name, url, icon, label, counters, level and list of strings,
 * reached only through getters and setters that do no validation.
 */
package app.popup;

import java.util.List;

public class ItemInfo {
	private String name;
	private String url;
	private int count;
	private int total;
	private String icon;
	private String label;
	private int level;
	/**
	 * setItems stores the given list reference, so later changes by the caller show through
	 * getItems; items stays null until set.
	 */
	private List<String> items;

	public int getLevel() {
		return level;
	}

	public List<String> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public String getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLevel( int level ) {
		this.level = level;
	}

	public void setItems( List<String> items ) {
		this.items = items;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

	public void setCount( int count ) {
		this.count = count;
	}

	public void setTotal( int total ) {
		this.total = total;
	}

	public void setIcon( String icon ) {
		this.icon = icon;
	}

	public void setLabel( String label){
		this.label = label;
	}
}
