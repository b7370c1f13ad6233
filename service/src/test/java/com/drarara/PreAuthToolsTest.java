package com.drarara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two command-line tools, each run on a copy of a folder of this project's controllers.
 */
class PreAuthToolsTest {

	static final Path SOURCES = Paths.get("..");

	@TempDir
	Path copy;

	/** Copies a project folder (e.g. service, com/drarara/halfway) under copy, in the same package path. */
	Path copyOf(String folder, String pkg) throws IOException {
		Path from = SOURCES.resolve(folder + "/src/main/java/" + pkg);
		Path to = copy.resolve(pkg);
		Files.createDirectories(to.getParent());
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : files.collect(Collectors.toList())) {
				Files.copy(file, to.resolve(from.relativize(file).toString()));
			}
		}
		return to;
	}

	@Test
	void annotationToolAddsPreAuthToTheCopysControllers() throws Exception {
		Path halfway = copyOf("service", "com/drarara/halfway");
		Path controller = halfway.resolve("controller/ProblemFeedBackController.java");
		String before = new String(Files.readAllBytes(controller), StandardCharsets.UTF_8);

		// a file given where a folder belongs: nothing to walk, nothing changed
		PreAuthAnnotationUtil.addAnnotation(controller.toFile(), "java", "Controller");
		assertEquals(before, new String(Files.readAllBytes(controller), StandardCharsets.UTF_8));

		PreAuthAnnotationUtil.addAnnotation(halfway.toFile(), "java", "Controller");
		List<String> lines = Files.readAllLines(controller, StandardCharsets.UTF_8);
		assertEquals("package com.drarara.halfway.controller;", lines.get(0));
		assertEquals("import org.springblade.core.secure.annotation.PreAuth;", lines.get(2));
		assertEquals("import org.springblade.core.secure.constant.AuthConstant;", lines.get(3));
		int mapping = lines.indexOf("@RequestMapping(\"/problemfeedback\")");
		assertEquals("@PreAuth(AuthConstant.PERMISSION_ALL)", lines.get(mapping + 1));
		assertEquals(1, Collections.frequency(lines, "@PreAuth(AuthConstant.PERMISSION_ALL)"));
		// files that are no controllers stay as they were
		Path dto = Paths.get("com/drarara/halfway/dto/ProblemFeedBackDTO.java");
		assertEquals(Files.readAllLines(SOURCES.resolve("service/src/main/java").resolve(dto)), Files.readAllLines(copy.resolve(dto)));
	}

	@Test
	void sqlToolRecordsTheRoutesOfTheCopysControllers() throws Exception {
		// a copy of two of the app's controllers: the batch and the matter calls
		Path api = copyOf("service", "com/drarara/leave/api");
		try (java.util.stream.Stream<Path> files = Files.list(api)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (!file.getFileName().toString().matches("Api(Batch|Matter)Controller\\.java")) {
					Files.delete(file);
				}
			}
		}
		PreAuthGenerateSQLUtil.apiInfos.clear();
		PreAuthGenerateSQLUtil.generateSQL(api.toFile(), "java", "Controller");

		Map<String, ApiInfo> byUrl = new TreeMap<>();
		PreAuthGenerateSQLUtil.apiInfos.forEach(info -> byUrl.put(info.url, info));
		assertEquals(new TreeSet<>(Arrays.asList("/drarara-leave/v1/api/leave/batch/list",
			"/drarara-leave/v1/api/leave/batch/getBatchVO", "/drarara-leave/v1/api/leave/batch/getSchoolYearBatchTree",
			"/drarara-leave/v1/api/leave/matter/getMatter", "/drarara-leave/v1/api/leave/matter/getMyDetailResource")),
			byUrl.keySet());
		ApiInfo list = byUrl.get("/drarara-leave/v1/api/leave/batch/list");
		assertEquals("com:drarara:leave:api:ApiBatchController:list", list.code);
		assertEquals("获取所有离校批次", list.name);

		// a folder named with "com" in it, no class-level mapping, a bare mapping and one given by path
		PreAuthGenerateSQLUtil.apiInfos.clear();
		PreAuthGenerateSQLUtil.generateSQL(Paths.get("src/test/java/com/drarara/income").toFile(), "java", "Controller");
		Map<String, String> codeByUrl = new TreeMap<>();
		PreAuthGenerateSQLUtil.apiInfos.forEach(info -> codeByUrl.put(info.url, info.code));
		assertEquals("{/drarara-leave=com:drarara:income:IncomeFixtureController,"
			+ " /drarara-leave/save=com:drarara:income:IncomeFixtureController:save}", codeByUrl.toString());
	}
}
