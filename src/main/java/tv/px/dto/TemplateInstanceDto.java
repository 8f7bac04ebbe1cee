/*
 * Holds one template instance: its name, password, owning account id, class name, change count,
 * icon and navigation tile bytes, and its components keyed by string. hasComponent and
 * getComponent look in that map and give false or null for an absent key or for a null or empty
 * map. toString combines the simple class name, the value from getId and the name.
 */
package tv.px.dto;

import java.util.HashMap;

import tv.px.dto.common.BaseDto;

/**
 * Object that contains all the common information for all the Template Instances.
 */
public class TemplateInstanceDto extends BaseDto {
	private static final long serialVersionUID = 20110308L;
	
	private String name;
	private String password;
	/**
	 * Starts empty, but setComponents can set it to null, which the lookups treat as having no
	 * components.
	 */
	private HashMap<String, ComponentDto> components = new HashMap<String, ComponentDto>();
	private byte[] icon;
	private String className;
	private Long accountId; 
	/**
	 * A primitive int, so it is 0 until it is set.
	 */
	private int changes;
	private byte[] navigationTile;
	
	@Override
	public String toString() {
		// For example, id 7 and name Home give TemplateInstanceDto:7:Home, and a null id or name
		// prints as null.
		return this.getClass().getSimpleName() + ":" + this.getId() + ":" + this.getName();
	}
	
	/*
	 * @param the ComponentDto key
	 */
	public boolean hasComponent(String key) {
		if (components != null && components.size() > 0) {
			return components.containsKey(key);
		}
		return false;
	}
	
	public ComponentDto getComponent(String key) {
		// Checking hasComponent first keeps a null map from throwing a NullPointerException here.
		if (hasComponent(key)) {
			return components.get(key);
		}
		return null;
	}
	
	// getters & setters
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setComponents(HashMap<String, ComponentDto> components) {
		this.components = components;
	}

	public HashMap<String, ComponentDto> getComponents() {
		return components;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setChanges(int changes) {
		this.changes = changes;
	}

	public int getChanges() {
		return changes;
	}

	public void setNavigationTile(byte[] navigationTile) {
		this.navigationTile = navigationTile;
	}
	
	public byte[] getNavigationTile() {
		return navigationTile;
	}
}
