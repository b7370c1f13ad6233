package com.drarara.income;

import io.swagger.annotations.ApiOperation;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Test data of the SQL tool: a controller in a folder whose name holds "com", with no class-level
 * mapping, a bare @GetMapping and a @PostMapping that names its path through path. It is no bean.
 */
@PreAuth("permissionAllV2()")
public class IncomeFixtureController {

	@GetMapping
	@ApiOperation("收入列表")
	public void list() {
	}

	@PostMapping(path = "/save")
	@ApiOperation("保存收入")
	public void save() {
	}
}
