/*
 * Component that holds a target uid string and a template instance id, alongside the inherited
 * tree fields.
 */
package tv.px.dto;

public class ComponentLinkDto extends ComponentDto {
	private static final long serialVersionUID = -3460470326717437763L;
	
	private String targetUid;
	/**
	 * Boxed Long, so it stays null until it is set.
	 */
	private Long templateInstanceId;
	
	// Getters & setters
	public Long getTemplateInstanceId() {
		return templateInstanceId;
	}

	public void setTemplateInstanceId(Long templateInstanceId) {
		this.templateInstanceId = templateInstanceId;
	}

	public void setTargetUid(String targetUid) {
		this.targetUid = targetUid;
	}

	public String getTargetUid() {
		return targetUid;
	}

}
