/*
 * Implements the leave-student service on top of the MyBatis-Plus base service. Most queries go
 * straight to LeaveStudentMapper after the search key is wrapped in % for a LIKE match. Approval
 * queries first pass through fillApiApproveVO, which turns the caller's role into a data-scope id
 * list. Students join a leave batch by ID list, Excel import or a whole query result. Every insert
 * in this class goes through the overridden saveBatch, so start-of-approval messages are sent
 * along with it. Removal is refused once an approve record has left the waiting status.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplate;
import com.drarara.leave.excel.template.LeaveStudentTemplateExport;
import com.drarara.leave.mapper.LeaveStudentMapper;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.service.IMessageService;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.ApiLeaveStudentVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;

/**
 * 离校学生表 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class LeaveStudentServiceImpl extends BasicServiceImpl<LeaveStudentMapper, LeaveStudent> implements ILeaveStudentService {

	/**
	 * Remote basedata client; importExcel uses it to create students and get their IDs back by
	 * student number.
	 */
	private final IStudentClient studentClient;
	private final IBatchService batchService;
	private final IMessageService messageService;
	private final IApproveService approveService;
	private final ISysClient iSysClient;
	/**
	 * Resolves the department, building, class or student ids a user may see, used by
	 * fillApiApproveVO.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	@Override
	public IPage<LeaveStudentVO> selectLeaveStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent) {
		// A null query object is passed through unchanged, and a blank key is left as it is so the
		// mapper can skip the filter.
		if (leaveStudent != null && StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%" + leaveStudent.getQueryKey().trim() + "%");
		}
		return page.setRecords(baseMapper.selectLeaveStudentPage(page, leaveStudent));
	}

	@Override
	public IPage<ApiApproveVO> queryAPPApprovePage(IPage<ApiApproveVO> page,ApiApproveVO apiApproveVO ){
		fillApiApproveVO(apiApproveVO);
		return baseMapper.selectAPPApprovePage(page,apiApproveVO);
	}

	@Override
	public IPage<ApiApproveVO> queryAPPApprovePageByMessage(IPage<ApiApproveVO> page,ApiApproveVO apiApproveVO ){
		// Gathers waiting approvals once per role the user holds, merges them, removes duplicates
		// and pages the result in memory, because the rows come from several queries.
		List<ApiApproveVO> list = new ArrayList<>();
		String roleIds = SecureUtil.getUser().getRoleId();
		log.info("roleIds===---------------------------------======"+roleIds);
		if (StrUtil.isNotBlank(roleIds)){
			String[] roleArray = roleIds.split(",");
			for (String roleId : roleArray) {
				log.info("role===---------------------------------======"+roleId);
				// Role IDs must be numeric, or parseLong throws. A role whose lookup is not
				// successful adds nothing.
				R<Role> ret = iSysClient.getRole(Long.parseLong(roleId));
				if (ret.isSuccess()) {
					Role role = ret.getData();
					String roleAlias = role.getRoleAlias();
					// The same VO is reused for each role, so the alias, role ID and scope list
					// are overwritten on every pass before selectApproveList runs.
					apiApproveVO.setRoleAlias(roleAlias);
					apiApproveVO.setRoleId(roleId);
					apiApproveVO.setApproveStatus(CommonConstant.APPROVE_STATUS_WAIT);
					fillApiApproveVO(apiApproveVO);
					list.addAll(baseMapper.selectApproveList(apiApproveVO));
				}
			}
		}
		// The TreeSet keyed on studentId keeps only the first row seen for each student and sorts
		// the rows by studentId. If two roles both return student 7, only the row from the earlier
		// role stays.
		List<ApiApproveVO> distinctList = list.stream().collect(
			Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getStudentId()))), ArrayList::new)
		);
		List<ApiApproveVO> retList = startPage(distinctList, Func.toInt(page.getCurrent()),Func.toInt(page.getSize()));
		// The total is the count after duplicates are removed, not the sum of the per-role
		// results.
		page.setTotal(distinctList.size());
		return page.setRecords(retList);
	}


	@Override
	public Map<String, String> queryAPPApproveCount(ApiApproveVO apiApproveVO) {
		// Builds one entry per row returned by the mapper. The key is "status" plus APPROVE_STATUS
		// and the value is STU_NUM as a string. For example, a row with APPROVE_STATUS 2 and
		// STU_NUM 15 becomes "status2" -> "15". No rows gives an empty map.
		fillApiApproveVO(apiApproveVO);
		List<Map<String, String>> maps = baseMapper.selectAPPApproveCount(apiApproveVO);
		if(CollUtil.isEmpty(maps)){
			return new HashMap<>(0);
		}
		Map<String,String> resultMap = new HashMap<>(maps.size());
		for (Map<String,String> map : maps){
			resultMap.put("status"+map.get("APPROVE_STATUS"),String.valueOf(map.get("STU_NUM")));
		}
		return resultMap;
	}

	@Override
	public IPage<AddStuQueryVO> addStudentPage(IPage<AddStuQueryVO> page, AddStuQueryVO addStuQueryVO, String isLeave) {
		if (StrUtil.isNotBlank(addStuQueryVO.getQueryKey())) {
			addStuQueryVO.setQueryKey("%" + addStuQueryVO.getQueryKey().trim() + "%");
		}
		// Each range must be two dates split by "/", such as "2024-06-01/2024-06-30". The first
		// becomes the start date and the second the end date.
		if (StrUtil.isNotBlank(addStuQueryVO.getExpectedGraduationDateRange())) {
			String[] rangeArray = addStuQueryVO.getExpectedGraduationDateRange().split("/");
			addStuQueryVO.setExpGraduationStartDate(DateUtil.parseDate(rangeArray[0]));
			addStuQueryVO.setExpGraduationEndDate(DateUtil.parseDate(rangeArray[1]));
		}
		if (StrUtil.isNotBlank(addStuQueryVO.getEnrollmentDateRange())) {
			String[] rangeArray = addStuQueryVO.getEnrollmentDateRange().split("/");
			addStuQueryVO.setEnrollmentStartDate(DateUtil.parseDate(rangeArray[0]));
			addStuQueryVO.setEnrollmentEndDate(DateUtil.parseDate(rangeArray[1]));
		}
		// Only the role names "administrator" and "admin" use the admin query. Every other role
		// goes through the scoped selectAddStudentPage.
		if(!"administrator".equals(SecureUtil.getUser().getRoleName()) && !"admin".equals(SecureUtil.getUser().getRoleName())){
			return baseMapper.selectAddStudentPage(page, addStuQueryVO, isLeave);
		}
		return baseMapper.selectAdminAddStudentPage(page, addStuQueryVO, isLeave);
	}

	@Override
	public IPage<LeaveStudentVO> queryNotInStudentPage(IPage<LeaveStudentVO> page, LeaveStudentVO leaveStudent) {
		if (StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%" + leaveStudent.getQueryKey().trim() + "%");
		}
		return baseMapper.selectNotInStudentPage(page, leaveStudent);
	}

	@Override
	public List<Map<String, String>> queryGraduateYearDict() {
		return baseMapper.selectGraduateYearDict();
	}

	@Override
	public List<LeaveStudentVO> getListByKeyword(String keyword, Long batchId) {
		if (StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword.trim() + "%";
		}
		// At most 10 matches are returned, as a subList view of the mapper result. A blank keyword
		// goes to the mapper unchanged.
		List<LeaveStudentVO> result = baseMapper.getListByKeyword(keyword, batchId);
		if (result.size() > 10) {
			return result.subList(0, 10);
		}
		return result;
	}

    @Override
    public LeaveStudent getStudentByNoOrName(String studentKey) {
		return baseMapper.getStudentByNoOrName(studentKey);
    }

	@Override
	public LeaveStudentVO getLeaveStudentInfo(Long studentId) {
		// Returns only the first row, or null when the student has none.
		List<LeaveStudentVO> resultList = baseMapper.getHalfListByStudentId(studentId);
		if (CollUtil.isNotEmpty(resultList)) {
			return resultList.get(0);
		}
		return null;
	}

	@Override
	public Map<String, String> countApproveStatusNum(Long studentId) {
		return baseMapper.countApproveStatusNum(studentId);
	}

	@Override
	public List<Map<String, String>> getAllLeaveStudentCollege() {
		return baseMapper.selectLeaveStudentCollege();
	}

	@Override
	public Boolean submitBatch(LeaveStudentVO leaveStudentVO) {
		List<Long> studentIdList = leaveStudentVO.getStudentIdList();
		// One mapper call loads the existing records keyed by studentId, so the loop below needs
		// no query per student.
		Map<Long, LeaveStudent> leaveStudentMap = baseMapper.mapLeaveStudent(studentIdList);
		List<LeaveStudent> saveList = new ArrayList<>(studentIdList.size());
		List<LeaveStudent> updateList = new ArrayList<>(leaveStudentMap.size());
		BladeUser currentUser = AuthUtil.getUser();
		Date currentDate = new Date();
		for (Long studentId : studentIdList) {
			LeaveStudent leaveStudent = leaveStudentMap.get(studentId);
			if (Objects.isNull(leaveStudent)) {
				leaveStudent = new LeaveStudent();
				BeanUtil.copyProperties(leaveStudentVO, leaveStudent);
				leaveStudent.setStudentId(studentId);
				leaveStudent.setCreateTime(currentDate);
				leaveStudent.setCreateUser(currentUser.getUserId());
				leaveStudent.setTenantId(currentUser.getTenantId());
				leaveStudent.setIsDeleted(0);
				saveList.add(leaveStudent);
			} else {
				leaveStudent.setGraduateYear(leaveStudentVO.getGraduateYear());
				leaveStudent.setBatchId(leaveStudentVO.getBatchId());
				leaveStudent.setUpdateUser(currentUser.getUserId());
				leaveStudent.setUpdateTime(currentDate);
				updateList.add(leaveStudent);
			}
		}
		if (CollUtil.isNotEmpty(saveList)) {
			// Goes through the overridden saveBatch, so only newly inserted students trigger
			// start-of-approval messages. Updated rows send none.
			this.saveBatch(saveList);
		}
		if (CollUtil.isNotEmpty(updateList)) {
			super.updateBatchById(updateList);
		}
		// Returns true whatever the two batch calls report.
		return true;
	}

	@Override
	public Boolean removeByStudentIdColl(Collection<Long> studentIdColl) {
		// An empty or null collection counts as success, and nothing is queried.
		if (CollUtil.isEmpty(studentIdColl)) {
			return true;
		}
		// Any approve row for these students whose status is not WAIT means processing has
		// started, and the whole removal is refused.
		LambdaQueryWrapper<Approve> approveQueryWrapper = Wrappers.<Approve>lambdaQuery().in(Approve::getStudentId, studentIdColl).ne(Approve::getApproveStatus, CommonConstant.APPROVE_STATUS_WAIT);
		if (approveService.count(approveQueryWrapper) > 0) {
			throw new ServiceException("当前学生已进入离校事项办理，不能取消");
		}
		LambdaQueryWrapper<LeaveStudent> queryWrapper = Wrappers.<LeaveStudent>lambdaQuery().in(LeaveStudent::getStudentId, studentIdColl);
		boolean result = super.remove(queryWrapper);
		// The same wrapper is cleared and rebuilt without the status condition, so every approve
		// row for these students is removed. At this point all of those rows are in WAIT status.
		approveQueryWrapper.clear();
		approveQueryWrapper.in(Approve::getStudentId, studentIdColl);
		approveService.remove(approveQueryWrapper);
		return result;
	}

	@Override
	public Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId) {
		// The handler collects the rows the mapper streams into it into a map with Long values,
		// instead of building a list.
		ToMapResultHandler<Long> resultHandler = new ToMapResultHandler<>(Long.class);
		baseMapper.getLeaveStudentIdAndNoByBatchId(resultHandler, batchId);
		return resultHandler.getResultMap();
	}

	@Override
	public List<LeaveStudentOSTemplate> getOSExcelImportHelp() {
		// 获取全部批次
		List<Batch> batchList = batchService.list();
		// 构造结果数据集
		List<LeaveStudentOSTemplate> resultList = new ArrayList<>();
		for (int i = 0; i < batchList.size(); i++) {
			LeaveStudentOSTemplate template = new LeaveStudentOSTemplate();
			if (i == 0) {
				template.setStudentNo("系统中已存在学生学号");
				template.setGraduateYear("输入四位数的年份即可");
			}
			if (i < batchList.size()) {
				template.setBatchName(batchList.get(i).getBatchName());
			}
			resultList.add(template);
		}
		return resultList;
	}

	@Override
	public boolean importOSExcel(List<LeaveStudentOSTemplate> list, BladeUser currentUser) {
		// 检查待保存数据是否为空
		if (CollUtil.isEmpty(list)) {
			return true;
		}
		// 获取当前系统时间
		Date currentDate = new Date();
		// 数据转换
		List<LeaveStudent> saveList = new ArrayList<>(list.size());
		// Template fields are copied by matching property names. Tenant, creator and timestamps
		// come from the given user, not from the spreadsheet.
		for (LeaveStudentOSTemplate template : list) {
			LeaveStudent leaveStudent = new LeaveStudent();
			BeanUtil.copyProperties(template, leaveStudent);
			leaveStudent.setTenantId(currentUser.getTenantId());
			leaveStudent.setCreateUser(currentUser.getUserId());
			leaveStudent.setCreateTime(currentDate);
			leaveStudent.setUpdateTime(currentDate);
			leaveStudent.setIsDeleted(0);
			saveList.add(leaveStudent);
		}

		return this.saveBatch(saveList);
	}

	@Override
	public List<LeaveStudentTemplate> getExcelImportHelp() {
		List<String> sexList = DictCache.getValueList("sex");
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		// The help sheet needs as many rows as the longest of the three option lists. Sorting the
		// three sizes and taking the last one gives that maximum.
		List<Batch> batchList = batchService.list();
		int[] arrayTemp = {batchList.size(), trainingLevelList.size(), sexList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];

		List<LeaveStudentTemplate> list = new ArrayList<>(max);
		// Row i fills each column that has an i-th value. For example, with 3 batches, 2 training
		// levels and 2 sexes there are 3 rows, and the third row holds only a batch name.
		for (int i = 0; i < max; i++) {
			LeaveStudentTemplate template = new LeaveStudentTemplate();
			if (i == 0) {
				template.setStudentNo("根据学号判断该学生在系统中是否存在");
				template.setEnrollmentDateStr("yyyy/MM/dd");
				template.setGraduateYear("输入四位数的年份即可");
			}
			if (i < sexList.size()) {
				template.setSexName(sexList.get(i));
			}
			if (i < trainingLevelList.size()) {
				template.setTrainingLevelName(trainingLevelList.get(i));
			}
			if (i < batchList.size()) {
				template.setBatchName(batchList.get(i).getBatchName());
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<LeaveStudentTemplate> templateList, StudentDTOBatch studentDTOBatch) {
		// 检查待保存数据是否为空
		if (CollUtil.isEmpty(templateList)) {
			return true;
		}
		// 获取当前系统时间
		Date currentDate = new Date();
		BladeUser currentUser = studentDTOBatch.getUser();
		// 插入学生信息
		Map<String, Long> studentNoIdMap = studentClient.addBatch(studentDTOBatch).getData();
		// 数据转换
		List<LeaveStudent> saveList = new ArrayList<>(templateList.size());
		for (LeaveStudentTemplate template : templateList) {
			LeaveStudent leaveStudent = new LeaveStudent();
			BeanUtil.copyProperties(template, leaveStudent);
			// A row that already has an ID keeps it. Otherwise the ID is looked up by student
			// number, and stays null if the number is not in the map.
			if (Objects.isNull(leaveStudent.getStudentId())) {
				leaveStudent.setStudentId(studentNoIdMap.get(template.getStudentNo()));
			}
			leaveStudent.setIsDeleted(0);
			leaveStudent.setTenantId(currentUser.getTenantId());
			leaveStudent.setCreateUser(currentUser.getUserId());
			leaveStudent.setCreateTime(currentDate);
			saveList.add(leaveStudent);
		}

		return this.saveBatch(saveList);
	}

	@Override
	public List<List<String>> getHeaderData(LeaveStudentVO leaveStudent) {
		// Each header cell is its own single-element list, so there is one inner list per column.
		// The six fixed columns come first, followed by one column per matter of the batch, in the
		// order listed.
		String[] header = {"姓名", "学号", "学院", "专业", "班级", "是否准予离校"};
		List<List<String>> resultList = new ArrayList<>();
		for (String s : header) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			resultList.add(strList);
		}
		List<Matter> matterList = batchService.listMatterByBatchId(leaveStudent.getBatchId());
		for (Matter matter : matterList) {
			List<String> strList = new ArrayList<>();
			strList.add(matter.getMatterName());
			resultList.add(strList);
		}
		return resultList;
	}

	@Override
	public List<LeaveStudentTemplateExport> exportExcelByQuery(LeaveStudentVO leaveStudent) {
		// Uses the same LIKE wrapping as the page query, so an export matches what the page shows
		// for the same filter.
		if(leaveStudent != null && StrUtil.isNotBlank(leaveStudent.getQueryKey())) {
			leaveStudent.setQueryKey("%"+leaveStudent.getQueryKey().trim()+"%");
		}
		return baseMapper.exportExcelByQuery(leaveStudent);
	}

	@Override
	public List<YxzynjbjDTO> getAllClassList() {
		return baseMapper.selectAllClassList();
	}

	@Override
	public List<com.drarara.basedata.entity.Class> queryLeaveStudentClass(Long teacherId) {
		return baseMapper.selectLeaveStudentClass(teacherId);
	}

	@Override
	public List<Long> selectClassIdList() {
		return baseMapper.selectClassIdList();
	}

	@Override
	public List<ApiLeaveStudentVO> selectUnreceivedDiplomaStudentByClassId(Long classId,String query) {
		// The class filter is required, while a blank query is passed on unchanged so the name
		// filter can be skipped.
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
	public Boolean addAll(AddStudentVO addStudentVO) {
		// addStudentPage returns the page the mapper hands back, and that page is reassigned and
		// passed back in on each pass.
		IPage<AddStuQueryVO> page = new Page<>(1, 500);
		List<LeaveStudent> saveList = new ArrayList<>(500);
		while (true) {
			saveList.clear();
			// 每次都取第一页
			page = this.addStudentPage(page, addStudentVO.getQuery(), CommonConstant.NO);
			// 如果没有找到数据则返回
			if (page.getTotal() <= 0) {
				return true;
			}
			for (AddStuQueryVO queryVO : page.getRecords()) {
				LeaveStudent leaveStudent = new LeaveStudent();
				leaveStudent.setStudentId(queryVO.getStudentId());
				leaveStudent.setBatchId(addStudentVO.getBatchId());
				leaveStudent.setGraduateYear(addStudentVO.getGraduateYear());
				leaveStudent.setIsDeleted(0);
				// The query VO is rewritten by addStudentPage on every pass, so its key gains
				// another pair of % wrappers each time round.
				leaveStudent.setCreateTime(new Date());
				leaveStudent.setRemark("点击全部选择添加的");
				saveList.add(leaveStudent);
			}
			this.saveBatch(saveList);
		}
	}

	@Override
	public Boolean removeAll(AddStudentVO addStudentVO) {
		// 移除按条件查询到的名单学生
		List<Long> studentIdList = this.addStudentPage(new Page<>(1, -1), addStudentVO.getQuery(), CommonConstant.YES).getRecords()
			.stream().map(AddStuQueryVO::getStudentId).collect(Collectors.toList());
		if (studentIdList.isEmpty()) {
			return true;
		}
		LambdaUpdateWrapper<LeaveStudent> updateWrapper = Wrappers.lambdaUpdate();
		// Marks the rows by setting isDeleted to "3" instead of deleting them.
		updateWrapper.set(LeaveStudent::getIsDeleted, "3");
		updateWrapper.in(LeaveStudent::getStudentId, studentIdList);
		return super.update(updateWrapper);
	}

	@Override
	public boolean saveBatch(Collection<LeaveStudent> entityList) {
		messageService.sendStartApproveStuMsgBatch(entityList);
		return super.saveBatch(entityList);
	}

	private void fillApiApproveVO(ApiApproveVO apiApproveVO) {
		// The key is wrapped without being trimmed, and a second call on the same VO wraps it
		// again.
		if (StrUtil.isNotBlank(apiApproveVO.getQueryKey())) {
			apiApproveVO.setQueryKey("%" + apiApproveVO.getQueryKey() + "%");
		}
		BladeUser currentUser = AuthUtil.getUser();
		List<Long> idList = null;
		if (StrUtil.isNotBlank(apiApproveVO.getRoleAlias())) {
			// Resolves alias to role ID to role through the cache. The role's scope type must be a
			// number that DataScopeEnum recognises.
			String roleId = SysCache.getRoleIdByAlias(apiApproveVO.getRoleAlias());
			Role role = SysCache.getRole( Long.valueOf(roleId));
			apiApproveVO.setScopeType(role.getScopeType());
			if (StrUtil.isNotBlank(role.getScopeType())) {
				DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
				switch (dataScopeEnum) {
					case DEPT_MANAGER:
						idList = scopeModelHandler.getManagerDeptIds(currentUser.getUserId());
						break;
					case BUILDING_ADMIN:
						idList = scopeModelHandler.getAdminBuildingIds(currentUser.getUserId());
						break;
					case TEACHER_CLASSES:
						// Only the class scope also needs the role ID; the other scopes depend on
						// the user alone.
						idList = scopeModelHandler.getTeacherClassIds(currentUser.getUserId(), roleId);
						break;
					case STUDENT_INSTRUCTOR:
						idList = scopeModelHandler.getInstructorStudentIds(currentUser.getUserId());
						break;
					default:
						idList = null;
				}
			}
		}
		// An empty scope result is stored as null, so the mapper sees "no id filter" instead of an
		// empty IN list.
		if (CollUtil.isNotEmpty(idList)) {
			apiApproveVO.setIdList(idList);
		}else{
			apiApproveVO.setIdList(null);
		}
	}

	/**
	 * Returns the 1-based page as a subList view of the input. For example, 25 items with page 3
	 * and size 10 give indexes 20 to 30, clamped to 25, so 5 items.
	 */
	public static List startPage(List list, Integer pageNum, Integer pageSize) {
		if (list == null) {
			return Collections.emptyList();
		}
		if (list.isEmpty()) {
			return Collections.emptyList();
		}
		Integer count = list.size(); //记录总数
		int fromIndex = (pageNum - 1) * pageSize;
		int toIndex = pageNum * pageSize;
		// A page that starts past the end gives an empty list. With 25 items, page 4 of size 10
		// starts at 30, and 31 > 25.
		if (fromIndex + 1 > count) {
			return Collections.emptyList();
		}
		if (pageNum * pageSize > count) {
			toIndex = count;
		}
		return list.subList(fromIndex, toIndex);
	}
}
