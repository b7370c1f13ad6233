/*
 * Validates each row of a leaving-student Excel import and prepares it for saving. The constructor
 * loads lookup data once: dictionary text-to-code maps for sex and training level, batch names to
 * IDs, known student numbers to IDs, student IDs already on the leave list, and a map from joined
 * class names to joined class IDs. verifyHandler checks each row against these, writes the
 * resolved codes and IDs back onto the row, and queues unknown student numbers as new students.
 * saveDataBase then passes the rows and that queue to the leave-student service.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

/**
 * 离校学生模板 读取监听器
 *
 */
public class LeaveStudentTemplateReadListener extends ExcelTemplateReadListenerV1<LeaveStudentTemplate> {

	private final ILeaveStudentService leaveStudentService;
	private final IBatchService batchService;

	/**
	 * Maps the text written in the sheet to the stored dictionary code, so an unknown text yields
	 * null.
	 */
	private Map<String/*学生性别*/, String> sexVKMap;
	private Map<String/*培养层次*/, String> trainingLevelVKMap;
	/**
	 * When two batches share a name, the merge function keeps the first batch's ID.
	 */
	private Map<String/*批次名称*/, Long> batchNIMap;
	private Map<String/*学号*/, Long> studentNoIdMap;
	private Map<String/*院系、专业、年级、班级*/, String> classAllNameIdMap;

	private List<Long> sqlStudentIdList;
	/**
	 * Student numbers already seen in this file, whether their row passed or failed.
	 */
	private Set<String> excelSet;

	/**
	 * New students built from passing rows whose number has no known ID; saveDataBase sends them
	 * along with the rows.
	 */
	private List<StudentDTO> saveStudentList;

	/**
	 * When on, the training level becomes an extra segment in both class keys, which shifts the ID
	 * positions that checkAllClass reads by one.
	 */
	boolean isPermitMajorRepeat;

	private static final String SEPARATOR = "-";
	private static final String YEAR_PATTERN= "[0-9]{4}";

	/**
	 * One buffer is reused for every key built; each use starts with setLength(0).
	 */
	private final StringBuilder sb = new StringBuilder();


	public LeaveStudentTemplateReadListener(
		BladeUser user, ILeaveStudentService leaveStudentService, IBatchService batchService
	) {
		super(user);
		this.leaveStudentService = leaveStudentService;
		this.batchService = batchService;
		// afterInit needs the user set by super and both services, so it runs last.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		return "leaveStudent:import";
	}

	public void afterInit() {
		excelSet = new HashSet<>();
		saveStudentList = new ArrayList<>();

		// 初始化 字典VK数据
		sexVKMap = DictCache.getValueKeyMap("sex");
		trainingLevelVKMap = DictCache.getValueKeyMap("training_level");

		// 是否开启专业重复模式
		String isPermitMajorRepeatStr = SysCache.getParamByKey("IS_PERMIT_MAJOR_REPEAT");
		// Only the exact value "1" turns the mode on, and a missing parameter leaves it off.
		isPermitMajorRepeat = Objects.equals(isPermitMajorRepeatStr, "1");

		// 初始化 批次 NI数据
		batchNIMap = batchService.list().stream()
			.collect(Collectors.toMap(Batch::getBatchName, BasicEntity::getId, (first, second) -> first));

		// 初始化 数据库 已经存在的学生ID，用于校验学生是否已在名单中
		sqlStudentIdList = leaveStudentService.list().stream()
			.map(LeaveStudent::getStudentId).collect(Collectors.toList());

		// 初始化 学号NI关系数据
		studentNoIdMap = BaseCache.getAllStudentNoAndId(user.getTenantId());
		// With no cached numbers, every student number in the sheet is treated as a new student.
		if (Objects.isNull(studentNoIdMap)) {
			studentNoIdMap = new HashMap<>();
		}

		// 初始化 四项关系
		List<YxzynjbjDTO> classDataList = leaveStudentService.getAllClassList();
		// With no classes loaded, the map stays empty and every row fails checkAllClass.
		if (CollUtil.isEmpty(classDataList)) {
			classAllNameIdMap = new HashMap<>(0);
			return;
		}
		classAllNameIdMap = new HashMap<>(classDataList.size());
		for (YxzynjbjDTO dto : classDataList) {
			sb.setLength(0);
			sb.append(dto.getDeptName()).append(SEPARATOR);
			if (isPermitMajorRepeat) {
				sb.append(dto.getMajorLevel()).append(SEPARATOR);
			}
			// The name key has the form dept-major-grade-class, or dept-level-major-grade-class in
			// repeat mode, matching what checkAllClass builds from a row.
			String name = sb.append(dto.getZyName()).append(SEPARATOR)
				.append(dto.getNjName()).append(SEPARATOR)
				.append(dto.getBjName()).toString();

			sb.setLength(0);
			sb.append(dto.getDeptId()).append(SEPARATOR);
			if (isPermitMajorRepeat) {
				sb.append(dto.getMajorLevel()).append(SEPARATOR);
			}
			// The ID key keeps the grade as a name, so checkAllClass later reads it with
			// Integer.valueOf, e.g. "10-20-2020-30" for dept 10, major 20, grade 2020 and class
			// 30.
			String id = sb.append(dto.getMajorId()).append(SEPARATOR)
				.append(dto.getNjName()).append(SEPARATOR)
				.append(dto.getClassId()).toString();

			classAllNameIdMap.put(name, id);
		}
		classDataList.clear();

	}

