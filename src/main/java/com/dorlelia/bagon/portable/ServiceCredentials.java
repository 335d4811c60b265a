/*
 * Key and value pair tied to a PortableService; all three fields are final and set only in the
 * constructor.
 */
package com.dorlelia.bagon.portable;

public final class ServiceCredentials {
	final PortableService service;
	
	private final String key;
	private final String value;
	
	
	public ServiceCredentials(PortableService service, String key, String value) {
		this.service = service;
		this.key = key;
		this.value = value;
	}
	
	
	public String getKey() {
		return key;
	}
	
	
	public String getValue() {
		return value;
	}
}
