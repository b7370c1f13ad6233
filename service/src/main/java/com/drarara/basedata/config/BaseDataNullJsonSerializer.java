/*
 * A Jackson serializer that ignores the value it receives and always writes an empty JSON string.
 */
package com.drarara.basedata.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 空值序列化：null 输出为空字符串
 */
public class BaseDataNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		// The value is never read, so any field using this serializer, null or not, comes out as
		// "".
		gen.writeString("");
	}
}
