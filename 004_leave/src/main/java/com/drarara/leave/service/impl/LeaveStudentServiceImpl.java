/*
 * Manages students' leave-school records on top of MyBatis-Plus: paging and exporting them with
 * per-matter approval status, adding them one at a time or by Excel import, syncing them from
 * student data, and assigning them to leave batches. Queries run through LeaveStudentMapper
 * (baseMapper), while student master data is created or checked through the remote studentClient
 * and classClient, whose R results are unpacked here. Batches come from batchService, and approval
 * data is removed through approveService and approveHistoryService. Search keys are wrapped as
 * %key% before they reach the mapper, so several methods rewrite fields of the query object they
 * receive. The current school year from BaseCache drives sync, import and batch assignment, and
 * the dictionary caches convert between codes and display labels in both directions.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.leave.dto.LeaveStudentDTO;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplateExport;
import com.drarara.leave.mapper.LeaveStudentMapper;
import com.drarara.leave.service.IApproveHistoryService;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.ApiLeaveStudentCollegeVO;
import com.drarara.leave.vo.ApiLeaveStudentVO;
import com.drarara.leave.vo.ApproveMattersVO;
import com.drarara.leave.vo.FlowIndexVO;
import com.drarara.leave.vo.FlowMattersVO;
import com.drarara.leave.vo.LeaveStudentStatisticalVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MattersHandleStaticDataQueryParamVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务实现类
 */
@Service
public class LeaveStudentServiceImpl extends BasicServiceImpl<LeaveStudentMapper, LeaveStudent> implements ILeaveStudentService {

	/**
	 * Used only to log each student's matter-status map while the approval page is built.
	 */
	private static final Logger log = LoggerFactory.getLogger(LeaveStudentServiceImpl.class);

	/**
	 * Remote student service: checks whether a student number exists, creates students, looks them
	 * up by number and bulk-imports them for the Excel path.
	 */
	@Autowired
	private IStudentClient studentClient;

	/**
	 * Supplies batches and their flow matters; the export header and the export rows both take
	 * their matter order from it.
	 */
	@Autowired
    private IBatchService batchService;

    /**
     * Remote class service that supplies the college/major/grade/class rows listed in the import
     * help sheet.
     */
    @Autowired
    private IClassClient classClient;

	@Lazy
	@Autowired
    private IApproveService approveService;

	/**
	 * Also injected lazily; it is used only in syncLeaveStudent, to delete approval history rows
	 * of students who have been removed.
	 */
	@Lazy
	@Autowired
    private IApproveHistoryService approveHistoryService;

