package tv.px.dto;

import tv.px.dto.common.BaseDto;

/**
 * A club account.
 */
public class AccountDto extends BaseDto {
	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * The name, as lists of accounts show it.
	 */
	@Override
	public String toString() {
		return name;
	}

	// Getters & setters
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
