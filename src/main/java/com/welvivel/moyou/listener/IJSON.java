/*
 * Contract for types that read their own fields from a Gson JsonReader and write themselves to a
 * JsonWriter.
 */
package com.welvivel.moyou.listener;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * @描述：json
 */
public interface IJSON {

	public boolean readFromJson(JsonReader reader, String name) throws IOException;

	public void writeToJson(JsonWriter writer);
}
