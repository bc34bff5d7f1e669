/*
 * Immutable filter of the type list: the constructor stores each location part and the type as
 * final fields, and EndevorProcessorGroupDescriptor extends it with a processor group name in the
 * same way.
 */
package com.ca.endevor.element;

/**
 * Location and name of the types to list; each value may be a wildcard.
 */
public class EndevorTypeDescriptor {

	private final String environment;
	private final String stageId;
	private final String stageName;
	private final String stageNumber;
	private final String system;
	private final String subsystem;
	private final String type;

	/**
	 * Values are kept verbatim, with no null check, trimming or upper-casing.
	 */
	public EndevorTypeDescriptor(String environment, String stageId, String stageName, String stageNumber,
			String system, String subsystem, String type) {
		this.environment = environment;
		this.stageId = stageId;
		this.stageName = stageName;
		this.stageNumber = stageNumber;
		this.system = system;
		this.subsystem = subsystem;
		this.type = type;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getStageId() {
		return stageId;
	}

	public String getSystem() {
		return system;
	}

	public String getType() {
		return type;
	}
}
