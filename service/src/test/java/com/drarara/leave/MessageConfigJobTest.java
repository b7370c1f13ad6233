/*
 * Drives the message-configuration endpoints over HTTP as the signed-in administrator and checks
 * each answer, sometimes against LEAVE_MESSAGE_CONFIG read directly through jdbc. The single test
 * creates one configuration and searches it with several filters. It then resubmits the same map
 * with the generated id to switch it off, and confirms the row was changed in place.
 */
package com.drarara.leave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Message settings (/messageConfig): an administrator sets up a leave message, finds it, reads it
 * and switches it off.
 */
class MessageConfigJobTest extends JobTestBase {

	@Test
	void messageIsSetUpFoundAndSwitchedOff() throws Exception {
		// Emptying the table first lets the single-row query below find exactly one ID; leftover
		// rows would make queryForObject fail.
		jdbc.update("delete from LEAVE_MESSAGE_CONFIG");
		String admin = signIn("admin", "admin123");

		Map<String, Object> config = new HashMap<>();
		config.put("messageName", "事项审核通过通知");
		config.put("messageCode", "LEAVE_APPROVE_PASS");
		config.put("messageType", "1");
		config.put("messageContext", "您的离校事项「{matterName}」已审核通过");
		config.put("isEnable", "1");
		assertTrue(post("/messageConfig/submit", admin, config).get("success").asBoolean());
		String id = jdbc.queryForObject("select ID from LEAVE_MESSAGE_CONFIG", String.class);

		// the key finds it by name or code; the other filters narrow it
		assertEquals(id, get("/messageConfig/page?current=1&size=10&queryKey=%E5%AE%A1%E6%A0%B8", admin).at("/data/records/0/id").asText());
		assertEquals(1, get("/messageConfig/page?queryKey=APPROVE_PASS&isEnable=1", admin).at("/data/total").asInt());
		assertEquals(0, get("/messageConfig/page?messageType=2", admin).at("/data/total").asInt());

		// With the generated id in the map, the second submit updates that row; the count of 1
		// below shows no second row was added.
		config.put("id", id);
		config.put("isEnable", "0");
		assertTrue(post("/messageConfig/submit", admin, config).get("success").asBoolean());
		JsonNode detail = get("/messageConfig/detail?id=" + id, admin).get("data");
		assertEquals("0", detail.get("isEnable").asText());
		assertEquals("您的离校事项「{matterName}」已审核通过", detail.get("messageContext").asText());
		assertEquals(1, jdbc.queryForObject("select count(*) from LEAVE_MESSAGE_CONFIG", Integer.class));
		// After isEnable is set to 0, the enabled-only filter finds nothing.
		assertEquals(0, get("/messageConfig/page?isEnable=1", admin).at("/data/total").asInt());
	}
}
