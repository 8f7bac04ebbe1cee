/*
 * Component that holds a single Date value, alongside the parent, children and attribute name it
 * inherits.
 */
package tv.px.dto;

import java.util.Date;

public class ComponentDateTimeDto extends ComponentDto {
	private static final long serialVersionUID = -3460470326717437763L;

	private Date value;
	
	// Getters & setters
	public void setValue(Date value) {
		this.value = value;
	}

	public Date getValue() {
		return value;
	}

}
