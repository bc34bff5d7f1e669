package com.ca.endevor.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.activation.DataHandler;

public class IOUtils {

	/**
	 * Reads a message data set returned as an attachment.
	 */
	public static String readAttachmentToString(DataHandler dataHandler) throws IOException {
		try (InputStream in = dataHandler.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
