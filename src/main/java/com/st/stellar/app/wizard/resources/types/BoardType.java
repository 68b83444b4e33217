package com.st.stellar.app.wizard.resources.types;

import com.st.stellar.app.wizard.resources.StellarSupportedProducts;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

/**
 * A board of the product list: its family and line ids, the devices it carries, its picture and
 * its web page.
 */
public class BoardType {

	private String id;

	private String cpn;

	private String family;

	private String line;

	private ArrayList<DeviceType> devices;

	/**
	 * path of the picture inside the plug-in
	 */
	private String image;

	private String link;

	private String description;

	public BoardType(String id, String cpn, String family, String line, ArrayList<DeviceType> devices, String image,
			String link, String description) {
		this.id = id;
		this.cpn = cpn;
		this.family = family;
		this.line = line;
		this.devices = devices;
		this.image = image;
		this.link = link;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getCpn() {
		return cpn;
	}

	public String getFamily() {
		return family;
	}

	public String getLine() {
		return line;
	}

	public ArrayList<DeviceType> getDevices() {
		return devices;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The plug-in's image registry owns the picture; it must be asked for on the UI thread.
	 */
	public Image getImage() {
		return StellarSupportedProducts.loadImage(image);
	}

	@Override
	public String toString() {
		return cpn;
	}
}
