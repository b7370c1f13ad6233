/*
 * Stand-in for org.springblade.core.mp.basic.NumNullJsonSerializer of the blade framework's paid
 * edition, which no served jar holds. The leave VOs use it as
 * @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class).
 */
package org.springblade.core.mp.basic;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes a null value as the number 0, so clients get 0 instead of null for a missing id or count.
 */
public class NumNullJsonSerializer extends JsonSerializer<Object> {

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		gen.writeNumber(0);
	}

}
