package tv.px.dto;

/**
 * Component holding a single text value.
 */
public class ComponentTextDto extends ComponentDto {
	private static final long serialVersionUID = 1L;

	private String value;

	// Getters & setters
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
