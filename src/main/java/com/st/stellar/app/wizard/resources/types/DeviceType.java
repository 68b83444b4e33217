package com.st.stellar.app.wizard.resources.types;

/**
 * A device (CPU) of a line.
 */
public class DeviceType {

	private String id;

	private String name;

	/**
	 * id of the line holding the device
	 */
	private String line;

	public DeviceType(String id, String name, String line) {
		this.id = id;
		this.name = name;
		this.line = line;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLine() {
		return line;
	}

	@Override
	public String toString() {
		return name;
	}
}
