package tv.px.dto.common;

import java.io.Serializable;

/**
 * Common base of every DTO: database id, stable uid and version counter.
 */
public class BaseDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String uid;
	private int version;

	// Getters & setters
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
