/*
 * Lists four user roles, each with a fixed integer id from 1 to 4, and maps an id back to its
 * role.
 */
package tv.px.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles a user can have
 */
public enum RoleDto {
	ROLE_PROVIDER(1),
	ROLE_MASTEROWNER(2),
	ROLE_OWNER(3),
	ROLE_APPUSER(4);
	
	private int id;
	
	private RoleDto(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	public String getName() {
		return this.name();
	}
	
	public static RoleDto fromInt(int id) {
		if (id == 0) {
			return null;
		} else if (id <= RoleDto.values().length) {
			for (RoleDto role : RoleDto.values()) {
				if (role.getId() == id) {
					return role;
				}
			}
		}
		return null;
	}
	
	public static List<RoleDto> getRoles() {
		// Builds a new mutable list on each call, in declaration order.
		List<RoleDto> list = new ArrayList<RoleDto>();
		RoleDto[] roles = RoleDto.values();
		for (RoleDto role : roles) {
			list.add(role);
		}
		return list;
	}

}
