/*
 * Reads rows of a leave-student Excel template, checks each one against reference data, and hands
 * the accepted rows to the leave-student service. The constructor calls afterInit, which loads the
 * sex and training-level dictionaries, batch names, the student ids already on the leave list,
 * student-number-to-id pairs and a lookup from class-path names to class-path ids. verifyHandler
 * then checks one row at a time. It fills in the row's derived ids, records student numbers seen
 * so far, and collects students who are not in base data. saveDataBase runs after verification,
 * because it sends the collected new students together with the rows.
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
import com.drarara.basedata.feign.IClassClient;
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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

public class LeaveStudentTemplateReadListener extends ExcelTemplateReadListenerV1<LeaveStudentTemplate> {
	private final ILeaveStudentService leaveStudentService;
	private final IBatchService batchService;
	private final IClassClient classClient;


	/**
	 * Value-to-key dictionary map, so a display value typed in the sheet is turned into its stored
	 * key.
	 */
	private Map<String, String> sexVKMap;
	private Map<String, String> trainingLevelVKMap;
	/**
	 * Batch name to batch id; a row's batch must match a name exactly.
	 */
	private Map<String, Long> batchNIMap;
	private Map<String, Long> studentNoIdMap;
	private Map<String, String> classAllNameIdMap;
	/**
	 * Student ids already on the leave list; a known student whose id is here is rejected.
	 */
	private List<Long> sqlStudentIdList;
	/**
	 * Student numbers from earlier rows of this import, used to flag repeats within the file.
	 */
	private Set<String> excelSet;
	/**
	 * Grows during verification with one StudentDTO for each row whose student number is not in
	 * studentNoIdMap.
	 */
	private List<StudentDTO> saveStudentList;

	//分隔符 拼接使用
	private static final String SEPARATOR = "-";
	private static final String YEAR_PATTERN = "[0-9]{4}";
	/**
	 * One buffer shared by afterInit and checkAllClass; each use resets it with setLength(0)
	 * before building a string.
	 */
	private final StringBuilder sb = new StringBuilder();

	public LeaveStudentTemplateReadListener(BladeUser user, ILeaveStudentService leaveStudentService, IBatchService batchService, IClassClient classClient) {
		super(user);
		this.leaveStudentService = leaveStudentService;
		this.batchService = batchService;
		this.classClient = classClient;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "leaveStudent:import";
	}
	/**
	 * 初始化必要信息
	 * 数据字典Map
	 */
	public void afterInit() {
		this.excelSet = new HashSet<>();
		this.saveStudentList =  new ArrayList<>();

		this.sexVKMap = DictCache.getValueKeyMap("sex");
		this.trainingLevelVKMap = DictCache.getValueKeyMap("training_level");

		// Collectors.toMap throws IllegalStateException if two batches have the same name.
		this.batchNIMap = batchService.list().stream().collect(Collectors.toMap(Batch::getBatchName, BasicEntity::getId));
		this.sqlStudentIdList = leaveStudentService.list().stream().map(LeaveStudent::getStudentId).collect(Collectors.toList());

		this.studentNoIdMap = BaseCache.getAllStudentNoAndId(user.getTenantId());
		// A null result from the cache becomes an empty map, so every student number then counts
		// as new.
		if (Objects.isNull(studentNoIdMap)) {
			this.studentNoIdMap = new HashMap<>();
		}

		// When the call fails or returns no data, classAllNameIdMap is left empty and every row
		// fails checkAllClass.
		R<List<YxzynjbjDTO>> yxZyNjBjListR = classClient.getYxZyNjBjList();
		if (yxZyNjBjListR.isSuccess() && !CollUtil.isEmpty(yxZyNjBjListR.getData())) {
			List<YxzynjbjDTO> classDataList = yxZyNjBjListR.getData();
			// key：系-专业-年级-班级  value：name上边的Id拼接
			this.classAllNameIdMap = new HashMap<>(classDataList.size());
			for (YxzynjbjDTO dto : classDataList) {
				sb.setLength(0);
				// The key uses names and the value uses ids in the same order, e.g. key
				// "Science-Physics-2020-Class 1" and value "3-12-2020-45". The grade part is
				// njName in both, and checkAllClass later parses it as an Integer.
				String name = sb.append(dto.getDeptName()).append(SEPARATOR).append(dto.getZyName()).append(SEPARATOR).append(dto.getNjName()).append(SEPARATOR).append(dto.getBjName()).toString();
				sb.setLength(0);
				String id = sb.append(dto.getDeptId()).append(SEPARATOR).append(dto.getMajorId()).append(SEPARATOR).append(dto.getNjName()).append(SEPARATOR).append(dto.getClassId()).toString();
				classAllNameIdMap.put(name, id);
			}
			// The entries are copied into classAllNameIdMap by now, so the fetched list is no
			// longer needed.
			classDataList.clear();
		} else {
			this.classAllNameIdMap = new HashMap<>(0);
		}
	}

	@Override
	public void importEnd() {
	}

	/**
	 * 保存导入数据及需新增的学生
	 *
	 */
	@Override
	public boolean saveDataBase(List<LeaveStudentTemplate> list, BladeUser user) {
		StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
		// Passes the same list that verifyHandler filled, so it must run after every row has been
		// verified.
		studentDTOBatch.setStudentDTOList(saveStudentList);
		studentDTOBatch.setUser(user);
		return leaveStudentService.importExcel(list, studentDTOBatch);
	}

	/**
	 * 1、字段验证
	 */
	@Override
	public boolean verifyHandler(LeaveStudentTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentName())) {
			this.setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSexName())) {
			this.setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		} else {
			String sex = this.sexVKMap.get(entity.getSexName());
			if (StrUtil.isNotBlank(sex)) {
				entity.setSex(sex);
			} else {
				isSuccess = false;
				this.setErrorMessage(entity, "[性别]验证不通过;");
			}
		}
		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			this.setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}
		if (Objects.isNull(entity.getGradeStr())) {
			this.setErrorMessage(entity, "[年级]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getClassName())) {
			this.setErrorMessage(entity, "[班级]不能为空;");
			isSuccess = false;
		}
		// Runs even when a class field is blank; StringBuilder appends a null as "null", so the
		// lookup misses and the class error is added as well.
		if (!checkAllClass(entity)) {
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getEnrollmentDateStr())) {
			this.setErrorMessage(entity, "[入学日期]不能为空;");
			isSuccess = false;
		} else {
			Date enrollmentDate = null;
			try {
				// Hutool parses the text in several common date formats; text it cannot parse
				// throws, and the exception is caught here.
				enrollmentDate = DateUtil.parse(entity.getEnrollmentDateStr());
			} catch (Exception e) {
				System.out.println(e.toString());
				this.setErrorMessage(entity, "[入学日期]验证不通过;");
				isSuccess = false;
			}
			if (!Objects.isNull(enrollmentDate)) {
				entity.setEnrollmentDate(enrollmentDate);
			}
		}
		if (StrUtil.isBlank(entity.getTrainingLevelName())) {
			this.setErrorMessage(entity, "[培养层次]不能为空;");
			isSuccess = false;
		} else {
			String trainingLevel = this.trainingLevelVKMap.get(entity.getTrainingLevelName());
			if (StrUtil.isNotBlank(trainingLevel)) {
				entity.setTrainingLevel(trainingLevel);
			} else {
				this.setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getBatchName())) {
			isSuccess = false;
			this.setErrorMessage(entity, "所属批次 不能为空;");
		} else {
			Long batchId = this.batchNIMap.get(entity.getBatchName());
			if (Objects.isNull(batchId)) {
				isSuccess = false;
				this.setErrorMessage(entity, "所属批次 填写错误;");
			} else {
				entity.setBatchId(batchId);
			}
		}
		if (StrUtil.isBlank(entity.getGraduateYear())) {
			isSuccess = false;
			this.setErrorMessage(entity, "毕业年份 不能为空;");
		} else if (!entity.getGraduateYear().matches(YEAR_PATTERN)) {
			isSuccess = false;
			this.setErrorMessage(entity, "毕业年份 填写错误;");
		}
		if (StrUtil.isBlank(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else {
			// The number is added to excelSet after these checks, so the first row with a number
			// passes this test and later rows with the same number fail it.
			if (this.excelSet.contains(entity.getStudentNo())) {
				isSuccess = false;
				this.setErrorMessage(entity, "该学生数据重复");
			} else {
				Long studentId = this.studentNoIdMap.get(entity.getStudentNo());
				if (Objects.isNull(studentId)) {
					//不存在basedata数据库中，保存basedata服务
					StudentDTO dto = new StudentDTO();
					// No studentId is set here; the DTO only holds the copied template fields, and
					// its remark is cleared.
					BeanUtil.copyProperties(entity, dto);
					dto.setRemark(null);
					saveStudentList.add(dto);
				} else {
					//是否已存在于毕业生名单
					if (this.sqlStudentIdList.contains(studentId)) {
						isSuccess = false;
						this.setErrorMessage(entity, "学生已存在于毕业生名单");
					} else {
						//先假设一定存在basedata数据中
						entity.setStudentId(studentId);
						// Depends on checkAllClass having run earlier in this method, which set
						// the dept, major, grade and class ids that are compared.
						if (!checkStudentInfo(entity)) {
							isSuccess = false;
						}
					}
				}
			}
			this.excelSet.add(entity.getStudentNo());
		}

		return isSuccess;
	}

	/**
	 * 学生基础信息一致性验证
	 *
	 */
	private boolean checkStudentInfo(LeaveStudentTemplate entity) {
		// Passes only if all eight fields are equal to the cached base record, including the ids
		// taken from the class path and the parsed enrollment date.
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
		} else {
			this.setErrorMessage(entity, "基础信息不匹配，请修改导入信息或学生基础信息。");
			return false;
		}
	}

	/**
	 * Builds the same four-part name key as afterInit from the row's fields. On a hit, it splits
	 * the id string on "-" into dept, major, grade and class, e.g. "3-12-2020-45" gives dept 3,
	 * major 12, grade 2020, class 45.
	 */
	private boolean checkAllClass(LeaveStudentTemplate entity) {
		sb.setLength(0);
		String classAllName = sb.append(entity.getDeptName()).append(SEPARATOR).append(entity.getMajorName()).append(SEPARATOR).append(entity.getGradeStr()).append(SEPARATOR).append(entity.getClassName()).toString();

		String classAllId = this.classAllNameIdMap.get(classAllName);
		if (StrUtil.isNotBlank(classAllId)) {
			String[] allIds = classAllId.split(SEPARATOR);
			entity.setDeptId(Long.valueOf(allIds[0]));
			entity.setMajorId(Long.valueOf(allIds[1]));
			entity.setGrade(Integer.valueOf(allIds[2]));
			entity.setClassId(Long.valueOf(allIds[3]));
			return true;
		} else {
			this.setErrorMessage(entity, "院系、专业、年级、班级不存在或填写错误;");
			return false;
		}
	}

}
