/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a deserialization controller.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.Map;

/**
 * Holds one deserializer per model class.
 */
public interface IDeserializationController {

	/** @return the deserializers by the class they fill */
	Map<Class<?>, AbstractDeserializer> getHandlers();
}