    /**
     * Paged leave-student list; a blank queryKey is left untouched, so the mapper sees no search
     * key rather than a bare %%.
     */
    @Override
	public IPage<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent) {
		// Wraps the key in place for a LIKE match, so " 2019 " becomes "%2019%"; the caller's
		// object is changed.
		if(leaveStudent != null && StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%"+leaveStudent.getQueryKey().trim()+"%");
		}
		// The mapper fills the paging totals on page, and the returned rows then become its
		// records.
		List<LeaveStudentVO> resList = baseMapper.selectLeaveStudentPage(page, leaveStudent);
		return page.setRecords(resList);
	}

	/**
	 * Paged approval view for one batch; with no condition or no batchId it returns the page with
	 * an empty record list and runs no query.
	 */
	@Override
	public IPage<LeaveStudentVO> selectApproveStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent) {
		if (leaveStudent == null) {
			return page.setRecords(new ArrayList<>());
		}
		if (leaveStudent.getBatchId() == null) {
			return page.setRecords(new ArrayList<>());
		}
		if(StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%"+leaveStudent.getQueryKey().trim()+"%");
		}

		// matterIds is comma-separated text; for "3,7" matterList becomes [3, 7] and matterCnt
		// becomes 2, both handed to the mapper query.
		if (StrUtil.isNotBlank(leaveStudent.getMatterIds())) {
			List<Long> matterList = Func.toLongList(leaveStudent.getMatterIds());
			leaveStudent.setMatterList(matterList);
			leaveStudent.setMatterCnt(matterList.size());
		}

		// Each returned row needs a second query per student below, so the cost grows with the
		// page size.
		List<LeaveStudentVO> resList = baseMapper.selectApproveStudentPage(page, leaveStudent);

			resList.forEach(student -> {
				// The map is keyed by matter id and holds that matter's status; it is null when
				// the student has no flow rows.
				Map map = this.getHandleByStudentId(student.getStudentId());
				log.info("studentId is {}, matterStatus is {}", student.getStudentId(), map);
				student.setMatterStatus(map);
			});
		return page.setRecords(resList);
	}

	/**
	 * Flattens the approval page into one map per student, holding matter id to status plus six
	 * display fields.
	 */
	@Override
	public R<IPage<Map>> getApproveHandleByBatchId(LeaveStudentVO leaveStudent, Query query) {
		// This goes through selectApproveStudentPage, which already wraps queryKey and sets
		// matterStatus; the per-student status query then runs again below.
		IPage<LeaveStudentVO> pages = this.selectApproveStudentPage(Condition.getPage(query), leaveStudent);
		List<Map> resList = new ArrayList<>();
		List<LeaveStudentVO> list = pages.getRecords();
		list.forEach(student -> {
			Map map = this.getHandleByStudentId(student.getStudentId());
			// Students without flow rows get an empty map, so every record still carries the
			// student fields.
			if (map == null) {
				map = new HashMap<>();
			}
			map.put("studentNo", student.getStudentNo());
			map.put("studentName", student.getStudentName());
			map.put("deptName", student.getDeptName());
			map.put("majorName", student.getMajorName());
			map.put("grade", student.getGrade());
			map.put("className", student.getClassName());
			resList.add(map);
		});
		// Copies the paging numbers (current, size, total) into a new Page, then swaps in the map
		// records, because the VO records cannot be reused as Map.
		IPage<Map> resPages = BeanUtil.copyProperties(pages, Page.class);
		resPages.setRecords(resList);
		return R.data(resPages);
	}

	/**
	 * 获取一个批次下所有学生 在资源上的处理结果
	 * @param batchId
	 * @return
	 */
	private Map<Long, Map<Long, String>> getStudentApproveMattersByBatchId(Long batchId) {
		// Groups the batch's approval rows as studentId to (mattersId to status). For rows (s1,
		// m1, "2"), (s1, m2, "3") and (s2, m1, "2"), the result is {s1: {m1: "2", m2: "3"}, s2:
		// {m1: "2"}}. A repeated (student, matter) pair keeps the last status read, and an empty
		// result yields an empty map.
		Map<Long, Map<Long, String>> resMap = new HashMap<>();
		List<ApproveMattersVO> mattersByBatchId = baseMapper.getMattersByBatchId(batchId);
		if (mattersByBatchId != null && !mattersByBatchId.isEmpty()) {
			mattersByBatchId.forEach(approveMattersVO -> {
				Long studentId = approveMattersVO.getStudentId();
				if (resMap.containsKey(studentId)) {
					Map<Long, String> map = resMap.get(studentId);
					map.put(approveMattersVO.getMattersId(), approveMattersVO.getStatus());
				} else {
					Map<Long, String> map = new HashMap<>();
					map.put(approveMattersVO.getMattersId(), approveMattersVO.getStatus());
					resMap.put(studentId, map);
				}
			});
		}

		return resMap;
	}

	/**
	 * 获取一个学生在各个事项上的办理状态
	 * @param studentId
	 * @return
	 */
	private Map<String, String> getHandleByStudentId(Long studentId) {
		// Passes a null status to the mapper; unlike the batch variant, it returns null instead of
		// an empty map when the student has no rows.
		Map<String, String> resMap = new HashMap<>();
		List<FlowMattersVO> flowMattersList = baseMapper.getFlowMattersByStudentId(studentId,null);
		if(CollUtil.isEmpty(flowMattersList)){
			return null;
		}
		// Keys are the matter ids as strings, so callers must look them up with string ids, not
		// Long.
		flowMattersList.forEach(vo->resMap.put(vo.getMattersId(),vo.getStatus()));
		return resMap;
	}

	@Override
	public R getFlowMattersByStudentId(Long studentId,String status) {
		long s = System.currentTimeMillis();
		List<FlowMattersVO> flowMattersList = baseMapper.getFlowMattersByStudentId(studentId,status);
		long e = System.currentTimeMillis();
		System.out.println("time1 "+(e - s));
		return R.data(flowMattersList);
	}

	/**
	 * 查询满足条件的所有学生，带审批信息
	 * @param condition
	 * @return
	 */
	@Override
	public List<LeaveStudentVO> getApproveStudentList(LeaveStudentVO condition) {
		// Full, unpaged list for the same kind of query, with the same %key% wrapping on the given
		// condition.
		if(condition != null && StrUtil.isNotBlank(condition.getQueryKey())) {
			condition.setQueryKey("%"+condition.getQueryKey().trim()+"%");
		}
		return baseMapper.getApproveStudentList(condition);
	}

	@Override
	public R synchronous() {
		BladeUser currentUser = SecureUtil.getUser();
		List<LeaveStudentStatisticalVO> synchronousStudentList = baseMapper.getSyncLeaveStudent();
		if(synchronousStudentList !=null && !synchronousStudentList.isEmpty()){
			List<LeaveStudent> leaveStudentList = new ArrayList<>(synchronousStudentList.size());
			synchronousStudentList.forEach(entity->{
				Long id = entity.getId();
				Long batchId = entity.getBatchId();
				Date jobSysGraduationDate = entity.getJobSysGraduationDate();
				// The graduate year is the calendar year of the job-system graduation date,
				// computed in the server's default time zone.
				Calendar c = Calendar.getInstance();
				c.setTime(jobSysGraduationDate);
				int year = c.get(Calendar.YEAR);
				//学生有批次的才添加到离校里
				if(batchId!=null) {
					LeaveStudent leaveStudent = new LeaveStudent();
					leaveStudent.setStudentId(id);
					//离校类型：毕业生为01
					leaveStudent.setLeaveType("01");
					leaveStudent.setGraduateYear(year + "");
					leaveStudent.setBatchId(batchId);
					leaveStudent.setIsDeleted(0);
					leaveStudent.setIsGrantLeave("0");
					leaveStudent.setTenantId(currentUser.getTenantId());
					leaveStudentList.add(leaveStudent);
				}
			});
			// Two failure messages keep the cases apart: no source rows at all, and rows that
			// exist but none of which has a batch.
			if(leaveStudentList.size() > 0){
				return R.status(saveBatch(leaveStudentList));
			}else{
				return R.fail("没有要同步的学生！");
			}
		}else{
			return R.fail("未获取到要同步的学生信息！");
		}
	}

    /**
     * Preview of what a sync would add, grouped by training level and batch, plus the current
     * school year name.
     */
    @Override
    public Map<String, Object> selectBeforeSynchronous() {
		List<Map<String,String>> list = new ArrayList<>();

		List<LeaveStudentStatisticalVO> leaveStudentStatisticalVOList = baseMapper.selectBeforeSyncLeaveStudent();
		Map<String, Object> map = new HashMap<>(2);
		// An AtomicInteger is used because the lambda below cannot reassign a local int.
		AtomicInteger count = new AtomicInteger();
		if(leaveStudentStatisticalVOList !=null && !leaveStudentStatisticalVOList.isEmpty()){
			leaveStudentStatisticalVOList.forEach(entity->{
				int studentNum = entity.getStudentNum();
				// Groups with zero students are dropped from the list entirely.
				if(studentNum != 0) {
					String trainingLevelName = entity.getTrainingLevelName();
					String batchName = entity.getBatchName();
					// A group with no batch is shown with the placeholder name and left out of
					// count, because sync skips students without a batch. Rows (levelA, batch X,
					// 5) and (levelB, blank, 3) give count 5 and two list entries.
					if (StrUtil.isBlank(batchName)) {
						batchName = "暂无";
					}
					else {
						count.addAndGet(studentNum);
					}
					Map<String, String> maps = new HashMap<>();
					maps.put("trainingLevelName", trainingLevelName);
					maps.put("studentNum", studentNum+"");
					maps.put("batchName", batchName);
					list.add(maps);
				}
			});
		}
		map.put("count", count.intValue());
		map.put("list", list);
		map.put("schoolYearName", BaseCache.getNowSchoolTerm().getSchoolYearName());
		return map;
	}

	/**
	 * Adds one student by hand: creates the master student remotely, then links a leave record to
	 * the id that was generated.
	 */
	@Override
	public R saveLeaveStudent(LeaveStudentVO leaveStudentVO) {
		Batch batch = batchService.getById(leaveStudentVO.getBatchId());
		// The two consistency checks run only when batchId matches an existing batch; otherwise
		// the student is saved with that batchId unchecked.
		if(batch!=null){
			if(!leaveStudentVO.getTrainingLevel().equals(batch.getEducationLevel())){
				throw new ApiException("培养层次与离校批次不匹配");
			}
			if(!leaveStudentVO.getGraduateYear().equals(batch.getLeaveDates())){
				throw new ApiException("离校年份与离校批次不匹配");
			}
		}
		// getData() is unboxed directly, so the remote call must return a non-null Boolean.
		R<Boolean> exitsStudentByStudentNo = studentClient.isExitsStudentByStudentNo(leaveStudentVO.getStudentNo());
		if(exitsStudentByStudentNo.getData()){
			throw new ApiException("该学号已存在");
		}
		// The school year and this parameter are concatenated and parsed as yyyy-MM-dd, so
		// together they must form that exact shape.
		String studentGraduateDate = SysCache.getParamByKey("student_graduate_date");
		SecureUtil.getUser();
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		StudentDTO student = new StudentDTO();
		student.setStudentNo(leaveStudentVO.getStudentNo());
		student.setStudentName(leaveStudentVO.getStudentName());
		student.setSex(leaveStudentVO.getSex());
		student.setEnrollmentDate(leaveStudentVO.getEnrollmentDate());
		student.setDeptId(leaveStudentVO.getDeptId());
		student.setMajorId(leaveStudentVO.getMajorId());
		student.setGrade(leaveStudentVO.getGrade());
		student.setClassId(leaveStudentVO.getClassId());
		student.setTrainingLevel(leaveStudentVO.getTrainingLevel());
		// A student entered here uses the student number as the ID number, together with the fixed
		// ID type, status and absentee codes set on the next lines.
		student.setIdType("Z");
		student.setIdCard(leaveStudentVO.getStudentNo());
		student.setStatus("07");
		student.setIsAbsentee("1");
		student.setIsDeleted(0);
		student.setExpectedGraduationDate(DateUtil.parse(currentYear + studentGraduateDate, "yyyy-MM-dd"));
		// A failed add is returned to the caller unchanged and no leave record is written.
		R student_add = studentClient.add(student);
		if(student_add.isSuccess()){
			// The id is read back by student number because add returns no generated id; the leave
			// record's graduate year is the current school year, not the value validated above.
			R<StudentDTO> studentByNo = studentClient.getStudentByNo(leaveStudentVO.getStudentNo());
			LeaveStudent leaveStudent = new LeaveStudent();
			leaveStudent.setBatchId(leaveStudentVO.getBatchId());
			leaveStudent.setStudentId(studentByNo.getData().getId());
			leaveStudent.setLeaveType("01");
			leaveStudent.setRemark(leaveStudentVO.getRemark());
			leaveStudent.setGraduateYear(currentYear);
			return R.status(save(leaveStudent));
		}
		return student_add;
	}

	@Override
	public List<LeaveStudentTemplateExport> exportExcelByQuery(LeaveStudentVO leaveStudent) {
		if(leaveStudent != null && StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%"+leaveStudent.getQueryKey().trim()+"%");
		}
		return baseMapper.exportExcelByQuery(leaveStudent);
	}

	@Override
	public List<LeaveStudentTemplate> getExcelImportHelp() {
		Batch batch = new Batch();
		// 启用的批次才能显示出来
		batch.setIsEnabled("1");
		List<Batch> batchList = batchService.list(Condition.getQueryWrapper(batch));
		if (batchList == null) {
			batchList = new ArrayList<>();
		}

		// A null data payload from the class service is treated as an empty list.
		R<List<YxzynjbjDTO>> queryList = classClient.getYxZyNjBjList();
		List<YxzynjbjDTO> yxzynjbjList = queryList.getData();
		if (yxzynjbjList == null) {
			yxzynjbjList = new ArrayList<>();
		}

		List<String> sexList = DictCache.getValueList("sex");
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		List<String> studentStateList = DictCache.getValueList("student_state");
		List<String> leaveTypeList = DictBizCache.getValueList("leave_type");

		// All six list sizes go into the array, so the sheet is as long as the longest list. With
		// 3 batches, 10 class rows and 2 sexes, it has 10 rows; rows 2 to 9 leave sex blank and
		// rows 3 to 9 leave the batch blank.
		int[] arrayTemp = {batchList.size(), yxzynjbjList.size(), trainingLevelList.size(), studentStateList.size(), leaveTypeList.size(), sexList.size()};

		Arrays.sort(arrayTemp); //从小到大排序

		int max = arrayTemp[arrayTemp.length-1]; // 拿数组最后一个值(最大值)

		List<LeaveStudentTemplate> list = new ArrayList<>(max);
		// Each row starts empty, and a column is filled only while its list still has an entry at
		// index i.
		for (int i = 0; i < max; i++) {
			LeaveStudentTemplate template = new LeaveStudentTemplate();
			if (i < sexList.size()) {
				template.setSex(sexList.get(i));
			}
			if (i < trainingLevelList.size()) {
				template.setTrainingLevel(trainingLevelList.get(i));
			}
			if (i < studentStateList.size()) {
				template.setStatus(studentStateList.get(i));
			}
			if (i < leaveTypeList.size()) {
				template.setLeaveType(leaveTypeList.get(i));
			}
			if (i < yxzynjbjList.size()) {
				template.setDeptName(yxzynjbjList.get(i).getDeptName());
				template.setDeptCode(yxzynjbjList.get(i).getDeptCode());
				template.setMajorName(yxzynjbjList.get(i).getZyName());
				template.setMajorCode(yxzynjbjList.get(i).getMajorCode());
				template.setGrade(yxzynjbjList.get(i).getNjName());
				template.setClassName(yxzynjbjList.get(i).getBjName());
				template.setClassCode(yxzynjbjList.get(i).getClassCode());
			}
			if (i < batchList.size()) {
				template.setBatchName(batchList.get(i).getBatchName());
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<LeaveStudentTemplate> list, BladeUser currentUser) {
		// These maps run from display label to code; a label missing from the dictionary becomes a
		// null code without raising an error.
		Map<String, String> trainingLevelMap = DictCache.getValueKeyMap("training_level");
		Map<String, String> studentStateMap = DictCache.getValueKeyMap("student_state");
		Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
		Map<String, String> leaveTypeMap = DictBizCache.getValueKeyMap("leave_type");
		List<LeaveStudent> leaveStudentList = new ArrayList<>();

		List<StudentDTO> studentDTOList = new ArrayList<>();

		// Batch names resolve only among the current school year's batches, so an unknown or
		// other-year name leaves batchId null.
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// 导入EXCEL时只读取用户的批次名称作为查询条件
		List<Batch> batchListByYear = batchService.getBatchListByYear(currentYear);
		Map<String, Long> batchNameToBatchIdMap = new HashMap<>();
		if (batchListByYear != null && !batchListByYear.isEmpty()) {
			batchListByYear.forEach(batch -> batchNameToBatchIdMap.put(batch.getBatchName(),batch.getId()));
		}

		list.forEach(template -> {
			StudentDTO studentDTO = new StudentDTO();
			studentDTO.setStudentName(template.getStudentName());
			studentDTO.setStudentNo(template.getStudentNo());
			studentDTO.setDeptCode(template.getDeptCode());
			studentDTO.setDeptName(template.getDeptName());
			studentDTO.setMajorCode(template.getMajorCode());
			studentDTO.setMajorName(template.getMajorName());
			studentDTO.setClassCode(template.getClassCode());
			studentDTO.setClassName(template.getClassName());
			studentDTO.setRemark(template.getRemark());

			// Dates are normalised by convertOneDate and then parsed as yyyy/MM/dd, so the
			// helper's output must follow that pattern.
			if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getEnrollmentDate());
				studentDTO.setEnrollmentDate(DateUtil.parse(dataStr,"yyyy/MM/dd"));
			}
			if (StrUtil.isNotBlank(template.getExpectedGraduationDate())) {
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getExpectedGraduationDate());
				studentDTO.setExpectedGraduationDate(DateUtil.parse(dataStr,"yyyy/MM/dd"));
			}

			studentDTO.setStatus(studentStateMap.get(template.getStatus()));
			studentDTO.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
			studentDTO.setSex(sexMap.get(template.getSex()));

			LeaveStudent leaveStudent = new LeaveStudent();
			leaveStudent.setLeaveType(leaveTypeMap.get(template.getLeaveType()));
			// The graduate year is the four-digit year of the expected graduation date taken from
			// the same row.
			leaveStudent.setGraduateYear(DateUtil.format(studentDTO.getExpectedGraduationDate(),"yyyy"));
			leaveStudent.setRemark(template.getRemark());
			leaveStudent.setTenantId(currentUser.getTenantId());
			leaveStudent.setIsDeleted(0);
			// The student number is stored temporarily on the leave record so that the remote id
			// map can be matched to it after the import.
			leaveStudent.setStudentNo(template.getStudentNo());
			if (StrUtil.isNotBlank(template.getBatchName())) {
				leaveStudent.setBatchId(batchNameToBatchIdMap.get(template.getBatchName()));
			}
			leaveStudentList.add(leaveStudent);
			studentDTOList.add(studentDTO);
		});

		/**
		 * 调用学工 保存用户信息,成功后把离校扩展表的STUDENT_ID 关联上新增的STUDENT_ID
		 */
		R<Map<String, Long>> importStudent = studentClient.importExcelByLeave(studentDTOList, currentUser.getUserId());
		// The remote result maps student number to new id; if it fails or returns no data, the
		// whole import is rejected with an exception.
		if (importStudent.isSuccess() && importStudent.getData() != null) {
			Map<String, Long> StudentNoAndIdMap = importStudent.getData();
			// A number that is absent from the map leaves studentId null, and two rows with the
			// same number both get the same id.
			leaveStudentList.forEach(leaveStudent -> leaveStudent.setStudentId(StudentNoAndIdMap.get(leaveStudent.getStudentNo())));
			return this.saveBatch(leaveStudentList);
		}
		throw new ApiException("保存用户信息失败");
	}

    @Override
    public Map<String, Object> selectBeforeAutoSetBatch() {
		List<Map<String,String>> list = new ArrayList<>();
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		List<LeaveStudentStatisticalVO> leaveStudentStatisticalVOList = baseMapper.selectBeforeAutoSetBatch(currentYear);
		Map<String, Object> map = new HashMap<>(2);
		AtomicInteger count = new AtomicInteger();
		if(leaveStudentStatisticalVOList !=null && !leaveStudentStatisticalVOList.isEmpty()){
			leaveStudentStatisticalVOList.forEach(entity->{
				int studentNum = entity.getStudentNum();
				// Zero-student groups are skipped, and blank batch names are shown with the
				// placeholder and not counted.
				if(studentNum != 0){
					String trainingLevelName = entity.getTrainingLevelName();
					String batchName = entity.getBatchName();
					if(StrUtil.isBlank(batchName)){
						batchName = "暂无";
					}
					else{
						count.addAndGet(studentNum);
					}
					Map<String, String> maps = new HashMap<>();
					maps.put("trainingLevelName", trainingLevelName);
					maps.put("batchName", batchName);
					maps.put("studentNum", studentNum+"");
					list.add(maps);
				}
			});
		}
		map.put("count", count.intValue());
		map.put("list", list);
		return map;
    }

    @Override
    public LeaveStudent getStudentByNoOrName(String studentKey) {
		LeaveStudent ls = baseMapper.getStudentByNoOrName(studentKey);
		return ls;
    }

    @Override
    public boolean batchSetByAuto() {
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		//获取今年离校的学生所有培养层次
		List<Map<String,String>> trainingLevelMapList = baseMapper.getLeaveTrainingLevel(currentYear);
		if(trainingLevelMapList != null && trainingLevelMapList.size() > 0){
			List<Batch> list = batchService.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnabled, "1")
				.eq(Batch::getLeaveDates, currentYear));
			if(list != null && list.size() > 0){
				// One batch per education level: if two enabled batches share a level, the one
				// later in the list wins.
				Map<String, Long> batchMap = new HashMap<>();
				list.forEach(b-> {
					Long l = batchMap.put(b.getEducationLevel(), b.getId());
				});
				List<Map<String, Object>> leaveStudentMapList = baseMapper.getLeaveStudentSet(currentYear);
				if(leaveStudentMapList != null && leaveStudentMapList.size() > 0){
					List<LeaveStudent> leaveStudentList = new ArrayList<>(leaveStudentMapList.size());
					leaveStudentMapList.forEach(leaveStudentMap->{
						// Column keys are upper-case names; a null value becomes the text "null"
						// after the string concatenation, which is why the check below also
						// rejects "null".
						String id = leaveStudentMap.get("ID")+"";
						String trainingLevel = leaveStudentMap.get("TRAINING_LEVEL")+"";
						//通过培养层次，压入对应批次ID
						if(!StrUtil.isBlank(trainingLevel) && !"null".equals(trainingLevel)){
							LeaveStudent leaveStudent = new LeaveStudent();
							leaveStudent.setId(Long.valueOf(id));
							// A training level with no matching batch leaves batchId null on the
							// update object.
							leaveStudent.setBatchId(batchMap.get(trainingLevel));
							leaveStudentList.add(leaveStudent);
						}
					});
					// Students exist but none has a usable training level, which is reported as an
					// error rather than a no-op.
					if(leaveStudentList.size() > 0){
						return this.updateBatchById(leaveStudentList);
					}else{
						throw new ApiException("没有符合对应批次的学生");
					}
				}
				return true;
			}else{
				// Reached when this year has leaving students but no enabled batch for the year.
				throw new ApiException("未获取到今年的离校批次，请先设置或者启用今年的离校批次");
			}
		}
		return true;
    }

    @Override
	public Map<String,Integer> selectBeforeBatchSetByManual(LeaveStudentDTO leaveStudentDTO) {
		Date now = new Date();
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		List<LeaveStudent> list = getLeaveStudentsByManualSetBatch(leaveStudentDTO);
		//获取未结束的学生批次,未结束的学生批次批量设置为离校批次
		List<Batch> batchList = batchService.list(
				Wrappers.<Batch>lambdaQuery()
						.eq(Batch::getLeaveDates, currentYear)
						.eq(Batch::getIsEnabled, "1"));
		if(batchList != null && batchList.size() > 0){
			Set<Long> set = new HashSet<>();
			batchList.forEach(batch->{
				Date endTime = batch.getEndTime();
				// An enabled current-year batch counts as open while its end time is still in the
				// future.
				if(now.before(endTime)){
					set.add(batch.getId());
				}
			});
			List<LeaveStudent> leaveStudentList = new ArrayList<>();
			list.forEach(entity->{
				if(set.contains(entity.getBatchId()) || entity.getBatchId() == null){
					LeaveStudent leaveStudent = new LeaveStudent();
					leaveStudent.setId(entity.getId());
					leaveStudentList.add(leaveStudent);
				}
			});
			int count = list.size();
			int setBatchNum = leaveStudentList.size();
			int noSetBatchNum = count - setBatchNum;
			Map<String, Integer> map = new HashMap<>(3);
			map.put("count", count);
			map.put("setBatchNum", setBatchNum);
			map.put("noSetBatchNum", noSetBatchNum);
			return map;
		}else{
			throw new ApiException("未获取到今年的离校批次，请先设置今年的离校批次！");
		}
    }

	/**
	 * Ticked ids take priority over the filters; without ticked ids, at least one filter must be
	 * set, so an empty request can never match every leave student.
	 */
	private List<LeaveStudent> getLeaveStudentsByManualSetBatch(LeaveStudentDTO leaveStudentDTO) {
		List<LeaveStudent> list;
		//先判断表格中是否有勾选的学生
		if(StrUtil.isNotBlank(leaveStudentDTO.getLeaveStudentIds())){
			list = list(
					Wrappers.<LeaveStudent>lambdaQuery()
							.in(LeaveStudent::getId, Func.toLongList(leaveStudentDTO.getLeaveStudentIds())));
		}
		else {
			// Only filled filters are copied over, and the query key gets the %key% wrapping here.
			if(leaveStudentDTO.getBatchId() != null
					|| StrUtil.isNotBlank(leaveStudentDTO.getTrainingLevel())
					|| StrUtil.isNotBlank(leaveStudentDTO.getGraduateYear())
					|| StrUtil.isNotBlank(leaveStudentDTO.getQueryKey())
					|| StrUtil.isNotBlank(leaveStudentDTO.getStatus())){
				LeaveStudentVO ls = new LeaveStudentVO();
				if(leaveStudentDTO.getBatchId() != null){
					ls.setBatchId(leaveStudentDTO.getBatchId());
				}
				if(StrUtil.isNotBlank(leaveStudentDTO.getTrainingLevel())){
					ls.setTrainingLevel(leaveStudentDTO.getTrainingLevel());
				}
				if(StrUtil.isNotBlank(leaveStudentDTO.getGraduateYear())){
					ls.setGraduateYear(leaveStudentDTO.getGraduateYear());
				}
				if(StrUtil.isNotBlank(leaveStudentDTO.getStatus())){
					ls.setStatus(leaveStudentDTO.getStatus());
				}
				if(StrUtil.isNotBlank(leaveStudentDTO.getQueryKey())){
					ls.setQueryKey("%"+leaveStudentDTO.getQueryKey().trim()+"%");
				}
				list = baseMapper.getLeaveStudentByCondition(ls);
			}else{
				throw new ApiException("未获取到查询条件！");
			}
		}
		return list;
	}

	@Override
	public R batchSetByManual(LeaveStudentDTO leaveStudentDTO) {
		Date now = new Date();
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		List<LeaveStudent> list = getLeaveStudentsByManualSetBatch(leaveStudentDTO);

		//获取未结束的学生批次,未结束的学生批次批量设置为离校批次
		List<Batch> batchList = batchService.list(
				Wrappers.<Batch>lambdaQuery()
						.eq(Batch::getLeaveDates, currentYear)
						.eq(Batch::getIsEnabled, "1"));
		if(batchList != null && batchList.size() > 0){
			Set<Long> set = new HashSet<>();
			batchList.forEach(batch->{
				Date endTime = batch.getEndTime();
				if(now.before(endTime)){
					set.add(batch.getId());
				}
			});
			// selectBatchId is a string parsed with Long.valueOf, so it must hold digits.
			if(!set.contains(Long.valueOf(leaveStudentDTO.getSelectBatchId()))){
				return R.fail("请选择今年已启用的并且未结束的批次");
			}
			List<LeaveStudent> leaveStudentList = new ArrayList<>();
			List<Long> studentIds = new ArrayList<>();
			list.forEach(entity->{
				// A student is moved if it has no batch or sits in another open batch. Its batchId
				// text is compared with the selection, and a null batch becomes "null", which
				// never matches. With selection 5: a student in 5 stays, one in open batch 3
				// moves, one with no batch moves, and one in closed batch 9 stays.
				if((set.contains(entity.getBatchId()) || entity.getBatchId() == null) && !StrUtil.equals(entity.getBatchId()+"",leaveStudentDTO.getSelectBatchId())){
					LeaveStudent leaveStudent = new LeaveStudent();
					leaveStudent.setId(entity.getId());
					leaveStudent.setBatchId(Long.valueOf(leaveStudentDTO.getSelectBatchId()));
					leaveStudentList.add(leaveStudent);
					studentIds.add(entity.getStudentId());
				}
			});
			// When nothing needs to move, this returns success without touching the approval data.
			if(leaveStudentList.isEmpty()){
				return R.status(true);
			}
            boolean b = updateBatchById(leaveStudentList);
            if (b) {
                // The moved students' ids go to approveService.removeByStudentIds only when the
                // batch update reports success.
                approveService.removeByStudentIds(studentIds);
            }
            return R.status(b);
		}else{
			return R.fail("未获取到今年的离校批次，请先设置今年的离校批次！");
		}
	}

	@Override
	public List<LeaveStudentVO> getListByKeyword(Long studentId, String keyword) {
		if(StrUtil.isNotBlank(keyword)) {
			keyword = "%"+keyword.trim()+"%";
		}
		return baseMapper.getListByKeyword(studentId,keyword);
	}

	@Override
	public List<Long> selectClassIdList() {
		return baseMapper.selectClassIdList();
	}

	@Override
	public long selectLeaveStudentSumByClassIds(List<Long> classIds) {
		return baseMapper.selectLeaveStudentSumByClassIds(classIds);
	}

	@Override
	public List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(Long classId,String query) {
		// The query text is wrapped for LIKE; null or blank text is passed through as is.
		if(StrUtil.isNotBlank(query)) {
			query = "%"+query.trim()+"%";
		}
		return baseMapper.selectUnreceivedDiplomaStudentByClassId(classId,query);
	}

	@Override
	public List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassIdIsReceive(Long classId,String query) {
		if(StrUtil.isNotBlank(query)) {
			query = "%"+query.trim()+"%";
		}
		return baseMapper.selectUnreceivedDiplomaStudentByClassIdIsReceive(classId,query);
	}

    @Override
    public List<ApiLeaveStudentCollegeVO> getAllLeaveStudentCollege() {
        String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
        BladeUser user = SecureUtil.getUser();
        return baseMapper.selectLeaveStudentCollege(currentYear,user.getTenantId());
    }

	@Override
	public List<LeaveStudentVO> getLeaveStudentByBatchId(String batchId) {
		return baseMapper.getLeaveStudentByBatchId(batchId);
	}

	/**
	 * Returns null for an unknown student; otherwise it replaces the training level code with its
	 * dictionary label.
	 */
	@Override
	public LeaveStudentVO getLeaveStudentInfo(Long studentId) {

		LeaveStudentVO vo = baseMapper.getLeaveStudentInfo(studentId);
		if (vo == null) {
			return null;
		}

		if (StrUtil.isNotBlank(vo.getTrainingLevel())) {
			vo.setTrainingLevel(DictCache.getValue("training_level",vo.getTrainingLevel()));
		}

		// With no stored avatar, the photo comes from BaseCache using the photo type configured in
		// system parameters.
		if (StrUtil.isBlank(vo.getAvatar())) {
			String paramByKey = SysCache.getParamByKey("student_photo_type");
			vo.setAvatar(BaseCache.getStudentPhotoByType(studentId,paramByKey));
		}

		return vo;
	}

	@Override
	public List<List<Object>> getExportListData(LeaveStudentVO leaveStudent) {
		if (leaveStudent == null) {
			return new ArrayList<>();
		}
		if (leaveStudent.getBatchId() == null) {
			return new ArrayList<>();
		}
		if(StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%"+leaveStudent.getQueryKey().trim()+"%");
		}

		if (StrUtil.isNotBlank(leaveStudent.getMatterIds())) {
			List<Long> matterList = Func.toLongList(leaveStudent.getMatterIds());
			leaveStudent.setMatterList(matterList);
			leaveStudent.setMatterCnt(matterList.size());
		}

		// Matter ids come back as strings and are turned into Long so they match the Long keys of
		// the per-student status map.
		List<FlowIndexVO> mattersList = batchService.getMattersList(leaveStudent.getBatchId()+"");
		List<Long> flowIndexList = new ArrayList<>();
		if (mattersList != null) {
			mattersList.forEach(flowIndexVO -> flowIndexList.add(Long.valueOf(flowIndexVO.getMattersId())));
		}

		Map<String, String> trainingLevel = DictCache.getKeyValueMap("training_level");
		Map<String, String> yesNo = DictCache.getKeyValueMap("yes_no");
		Map<String, String> leaveType = DictBizCache.getKeyValueMap("leave_type");

		Map<String, String> approveStatus = DictBizCache.getKeyValueMap("leave_approve_status");

		// All statuses for the batch are loaded in one query, rather than one query per student as
		// on the paged view.
		Map<Long, Map<Long, String>> studentApproveMatters = this.getStudentApproveMattersByBatchId(leaveStudent.getBatchId());

		List<LeaveStudentVO> resList = baseMapper.getApproveStudentList(leaveStudent);

		List<List<Object>> dataList = new ArrayList<>();

		resList.forEach(student -> {
			List<Object> list = new ArrayList<>();
			list.add(student.getBatchName());
			list.add(student.getStudentNo());
			list.add(student.getStudentName());
			list.add(student.getDeptName());
			list.add(trainingLevel.get(student.getTrainingLevel()));
			list.add(student.getGraduateYear());
			list.add(leaveType.get(student.getLeaveType()));
			list.add(yesNo.get(student.getIsGrantLeave()));
			Map<Long, String> map = studentApproveMatters.get(student.getStudentId());
			// A student or matter without a record shows the label for code "1"; otherwise the
			// label for its recorded status code. With matters [11, 12] and records {11: "2"}, the
			// row gets label("2") and then label("1").
			if (!flowIndexList.isEmpty()) {
				flowIndexList.forEach(matterId -> {
					String status = "1"; // 默认未完成
					// 如果该学生没有办理记录, 事项状态为: 未完成
					if (map == null) {
						status = approveStatus.get(status);
					}
					else {
						status = map.get(matterId);
						// 如果该事项没有办理记录, 事项状态为: 未完成, 否则按照实际记录的状态获取内容
						if (StrUtil.isBlank(status)) {
							status = approveStatus.get("1");
						}
						else {
							status = approveStatus.get(status);
						}
					}
					list.add(status);
				});
			}
			dataList.add(list);
		});
		return dataList;
	}

	@Override
	public List<List<String>> getHeaderData(LeaveStudentVO leaveStudent) {
		if (leaveStudent == null) {
			return new ArrayList<>();
		}
		if (leaveStudent.getBatchId() == null) {
			return new ArrayList<>();
		}
		List<FlowIndexVO> mattersList = batchService.getMattersList(leaveStudent.getBatchId()+"");
		String [] str = {"批次","学号","学生姓名","学院","培养层次","毕业年份","离校类型","是否准予离校"};
		List<List<String>> headerList = new ArrayList<>();
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		if (mattersList != null && !mattersList.isEmpty()) {
			mattersList.forEach(flowIndexVO -> {
				List<String> list = new ArrayList<>();
				list.add(flowIndexVO.getMattersName());
				headerList.add(list);
			});
		}
		return  headerList;
	}

	@Override
	public Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId) {
		Map<String, Long> resultMap = new HashMap<>();
		List<Map<String, Object>> list = baseMapper.getLeaveStudentIdAndNoByBatchId(batchId);
		if (list != null && !list.isEmpty()) {
			list.forEach(map -> {
				String studentNo = map.get("STUDENT_NO")+"";
				Long studentId = Long.valueOf(map.get("STUDENT_ID")+"");
				resultMap.put(studentNo, studentId);
			});
		}
		return resultMap;
	}

	@Override
	public Map<String, String> isLeaveStudent() {
		// Hutool Assert throws IllegalArgumentException with this message when there is no user or
		// no user id.
		Assert.notNull(AuthUtil.getUser(),"未获取到学生信息");
		Assert.notNull(AuthUtil.getUser().getUserId(),"未获取到学生ID");
		Integer leaveStudentCount = baseMapper.isLeaveStudent(AuthUtil.getUser().getUserId());
		String isLeaveStudent = leaveStudentCount>0?"1":"0";
		Map<String,String> result = new HashMap<>();
		result.put("isLeaveStudent",isLeaveStudent);
		return result;
	}

	@Override
	public int countStudentByBatchId(MattersHandleStaticDataQueryParamVO mattersHandleStaticDataQueryParamVO) {
		return baseMapper.countStudentByBatchId(mattersHandleStaticDataQueryParamVO);
	}

	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
    public R syncLeaveStudent() {
		// Uses the user cached under these fixed tenant and account values, not the request user,
		// for tenant and creator fields.
		User user = UserCache.getUser("000000", "admin");
		if(user==null) {
			throw new ServiceException("未获取到用户信息");
		}
		// Removes the listed students' approval history, then their approvals, then their leave
		// rows. Because of the rollbackFor on the method, these deletes and the inserts below
		// commit or roll back together.
		List<LeaveStudentStatisticalVO> deletedLeaveStudentList = baseMapper.getDeletedLeaveStudent();
		if(deletedLeaveStudentList!=null&&deletedLeaveStudentList.size()>0) {
			List<Long> deletedLeaveStudentIds = new ArrayList<>();
			deletedLeaveStudentList.forEach(leaveStudentStatisticalVO -> deletedLeaveStudentIds.add(leaveStudentStatisticalVO.getId()));
			// 需要删除学生的审核办理历史记录
			approveHistoryService.remove(Wrappers.<ApproveHistory>lambdaQuery().in(ApproveHistory::getStudentId,deletedLeaveStudentIds));

			// 需要删除学生审核记录
            approveService.removeByStudentIds(deletedLeaveStudentIds);

			//需要删除删除学生
			this.baseMapper.delete(Wrappers.<LeaveStudent>lambdaQuery().in(LeaveStudent::getStudentId,deletedLeaveStudentIds));


		}
		// Same insert path as synchronous(), plus creator id and create time taken from the cached
		// user.
		List<LeaveStudentStatisticalVO> synchronousStudentList = baseMapper.getSyncLeaveStudent();
		if(synchronousStudentList !=null && !synchronousStudentList.isEmpty()){
			List<LeaveStudent> leaveStudentList = new ArrayList<>(synchronousStudentList.size());
			synchronousStudentList.forEach(entity->{
				Long id = entity.getId();
				Long batchId = entity.getBatchId();
				Date jobSysGraduationDate = entity.getJobSysGraduationDate();
				Calendar c = Calendar.getInstance();
				c.setTime(jobSysGraduationDate);
				int year = c.get(Calendar.YEAR);
				//学生有批次的才添加到离校里
				if(batchId!=null) {
					LeaveStudent leaveStudent = new LeaveStudent();
					leaveStudent.setStudentId(id);
					//离校类型：毕业生为01
					leaveStudent.setLeaveType("01");
					leaveStudent.setGraduateYear(year + "");
					leaveStudent.setBatchId(batchId);
					leaveStudent.setIsDeleted(0);
					leaveStudent.setIsGrantLeave("0");
					leaveStudent.setTenantId(user.getTenantId());
					leaveStudent.setCreateUser(user.getId());
					leaveStudent.setCreateTime(new Date());
					leaveStudentList.add(leaveStudent);
				}
			});
			// If every synced row lacked a batch, nothing is inserted, but the earlier deletes
			// still commit because a failed R is returned rather than thrown.
			if(leaveStudentList.size() > 0){
				return R.status(saveBatch(leaveStudentList));
			}else{
				return R.fail("没有要同步的学生！");
			}
		}else{
			return R.fail("未获取到要同步的学生信息！");
		}
	}
}
