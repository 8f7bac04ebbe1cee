/*
 * Component that holds a java.sql.Time value, alongside the inherited parent, children and
 * attribute fields.
 */
package tv.px.dto;

import java.sql.Time;

public class ComponentTimeDto extends ComponentDto {
	private static final long serialVersionUID = -3460470326717437763L;
	
	private Time value;
	
	// Getters & setters
	public void setValue(Time value) {
		this.value = value;
	}

	public Time getValue() {
		return value;
	}

}
