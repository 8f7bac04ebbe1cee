/*
 * Models one node of a component tree: an attribute name, a link back to its parent and children
 * keyed by an identifier string. Lookups go through hasChild, so getChild returns null for an
 * absent key and also for a null or empty map.
 */
package tv.px.dto;

import java.util.HashMap;

import tv.px.dto.common.BaseDto;

/**
 * Object that contains all the common information for all the Components.
 *
 */
public class ComponentDto extends BaseDto {
	private static final long serialVersionUID = 842235316376222624L;
	
	private String attributeName; 
	/**
	 * Not kept in step with children; setting one side does not update the other.
	 */
	private ComponentDto parent;
	/**
	 * Starts as an empty map, but setChildren can replace it with null, which hasChild treats as
	 * having no children.
	 */
	private HashMap<String, ComponentDto> children = new HashMap<String, ComponentDto>();
	
	public boolean hasChild(String ident) {
		if (children != null && children.size() > 0) {
			return children.containsKey(ident);
		}
		return false;
	}
	
	public ComponentDto getChild(String ident) {
		if (hasChild(ident)) {
			return children.get(ident);
		}
		return null;
	}
	
	// Getters & setters
	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public ComponentDto getParent() {
		return parent;
	}

	public void setParent(ComponentDto parent) {
		this.parent = parent;
	}
	
	public void setChildren(HashMap<String, ComponentDto> children) {
		this.children = children;
	}

	public HashMap<String, ComponentDto> getChildren() {
		return children;
	}

}
