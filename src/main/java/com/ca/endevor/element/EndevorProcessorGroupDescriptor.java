package com.ca.endevor.element;

/**
 * Location, type and name of the processor groups to list; each value may be a wildcard.
 */
public class EndevorProcessorGroupDescriptor extends EndevorTypeDescriptor {

	private final String processorGroup;

	public EndevorProcessorGroupDescriptor(String environment, String stageId, String stageName, String stageNumber,
			String system, String subsystem, String type, String processorGroup) {
		super(environment, stageId, stageName, stageNumber, system, subsystem, type);
		this.processorGroup = processorGroup;
	}

	public String getProcessorGroup() {
		return processorGroup;
	}
}
