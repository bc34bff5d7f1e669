package com.ca.endevor.service;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A REST response: {"returnCode": n, "reasonCode": n, "messages": [...], "data": [...]}. A missing
 * body reads as an empty response.
 */
public class ProcessedActionResponse {

	private static final Gson gson = new Gson();

	private final JsonObject json;

	public ProcessedActionResponse(String json) {
		this.json = json == null || json.isBlank() ? new JsonObject() : gson.fromJson(json, JsonObject.class);
	}

	public String getReturnCode() {
		return json.has("returnCode") ? json.get("returnCode").getAsString() : "";
	}

	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		if (json.has("messages")) {
			for (JsonElement message : json.getAsJsonArray("messages")) {
				messages.add(message.getAsString());
			}
		}
		return messages;
	}

	/**
	 * The entries of "data" as objects of the given class.
	 */
	public <T> ArrayList<T> getProcessedData(Class<T> type) {
		ArrayList<T> data = new ArrayList<T>();
		if (json.has("data")) {
			for (JsonElement entry : json.getAsJsonArray("data")) {
				data.add(gson.fromJson(entry, type));
			}
		}
		return data;
	}
}
