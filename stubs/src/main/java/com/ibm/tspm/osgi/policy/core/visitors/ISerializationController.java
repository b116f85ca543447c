/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a serialization controller.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.Map;

/**
 * Holds one serializer per model class.
 */
public interface ISerializationController {

	/** @return the serializers by the class they write */
	Map<Class<?>, AbstractSerializer> getHandlers();
}