	public void importEnd() {

	}

	/**
	 * saveStudentList has been filled by verifyHandler for every row checked so far.
	 */
	public boolean saveDataBase(List<LeaveStudentTemplate> list, BladeUser user) {
		StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
		studentDTOBatch.setStudentDTOList(saveStudentList);
		studentDTOBatch.setUser(user);
		return leaveStudentService.importExcel(list, studentDTOBatch);
	}

	@Override
	public boolean verifyHandler(LeaveStudentTemplate entity) {

		boolean isSuccess = true;
		// 姓名
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		// 性别
		if (StrUtil.isBlank(entity.getSexName())) {
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		} else {
			String sex = sexVKMap.get(entity.getSexName());
			if (StrUtil.isBlank(sex)) {
				isSuccess = false;
				setErrorMessage(entity, "[性别]验证不通过;");
			} else {
				entity.setSex(sex);
			}
		}
		// 学生类别：培养层次
		if (StrUtil.isBlank(entity.getTrainingLevelName())) {
			setErrorMessage(entity, "[培养层次]不能为空;");
			isSuccess = false;
		} else {
			String trainingLevel = trainingLevelVKMap.get(entity.getTrainingLevelName());
			if (StrUtil.isBlank(trainingLevel)) {
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			} else {
				entity.setTrainingLevel(trainingLevel);
			}
		}
		// 院系
		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}
		// 专业
		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}
		// 年级
		if (Objects.isNull(entity.getGradeStr())) {
			setErrorMessage(entity, "[年级]不能为空;");
			isSuccess = false;
		}
		// 班级
		if (StrUtil.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空;");
			isSuccess = false;
		}
		// Runs even if a class field is blank; the key then holds "null", the lookup misses and
		// the class error is added too. In repeat mode it uses the training level code set above,
		// so a bad level also fails this check.
		if (!checkAllClass(entity)) {
			isSuccess = false;
		}

		// 入学日期
		if (StrUtil.isBlank(entity.getEnrollmentDateStr())) {
			setErrorMessage(entity, "[入学日期]不能为空;");
			isSuccess = false;
		} else {
			Date enrollmentDate = null;
			try {
				// DateUtil.parse works out the format by itself; on a parse error enrollmentDate
				// stays null and is not set.
				enrollmentDate = DateUtil.parse(entity.getEnrollmentDateStr());
			} catch (Exception e) {
				System.out.println(e.toString());
				setErrorMessage(entity, "[入学日期]验证不通过;");
				isSuccess = false;
			}
			if (!Objects.isNull(enrollmentDate)) {
				entity.setEnrollmentDate(enrollmentDate);
			}
		}

		// 所属批次
		if (StrUtil.isBlank(entity.getBatchName())) {
			isSuccess = false;
			setErrorMessage(entity, "所属批次 不能为空;");
		} else {
			Long batchId = batchNIMap.get(entity.getBatchName());
			if (Objects.isNull(batchId)) {
				isSuccess = false;
				setErrorMessage(entity, "所属批次 填写错误;");
			} else {
				entity.setBatchId(batchId);
			}
		}
		// 毕业年份
		if (StrUtil.isBlank(entity.getGraduateYear())) {
			isSuccess = false;
			setErrorMessage(entity, "毕业年份 不能为空;");
		} else if (!entity.getGraduateYear().matches(YEAR_PATTERN)){
			isSuccess = false;
			setErrorMessage(entity, "毕业年份 填写错误;");
		}

		// 处理学号全部字段
		if(StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else {
			// A repeated number fails, however the earlier row with that number ended up.
			if (excelSet.contains(entity.getStudentNo())) {
				isSuccess = false;
				setErrorMessage(entity, "该学生数据重复");
			} else {

				// 根据学号查询学生ID，不存在则作为新学生保存
				Long studentId = studentNoIdMap.get(entity.getStudentNo());
				// A number with no known student becomes a new student when the row passes. It is
				// queued for saveDataBase and skips the base-info comparison.
				if (Objects.isNull(studentId)) {
					// At this point isSuccess reflects all earlier field checks, so a row with any
					// error is not queued as a new student.
					if (isSuccess) {
						StudentDTO dto = new StudentDTO();
						BeanUtil.copyProperties(entity, dto);
						dto.setRemark(null);
						saveStudentList.add(dto);
					}
				} else if (sqlStudentIdList.contains(studentId)) {
					// Adds a student who is already on the leave list to neither the list nor the
					// queue.
					isSuccess = false;
					setErrorMessage(entity, "学生已存在于毕业生名单");
				} else {
					entity.setStudentId(studentId);
					// Runs only for known students, after checkAllClass and the dictionary lookups
					// have filled the fields it compares.
					if (!checkStudentInfo(entity)) {
						isSuccess =false;
					}
				}
			}
			// Recorded whatever the result, so later rows with this number are rejected.
			excelSet.add(entity.getStudentNo());
		}
		return isSuccess;
	}

	private boolean checkStudentInfo(LeaveStudentTemplate entity) {

		// Every compared field must equal the base record, including values resolved from the
		// sheet such as the sex code and the class IDs.
		Student student = BaseCache.getBaseStudentById(entity.getStudentId());

		if (Objects.equals(student.getStudentName(), entity.getStudentName())
				&& Objects.equals(student.getSex(), entity.getSex())
				&& Objects.equals(student.getDeptId(), entity.getDeptId())
				&& Objects.equals(student.getMajorId(), entity.getMajorId())
				&& Objects.equals(student.getGrade(), entity.getGrade())
				&& Objects.equals(student.getClassId(), entity.getClassId())
				&& Objects.equals(student.getEnrollmentDate(), entity.getEnrollmentDate())
				&& Objects.equals(student.getTrainingLevel(), entity.getTrainingLevel())
		) {
			return true;
		}

		setErrorMessage(entity, "基础信息不匹配，请修改导入信息或学生基础信息。");
		return false;
	}

	private boolean checkAllClass(LeaveStudentTemplate entity) {

		sb.setLength(0);
		sb.append(entity.getDeptName()).append(SEPARATOR);
		if (isPermitMajorRepeat) {
			sb.append(entity.getTrainingLevel()).append(SEPARATOR);
		}
		String classAllName = sb.append(entity.getMajorName()).append(SEPARATOR)
			.append(entity.getGradeStr()).append(SEPARATOR)
			.append(entity.getClassName()).toString();

		String classAllId = classAllNameIdMap.get(classAllName);
		if (StrUtil.isNotBlank(classAllId)) {
			// In repeat mode the ID key carries the training level at index 1, so the major, grade
			// and class move one place right: "10-L-20-2020-30" gives dept 10, major 20, grade
			// 2020 and class 30.
			int offSet = 0;
			if (isPermitMajorRepeat) {
				offSet = 1;
			}
			String[] allIds = classAllId.split(SEPARATOR);
			entity.setDeptId(Long.valueOf(allIds[0]));
			entity.setMajorId(Long.valueOf(allIds[1 + offSet]));
			entity.setGrade(Integer.valueOf(allIds[2 + offSet]));
			entity.setClassId(Long.valueOf(allIds[3 + offSet]));
			return true;
		}

		setErrorMessage(entity, "院系、专业、年级、班级不存在或填写错误;");
		return false;

	}
}
