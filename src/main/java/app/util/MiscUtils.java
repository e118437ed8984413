/*
 * Unrelated static helpers: an int-handle null check, string building, a one-entry exception
 * handler iterator, pipeline node merging, verbose logging and naming of variance codes.
 */
package app.util;

import com.microsoft.identity.common.logging.Logger;

import handlers.ExceptionHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import numbers.IntArrays;


import pipeline.PipelineNode;

public final class MiscUtils  {

	/**
	 * Throws if the given value is 0, which stands for a missing (null) value.
	 */
	public static void checkNotNull(int reference, String paramName) {
        if (reference == 0) {
            NullPointerException error = new NullPointerException(paramName + " must not be null");
            Preconditions.trimStackTrace(error, Preconditions.class.getName());
            throw error;
        }
    }

	public static int[] newIntArray() {
		return IntArrays.create(3);
	}

	public static String concatWithCapacity(int initialCapacity, String prefix, int initialHashCode) {
		StringBuilder builder = new StringBuilder(initialCapacity).append(prefix)
																  .append(initialHashCode);
		return builder.toString();
	}

	/**
	 * Any failure while building the list surfaces as ServiceConfigurationError, the error
	 * ServiceLoader iteration throws, so callers handle both the same way.
	 */
	public static Iterator loadExceptionHandlers() {
		try {
			return Arrays.asList(new ExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
		} catch (Throwable error) {
			throw new ServiceConfigurationError(error.getMessage(), error);
		}
	}

    public static PipelineNode combineNodes(PipelineNode left, PipelineNode right) {
        PipelineNode.Builder builder = PipelineNode.newBuilder(left);
        builder.merge(right);
        return builder.build();
    }

	/**
	 * Appends to the caller's builder, so anything it already holds is logged first and stays in
	 * it afterward.
	 */
	public static void logVerbose(StringBuilder builder, String baseMsg,
                           String message, String tag) {
		builder.append(baseMsg);
		builder.append(message);
		Logger.verbose(builder.toString(), tag);
	}

	/**
	 * Codes 1, 2 and 3 map to INVARIANT, IN and OUT; any other code yields the four-letter string
	 * "null", not a null reference.
	 */
	public static String varianceName(int variance) {
		return variance == 1 ?
				"INVARIANT" : variance == 2 ?
				"IN" :
				variance == 3 ?
						"OUT" :
						"null";
	}
}
