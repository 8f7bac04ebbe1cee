package tv.px.dto;

import tv.px.dto.common.BaseDto;

/**
 * The object that serialize all the information regarding the component of type Image
 */
public class ImageDataDto extends BaseDto {
	private static final long serialVersionUID = 5605681182521970231L;
	
	/**
	 * Raw image bytes; the getter and setter hand out this same array, not a copy.
	 */
	private byte[] binaryObject;

	// Getters & setters
	public void setBinaryObject(byte[] binaryObject) {
		this.binaryObject = binaryObject;
	}

	public byte[] getBinaryObject() {
		return binaryObject;
	}
}
