/*
 * Component that carries its image data in an ImageDataDto, alongside the inherited tree fields.
 */
package tv.px.dto;

public class ComponentImageDto extends ComponentDto {
	private static final long serialVersionUID = -3460470326717437763L;
	
	private ImageDataDto image;
	
	// Getters & setters
	public void setImage(ImageDataDto image) {
		this.image = image;
	}

	public ImageDataDto getImage() {
		return image;
	}

}
